/*
 * Local replacement of the app's server, for runs and tests here (not part of the app).
 * points/*: the daily sign-in (calendar of this month, streak, once a day, the streak reward once
 * per streak) and the points mall (points products sorted and paged, exchange takes the points).
 */
package localserver;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PointsEndpoints {

    private PointsEndpoints() {
    }

    /** points/user/sign/info -> SignInfoBean */
    static Object signInfo(Call call) {
        return signInfo(call.store, call.store.points(call.user), LocalDate.now());
    }

    /** points/user/sign -> SignInfoBean; signs today in and gives the day's points, once a day. */
    static Object sign(Call call) {
        Store.Points p = call.store.points(call.user);
        LocalDate today = LocalDate.now();
        if (p.signDays.contains(today)) {
            throw Call.fail("今天已经签到过了");
        }
        p.signDays.add(today);
        p.signPoints.put(today, call.store.signIn.dayPoints);
        p.points = p.points.add(new BigDecimal(call.store.signIn.dayPoints));
        return signInfo(call.store, p, today);
    }

    /** points/user/sign/reward/get -> SignInfoBean; the streak reward, once the streak is long enough, once a streak. */
    static Object signReward(Call call) {
        Store.Points p = call.store.points(call.user);
        LocalDate today = LocalDate.now();
        LocalDate start = streakStart(p, today);
        int need = call.store.signIn.rewardSignInDaysNeed;
        if (start == null || streakDays(start, p, today) < need) {
            throw Call.fail(String.format("连续签到满%d天才能领取", need));
        }
        if (!p.streakRewardsTaken.add(start)) {
            throw Call.fail("本轮连签奖励已领取");
        }
        p.points = p.points.add(new BigDecimal(call.store.signIn.rewardPoints));
        return signInfo(call.store, p, today);
    }

    /** The first day of the streak that ends today (signed today) or yesterday; null when there is none. */
    static LocalDate streakStart(Store.Points p, LocalDate today) {
        LocalDate last = p.signDays.contains(today) ? today : today.minusDays(1);
        if (!p.signDays.contains(last)) {
            return null;
        }
        LocalDate day = last;
        while (p.signDays.contains(day.minusDays(1))) {
            day = day.minusDays(1);
        }
        return day;
    }

    private static int streakDays(LocalDate start, Store.Points p, LocalDate today) {
        LocalDate last = p.signDays.contains(today) ? today : today.minusDays(1);
        return (int) (last.toEpochDay() - start.toEpochDay()) + 1;
    }

    /** SignInfoBean: this month's grid (empty cells before the 1st, weeks from Sunday), the streak and the reward. */
    static Map<String, Object> signInfo(Store store, Store.Points p, LocalDate today) {
        YearMonth month = YearMonth.from(today);
        int startInWeek = month.atDay(1).getDayOfWeek() == DayOfWeek.SUNDAY ? 0 : month.atDay(1).getDayOfWeek().getValue();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < startInWeek; i++) {
            days.add(Call.obj("day", "", "points", "", "isSign", false, "isEmpty", true));
        }
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate day = month.atDay(d);
            boolean signed = p.signDays.contains(day);
            days.add(Call.obj(
                    "day", String.valueOf(d),
                    "points", signed ? p.signPoints.get(day) : store.signIn.dayPoints,
                    "isSign", signed,
                    "isEmpty", false));
        }
        LocalDate start = streakStart(p, today);
        int count = start == null ? 0 : streakDays(start, p, today);
        boolean took = start != null && p.streakRewardsTaken.contains(start);
        return Call.obj(
                "calendar", Call.obj(
                        "month", String.valueOf(month.getMonthValue()),
                        "monthStartInWeek", startInWeek,
                        "totalDays", month.lengthOfMonth(),
                        "year", String.valueOf(month.getYear())),
                "currentPoints", p.points.toPlainString(),
                "rewardAvailable", count >= store.signIn.rewardSignInDaysNeed && !took,
                "rewardImageUrl", store.signIn.rewardImageUrl,
                "rewardName", store.signIn.rewardName,
                "rewardSignInDaysNeed", store.signIn.rewardSignInDaysNeed,
                "signInAvailable", !p.signDays.contains(today),
                "signInDays", days,
                "signInDaysCount", count,
                "took", took);
    }

    /**
     * points/product/list {page, pageSize, sortType} -> MallListBean with the caller's points (0 when logged out).
     * sortType = the tab: 0 综合 (seed order), 1 销量 (most exchanged first), 2 价格 (fewest points first).
     */
    static Object productList(Call call) {
        int page = Math.max(1, call.intOr("page", 1));
        int pageSize = Math.max(1, Math.min(100, call.intOr("pageSize", 10)));
        int sortType = call.intOr("sortType", 0);
        List<Store.PointsProduct> found = new ArrayList<>(call.store.pointsProducts);
        switch (sortType) {
            case 1 -> found.sort(Comparator.comparingInt((Store.PointsProduct p) -> p.sales).reversed());
            case 2 -> found.sort(Comparator.comparing((Store.PointsProduct p) -> new BigDecimal(p.pointsPrice)));
            default -> {
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        int from = (int) Math.min((long) (page - 1) * pageSize, found.size());
        int to = Math.min(from + pageSize, found.size());
        for (Store.PointsProduct p : found.subList(from, to)) {
            data.add(Call.obj("name", p.name, "pointsPrice", p.pointsPrice, "ppId", p.ppId, "primaryImageUrl", p.primaryImageUrl));
        }
        BigDecimal points = call.user == null ? BigDecimal.ZERO : call.store.points(call.user).points;
        return Call.obj("data", data, "points", points.toPlainString(), "total", found.size());
    }

    /** points/product/exchange {ppId} -> PointBean{points left}; takes the price from the points and one from the stock. */
    static Object exchange(Call call) {
        long ppId = call.requireLong("商品不存在", "ppId");
        Store.PointsProduct product = call.store.pointsProduct(ppId);
        if (product == null) {
            throw Call.fail("商品不存在");
        }
        if (product.stock <= 0) {
            throw Call.fail("库存不足");
        }
        Store.Points p = call.store.points(call.user);
        BigDecimal price = new BigDecimal(product.pointsPrice);
        if (p.points.compareTo(price) < 0) {
            throw Call.fail("积分不足");
        }
        p.points = p.points.subtract(price);
        product.stock--;
        product.sales++;
        p.exchanged.add(product.ppId);
        return Call.obj("points", p.points.toPlainString());
    }
}
