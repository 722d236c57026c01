/*
 * Drives the favourites, the daily sign-in with its streak reward, the points mall and the level
 * rewards from a fresh start, checking both the screen and the local server's Store. Each test
 * seeds the Store (favourites, points, experience, earlier sign-ins) before or right after
 * loggedIn, then taps views and polls with AppHost.idleUntil until the screen or the Store shows
 * the result. The tap guards make pause necessary between a test's taps. The @Before and @After
 * steps reset the static session and click lock so that each test starts unlocked and logged out.
 * store throws checked exceptions, so waits inside lambdas go through store0, which rethrows
 * unchecked.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Collections;
import java.time.LocalDate;
import java.util.List;

import cn.evbevan.cookapp.activity.ProductDetailActivity;
import cn.evbevan.cookapp.activity.ShopMallActivity;
import cn.evbevan.cookapp.activity.SignInActivity;
import cn.evbevan.cookapp.activity.UserCollectionActivity;
import cn.evbevan.cookapp.activity.VipActivity;
import localserver.Store;

/** Favourites, the daily sign-in, the points mall and the level rewards, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Declared to throw because AppHost.server may throw; lambdas use store0 instead.
     */
    private static Store store() throws Exception {
        return AppHost.server().store();
    }

    /** Starts the app and logs PHONE in; returns the main page. */
    private static Activity loggedIn(String phone) throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, phone);
        // The server took the code: the phone is logged in; the main page shows again.
        assertTrue(AppHost.idleUntil(() -> store0().codeFor("+86" + phone) == null));
        // Logging in leaves the login pages on top; returnTo brings the main page back so its
        // views can be found and tapped.
        AppHost.returnTo(main);
        return main;
    }

    private static Activity openByView(Activity from, int id) throws Exception {
        // The idle lets the click's activity start be recorded before launchNextStarted takes it.
        from.findViewById(id).performClick();
        AppHost.idle();
        return AppHost.launchNextStarted(from);
    }

    private static Activity openByText(Activity from, String text) throws Exception {
        // On failure the message lists every visible text, which shows why the click found
        // nothing.
        assertTrue(text + " in " + AppHost.visibleTexts(from), AppHost.click(from, text));
        return AppHost.launchNextStarted(from);
    }

    /**
     * Waits out the one-second guards the app puts on its buttons: the throttles (real time) and the click lock that
     * the main looper lifts a second later.
     */
    private static void pause() throws InterruptedException {
        Thread.sleep(1100);
        // 1100 ms instead of a round second makes sure a release posted exactly one second ahead
        // has fallen due.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /** The click lock is static and the looper that would lift it ends with each test: a test starts unlocked. */
    @org.junit.Before
    public void unlockClicks() {
        // Unlocking before a test covers a lock left set by a test class that has no such reset.
        app.common.CommonUtils.setLocked(false);
    }

    /** The session and the click lock are kept in static state: the next test starts logged out and unlocked. */
    @org.junit.After
    public void logOut() {
        // Clearing the session's storage is what logs the user out for the next test; the session
        // singleton itself stays.
        session.UserSession.getInstance().storage.clear();
        app.common.CommonUtils.setLocked(false);
    }

    // ---- favourites ----

    @Test
    public void favouritesShowOnMineAndInTheCollectionWhichOpensTheProduct() throws Exception {
        String phone = "13800120001";
        // The favourites are stored before login, so the Mine page's first load after login
        // already lists them.
        store().favorite("+86" + phone, 1);
        store().favorite("+86" + phone, 3);
        Activity main = loggedIn(phone);
        View preview = main.findViewById(R.id.fragmentTitleCollectionList);
        AppHost.idleUntil(() -> texts(preview).contains("林间小鹿"));
        // The later favourite is listed first: product 3 was added after product 1 and appears
        // ahead of it. names keeps only the product titles, in screen order.
        assertEquals(List.of("林间小鹿", "星岚机甲 初号型"), names(texts(preview)));

        Activity collection = openByView(main, R.id.fragmentTitleCollection);
        assertEquals(UserCollectionActivity.class, collection.getClass());
        AppHost.idleUntil(() -> AppHost.visibleTexts(collection).contains("星岚机甲 初号型"));
        assertEquals(List.of("林间小鹿", "星岚机甲 初号型"), names(AppHost.visibleTexts(collection)));

        // The taps during login and opening the collection used up the guard, so the row tap would
        // be dropped without this pause.
        pause();
        clickItem(collection.findViewById(R.id.activityCollectionList), "林间小鹿");
        Activity detail = AppHost.launchNextStarted(collection);
        assertEquals(ProductDetailActivity.class, detail.getClass());
        // The tapped favourite is the product stored with id 3, and the detail page receives that
        // id as its "id" extra.
        assertEquals(3, detail.getIntent().getIntExtra("id", -1));
    }

    // ---- daily sign-in ----

    @Test
    public void signInShowsTheMonthAndSignsTodayOnlyOnce() throws Exception {
        String phone = "13800120002";
        Activity main = loggedIn(phone);
        pause();
        clickItem(main.findViewById(R.id.fragmentTitleUserCenterList), "签到");
        Activity sign = AppHost.launchNextStarted(main);
        assertEquals(SignInActivity.class, sign.getClass());
        View days = sign.findViewById(R.id.activitySignDayList);
        // Both numbers come from the device clock, so the test follows the real month. Waiting for
        // the last day's number means the whole month grid has been bound.
        String today = String.valueOf(LocalDate.now().getDayOfMonth());
        String last = String.valueOf(LocalDate.now().lengthOfMonth());
        AppHost.idleUntil(() -> texts(days).contains(last));
        assertFalse(texts(days).toString(), texts(days).contains("+5"));

        sign.findViewById(R.id.activitySign).performClick();
        AppHost.idleUntil(() -> texts(days).contains("+5"));
        List<String> texts = texts(days);
        // A day cell lists its number and then its reward, so "+5" directly follows today's
        // number. For example, on the 12th the texts hold "12", "+5".
        assertEquals(texts.toString(), "+5", texts.get(texts.indexOf(today) + 1));
        assertEquals(1, Collections.frequency(texts, "+5"));
        // One sign-in gives 5 points to an account that had none.
        assertEquals(new BigDecimal("5"), store().pointsOf("+86" + phone));

        pause();
        sign.findViewById(R.id.activitySign).performClick();
        AppHost.idleUntil(() -> "今天已经签到过了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("今天已经签到过了", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The refused second sign-in leaves the points at 5 and the month with a single "+5".
        assertEquals(new BigDecimal("5"), store().pointsOf("+86" + phone));
        assertEquals(1, Collections.frequency(texts(days), "+5"));
    }

    @Test
    public void theStreakRewardNeedsSevenDaysInARowAndIsTakenOnce() throws Exception {
        String phone = "13800120003";
        Activity main = loggedIn(phone);
        // Five earlier days plus today's sign-in make six in a row, one short of the seven the
        // reward needs.
        store().signedEarlier("+86" + phone, 5);
        pause();
        clickItem(main.findViewById(R.id.fragmentTitleUserCenterList), "签到");
        Activity sign = AppHost.launchNextStarted(main);
        sign.findViewById(R.id.activitySign).performClick();
        AppHost.idleUntil(() -> new BigDecimal("5").equals(store0().pointsOf("+86" + phone)));

        // Six days in a row: refused.
        pause();
        sign.findViewById(R.id.activityRewardTake).performClick();
        AppHost.idleUntil(() -> "连续签到满7天才能领取".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("连续签到满7天才能领取", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("5"), store().pointsOf("+86" + phone));

        // Seven: the reward's 100 points, once.
        store().signedEarlier("+86" + phone, 6);
        pause();
        sign.findViewById(R.id.activityRewardTake).performClick();
        AppHost.idleUntil(() -> new BigDecimal("105").equals(store0().pointsOf("+86" + phone)));
        assertEquals(new BigDecimal("105"), store().pointsOf("+86" + phone));
        pause();
        // A second take in the same streak is refused, and the points stay at 105.
        sign.findViewById(R.id.activityRewardTake).performClick();
        AppHost.idleUntil(() -> "本轮连签奖励已领取".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("本轮连签奖励已领取", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("105"), store().pointsOf("+86" + phone));
    }

    /**
     * Lets lambdas read the Store: the checked exception of store is rethrown as
     * IllegalStateException.
     */
    private static Store store0() {
        try {
            return store();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- points mall ----

    private static final List<String> POINTS_PRODUCTS = List.of("徽章一枚", "亚克力立牌", "帆布袋", "五元优惠券");

    @Test
    public void thePointsMallSortsAndExchangesWhenThePointsCoverThePrice() throws Exception {
        String phone = "13800120004";
        Activity main = loggedIn(phone);
        // The 600 points are added after login; the mall's balance shows them once it has loaded.
        store().addPoints("+86" + phone, 600);
        Activity mall = openByText(main, "积分商城");
        assertEquals(ShopMallActivity.class, mall.getClass());
        View list = mall.findViewById(R.id.fragmentModelList);
        AppHost.idleUntil(() -> texts(list).contains("亚克力立牌"));
        // only drops every text that is not a points product, so the first two entries give the
        // default order of the list.
        assertEquals(List.of("徽章一枚", "亚克力立牌"), only(texts(list), POINTS_PRODUCTS).subList(0, 2));
        AppHost.idleUntil(() -> AppHost.visibleTexts(mall).contains("600"));
        assertTrue(AppHost.visibleTexts(mall).toString(), AppHost.visibleTexts(mall).contains("600"));

        clickTab(mall, "销量");
        AppHost.idleUntil(() -> texts(list).indexOf("帆布袋") == 0);
        assertEquals(List.of("帆布袋", "徽章一枚"), only(texts(list), POINTS_PRODUCTS).subList(0, 2));

        pause();
        // The coin child of a row opens the exchange dialog with the product's cost; the row
        // itself would not.
        clickItemChild(list, "徽章一枚", R.id.adapterItemRewardCoin);
        assertTrue(AppHost.visibleTexts(mall).toString(), AppHost.visibleTexts(mall).contains("消耗积分：200"));
        assertTrue(AppHost.click(mall, "兑换"));
        AppHost.idleUntil(() -> AppHost.visibleTexts(mall).contains("400"));
        assertEquals("兑换成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("400"), store().pointsOf("+86" + phone));
        // Exchanging the 200-point badge takes 600 down to 400 and records product id 1 for the
        // account.
        assertEquals(List.of(1L), store().exchangedBy("+86" + phone));

        // 800 points are more than the 400 left: the button stays off and nothing is exchanged.
        pause();
        clickItemChild(list, "帆布袋", R.id.adapterItemRewardCoin);
        assertTrue(AppHost.visibleTexts(mall).toString(), AppHost.visibleTexts(mall).contains("消耗积分：800"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's confirm button is disabled because the 800-point cost exceeds the 400
        // points left.
        assertFalse(dialog.findViewById(R.id.titleView).isEnabled());
        AppHost.click(mall, "兑换");
        // Polling a condition that never holds runs the looper until idleUntil gives up, so any
        // request the click might send is answered before the checks below.
        AppHost.idleUntil(() -> false);
        assertEquals(new BigDecimal("400"), store().pointsOf("+86" + phone));
        assertEquals(List.of(1L), store().exchangedBy("+86" + phone));
    }

    /** Taps the tab whose text is TEXT (the tab's view around its text takes the tap). */
    private static void clickTab(Activity activity, String text) {
        // Clicks the tab's own view, which takes the tap, rather than the text inside it. When no
        // tab shows TEXT, it throws with all tab texts.
        com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.fragmentTabSecond);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (texts(tabs.getTabAt(i).view).contains(text)) {
                tabs.getTabAt(i).view.performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(tabs));
    }

    private static List<String> only(List<String> texts, List<String> names) {
        // retainAll keeps the order of the screen texts and any repeats, so the result follows the
        // list's display order.
        List<String> found = new java.util.ArrayList<>(texts);
        found.retainAll(names);
        return found;
    }

    // ---- level rewards ----

    @Test
    public void theEggLevelRewardOpensFromTheMineBadgeAndIsTakenOnce() throws Exception {
        String phone = "13800120005";
        // 60 egg experience is stored before login and reaches the first level, so that level's
        // reward can be taken on first view.
        store().addExp("+86" + phone, true, 60);
        Activity main = loggedIn(phone);
        Activity vip = openByView(main, R.id.fragmentMineLevel);
        assertEquals(VipActivity.class, vip.getClass());
        AppHost.idleUntil(() -> AppHost.visibleTexts(vip).contains("领取"));
        List<String> texts = AppHost.visibleTexts(vip);
        // The reward that can be taken heads the page; the list holds every level's reward.
        assertTrue(texts.toString(), texts.containsAll(List.of("蛋壳挂件", "x1", "领取")));
        androidx.recyclerview.widget.RecyclerView rewards = vip.findViewById(R.id.activityPreviewList);
        // The list holds one row per level, 3 in all, whatever the account has reached.
        assertEquals(3, rewards.getAdapter().getItemCount());

        assertTrue(AppHost.click(vip, "领取"));
        AppHost.idleUntil(() -> store0().levelRewardTaken("+86" + phone, true, 1));
        assertTrue(store().levelRewardTaken("+86" + phone, true, 1));
        // the take's answer reaches the page: the reward shows taken and takes no second tap
        AppHost.idleUntil(() -> AppHost.visibleTexts(vip).contains("已领取"));
        assertTrue(AppHost.visibleTexts(vip).toString(), AppHost.visibleTexts(vip).contains("已领取"));
        // After the server's answer the take button is off, so a second tap cannot take the reward
        // again.
        assertFalse(vip.findViewById(R.id.activityRewardTake).isEnabled());
    }

    @Test
    public void theAccountLevelRewardOfALevelNotReachedShowsInProgress() throws Exception {
        String phone = "13800120006";
        // 100 account experience reaches level 1 but not level 2; "type" 0 opens the account
        // levels instead of the egg levels.
        store().addExp("+86" + phone, false, 100);
        Activity main = loggedIn(phone);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/vip").withInt("type", 0).navigation(main);
        Activity vip = AppHost.launchNextStarted(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(vip).contains("领取"));
        assertTrue(AppHost.visibleTexts(vip).toString(), AppHost.visibleTexts(vip).contains("新手徽章"));
        assertTrue(AppHost.click(vip, "领取"));
        AppHost.idleUntil(() -> store0().levelRewardTaken("+86" + phone, false, 1));

        // The page is opened again after the take, so it heads with the next reward, which is in
        // progress because level 2 is not reached.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/vip").withInt("type", 0).navigation(main);
        Activity again = AppHost.launchNextStarted(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(again).contains("进行中"));
        List<String> texts = AppHost.visibleTexts(again);
        assertTrue(texts.toString(), texts.containsAll(List.of("五元优惠券", "x2", "进行中")));
        assertFalse(again.findViewById(R.id.activityRewardTake).isEnabled());
        assertFalse(store().levelRewardTaken("+86" + phone, false, 2));
    }

    /** Taps the child CHILD of the row of the list that shows TEXT. */
    private static void clickItemChild(View list, String text, int child) {
        // Only the list's direct children are searched, that is the rows now laid out. A row off
        // screen is not found, and the method throws with the list's texts.
        android.view.ViewGroup group = (android.view.ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                group.getChildAt(i).findViewById(child).performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Taps the row of the list that shows TEXT, as a finger on the row does. */
    private static void clickItem(View list, String text) {
        // Same row search as clickItemChild, but the click goes to the row itself, as a finger on
        // the row does.
        android.view.ViewGroup group = (android.view.ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                group.getChildAt(i).performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    private static final List<String> PRODUCT_NAMES = List.of("星岚机甲 初号型", "赤隼机甲", "林间小鹿");

    /**
     * Keeps only the titles in PRODUCT_NAMES, in screen order, so prices and labels do not affect
     * the comparisons.
     */
    private static List<String> names(List<String> texts) {
        List<String> names = new java.util.ArrayList<>(texts);
        names.retainAll(PRODUCT_NAMES);
        return names;
    }

    /**
     * Collects the visible, non-blank texts under VIEW in depth-first order; the order is what the
     * ordering asserts compare.
     */
    private static List<String> texts(View view) {
        List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so hidden pages add no
        // texts. The root's own ancestors are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            // Texts are trimmed, and blank ones are skipped, so padding does not break equality
            // with the expected strings.
            String text = ((android.widget.TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
