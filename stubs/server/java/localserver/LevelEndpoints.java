/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * account/level/* and egg/level/*: the level a user's exp reaches, the rewards of the levels and
 * taking a reward of a reached level, once.
 */
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class LevelEndpoints {

    /** Reward.status: 0 level not reached, 1 can be taken, 2 taken. */
    static final int IN_PROGRESS = 0;
    static final int TAKEABLE = 1;
    static final int TAKEN = 2;

    private LevelEndpoints() {
    }

    /** account/level/get -> VipBean */
    static Object accountGet(Call call) {
        Store.Points p = call.store.points(call.user);
        return vip(call.user, call.store.levels.account, p.accountExp, p.accountRewardsTaken);
    }

    /** egg/level/get -> VipBean */
    static Object eggGet(Call call) {
        Store.Points p = call.store.points(call.user);
        return vip(call.user, call.store.levels.egg, p.eggExp, p.eggRewardsTaken);
    }

    /** account/level/reward/take {level} -> Reward */
    static Object accountTake(Call call) {
        Store.Points p = call.store.points(call.user);
        return take(call, call.store.levels.account, p.accountExp, p.accountRewardsTaken);
    }

    /** egg/level/reward/take {level} -> Reward */
    static Object eggTake(Call call) {
        Store.Points p = call.store.points(call.user);
        return take(call, call.store.levels.egg, p.eggExp, p.eggRewardsTaken);
    }

    private static Object take(Call call, List<Store.LevelReward> table, int exp, java.util.Set<Integer> taken) {
        int level = (int) call.requireLong("奖励不存在", "level");
        Store.LevelReward reward = null;
        for (Store.LevelReward r : table) {
            if (r.level == level) {
                reward = r;
            }
        }
        if (reward == null) {
            throw Call.fail("奖励不存在");
        }
        if (Store.levelOf(table, exp) < level) {
            throw Call.fail("尚未达到该等级");
        }
        if (!taken.add(level)) {
            throw Call.fail("该奖励已领取");
        }
        return reward(reward, TAKEN);
    }

    /** VipBean: every reward with its status, the first that can be taken (else the next to reach), exp and level. */
    private static Map<String, Object> vip(Store.User user, List<Store.LevelReward> table, int exp, java.util.Set<Integer> taken) {
        int level = Store.levelOf(table, exp);
        List<Map<String, Object>> all = new ArrayList<>();
        Map<String, Object> takeable = null;
        Map<String, Object> next = null;
        int nextExp = exp;
        for (Store.LevelReward r : table) {
            int status = taken.contains(r.level) ? TAKEN : r.level <= level ? TAKEABLE : IN_PROGRESS;
            Map<String, Object> view = reward(r, status);
            all.add(view);
            if (status == TAKEABLE && takeable == null) {
                takeable = view;
            }
            if (status == IN_PROGRESS && next == null) {
                next = view;
                nextExp = r.needExp;
            }
        }
        return Call.obj(
                "allRewards", all,
                "availableReward", takeable != null ? takeable : next,
                "exp", exp,
                "nextExp", nextExp,
                "level", level,
                "uid", user.id);
    }

    private static Map<String, Object> reward(Store.LevelReward r, int status) {
        return Call.obj(
                "level", r.level,
                "needExp", r.needExp,
                "rewardImageUrl", r.rewardImageUrl,
                "rewardName", r.rewardName,
                "rewardItemCount", r.rewardItemCount,
                "status", status);
    }
}
