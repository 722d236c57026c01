/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * Profile: the user's settings, nickname and avatar sent for review, the invite code
 * of the user who invited this one and the invite reward, and the temporary COS credentials for
 * the avatar upload (the upload itself goes to LocalServer's /cos/ path).
 */
package localserver;

import java.math.BigDecimal;

final class ProfileEndpoints {

    /** The longest nickname, as the app's nickname dialog tells the user (昵称最多7个字). */
    static final int NICKNAME_MAX = 7;
    /** How long the temporary COS credentials are valid. */
    static final long COS_GRANT_SECONDS = 30 * 60;
    static final String COS_BUCKET = "avatar-1250000000";
    static final String COS_REGION = "ap-shanghai";

    private ProfileEndpoints() {
    }

    /** account/setting/get -> UserInfoBean with its inviteInfo. */
    static Object settingGet(Call call) {
        return AccountEndpoints.userInfo(call.store, call.user);
    }

    /** account/info/nickname/review {nickname}: kept for review; the shown nickname stays until then. */
    static Object nicknameReview(Call call) {
        String nickname = call.requireString("nickname", "昵称不能为空");
        if (nickname.codePointCount(0, nickname.length()) > NICKNAME_MAX) {
            throw Call.fail("昵称最多" + NICKNAME_MAX + "个字");
        }
        call.user.nicknameInReview = nickname;
        return null;
    }

    /** account/info/headImage/review {headImage}: an image uploaded here with this user's credentials, kept for review. */
    static Object headImageReview(Call call) {
        String url = call.requireString("headImage", "头像不能为空");
        String prefix = call.origin + "/cos/";
        String key = url.startsWith(prefix) ? url.substring(prefix.length()) : null;
        if (key == null || !key.startsWith(avatarFolder(call.user)) || !call.store.cosObjects.containsKey(key)) {
            throw Call.fail("头像未上传");
        }
        call.user.headImageInReview = url;
        return null;
    }

    /** account/setting/inviteCode/set {inviteCode}: records who invited this user, once; the inviter counts one more. */
    static Object inviteCodeSet(Call call) {
        String code = call.requireString("inviteCode", "请输入邀请码").toUpperCase();
        if (call.user.invitedBy != null) {
            throw Call.fail("已填写过邀请码");
        }
        Store.User inviter = null;
        for (Store.User u : call.store.users.values()) {
            if (code.equals(u.inviteCode)) {
                inviter = u;
            }
        }
        if (inviter == null) {
            throw Call.fail("邀请码不存在");
        }
        if (inviter.id == call.user.id) {
            throw Call.fail("不能填写自己的邀请码");
        }
        call.user.invitedBy = inviter.id;
        call.user.recommendUsername = inviter.nickname;
        inviter.inviteCount++;
        return null;
    }

    /** account/setting/invite/reward/take: once the invite target is reached, its amount goes to the balance, once. */
    static Object inviteRewardTake(Call call) {
        Store.User u = call.user;
        if (u.inviteRewardTaken) {
            throw Call.fail("奖励已领取");
        }
        if (u.inviteCount < call.store.invite.countTarget) {
            throw Call.fail("邀请人数未达到要求");
        }
        u.inviteRewardTaken = true;
        call.store.changeBalance(u, false, new BigDecimal(call.store.invite.amountTarget), "邀请奖励");
        return null;
    }

    /** config/tencent/token {type} -> QiNiuBean: temporary credentials that allow writing one new avatar object. */
    static Object cosToken(Call call) {
        long now = System.currentTimeMillis() / 1000;
        Store.CosGrant grant = new Store.CosGrant();
        grant.key = avatarFolder(call.user) + call.store.randomHex(8) + ".jpg";
        grant.sessionToken = call.store.randomHex(24);
        grant.expiresAt = now + COS_GRANT_SECONDS;
        call.store.cosGrants.put(grant.sessionToken, grant);
        return Call.obj(
                "token", grant.sessionToken,
                "expireTime", grant.expiresAt,
                "isResend", false,
                "mid", "",
                "tmpSecretId", "AKID" + call.store.randomHex(12),
                "tmpSecretKey", call.store.randomHex(16),
                "sessionToken", grant.sessionToken,
                "startTime", now,
                "bucket", COS_BUCKET,
                "region", COS_REGION,
                "key", grant.key,
                "host", call.origin + "/cos",
                "authorization", "");
    }

    private static String avatarFolder(Store.User user) {
        return "avatar/" + user.id + "/";
    }

    /** A PUT of the local COS: stored when the security token's grant allows this key. Answers the HTTP status. */
    static int cosPut(Store store, String key, String securityToken, byte[] bytes) {
        Store.CosGrant grant = securityToken == null ? null : store.cosGrants.get(securityToken);
        if (grant == null || !grant.key.equals(key) || System.currentTimeMillis() / 1000 > grant.expiresAt) {
            return 403;
        }
        store.cosObjects.put(key, bytes);
        return 200;
    }
}
