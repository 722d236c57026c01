/*
 * Drives the app's mall flows end to end under Robolectric against a local server, and checks
 * results both on screen and directly in the server's Store (order status codes, balances as plain
 * strings). Each test first builds a Buyer with buyer(), which logs a phone in, waits until the
 * app's session holds that user, and seeds an address and a balance. The helpers then walk the
 * user path: openProduct() taps a mall card and picks a SKU, checkout() opens the order page, and
 * pay() or payAndLeave() submit it. next() launches whatever screen the current one started, so
 * drainStarted() must clear older intents first or next() returns a stale screen. aSecondLater()
 * comes before taps that would otherwise fall inside the app's one-second tap guard.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.evbevan.cookapp.activity.OrderActivity;
import cn.evbevan.cookapp.activity.PayResultActivity;
import cn.evbevan.cookapp.activity.ProductDetailActivity;
import localserver.Store;

/** Buy a product and pay; track and act on mall orders; coupons. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /** The next test (of any class) starts as a new install would: logged out, taps let through. */
    @org.junit.After
    public void logOut() {
        // Logging out here means the next test's login creates a fresh session. Resetting both
        // static guard fields stops a tap in the next test from being swallowed because it falls
        // within a second of the last tap here.
        app.common.LoginHelper.INSTANCE.logout();
        app.common.CommonUtils.clickLocked = false;
        app.common.CommonUtils.lastClickTime = 0L;
    }

    /** A logged-in user with an address and a balance, on the main page. */
    private static final class Buyer {
        /**
         * The main page the user logged in from. Other screens are started from it, so
         * drainStarted(main) and next(main) act on its started-intent queue.
         */
        Activity main;
        /**
         * The store's id for "+86" plus the phone, read once the login has created the user.
         */
        long userId;
        /**
         * The local server's store, read directly for orders and balances instead of through the
         * app.
         */
        Store store;
    }

    /**
     * The address and balance are seeded only after the wait for the session, since the store has
     * no user for the phone until the login has gone through. Each test uses its own phone, so its
     * user's order list starts empty and the size() == 1 checks hold.
     */
    private static Buyer buyer(String phone, String balance) throws Exception {
        // a new process starts with the click guard open; its unlock of an earlier test never ran
        app.common.CommonUtils.clickLocked = false;
        app.common.CommonUtils.lastClickTime = 0L;
        Buyer b = new Buyer();
        b.main = AppHost.startToMain();
        AppHost.login(b.main, phone);
        b.store = AppHost.server().store();
        Store store = b.store;
        // the app keeps its session between tests: wait until it holds this user's
        AppHost.idleUntil(() -> {
            cn.evbevan.cookapp.bean.LoginBean bean = session.UserSession.getInstance().getLoginBean();
            // Stays null until the login has created this user, so the wait cannot pass on a
            // session left over from an earlier test's user.
            Long id = store.userIdOf("+86" + phone);
            return id != null && bean != null && id.equals(bean.getUserId());
        });
        b.userId = b.store.userIdOf("+86" + phone);
        // The checkout shows this address's name "张三", which the first test looks for on the order
        // page.
        b.store.addAddress("+86" + phone, "张三", phone, "110101001", "示例路8号", true);
        b.store.setBalance(b.userId, balance);
        return b;
    }

    /** Opens a product from the mall as a user does (a tap on its card) and waits for its SKUs. */
    private static ProductDetailActivity openProduct(Activity main, String name, String sku) throws Exception {
        // Waits for the card before tapping, and drops intents left from the login so that next()
        // returns the screen this tap starts.
        AppHost.idleUntil(() -> AppHost.visibleTexts(main).contains(name));
        drainStarted(main);
        clickRow(main, name);
        Activity opened = next(main);
        // Each next() launches one started activity, so this loop consumes screens until the
        // product page comes up.
        while (!(opened instanceof ProductDetailActivity)) {
            // a screen the login left behind
            opened = next(main);
        }
        ProductDetailActivity detail = (ProductDetailActivity) opened;
        AppHost.idleUntil(() -> detail.getModelPreviewData() != null);
        // A linear search by specification. If no SKU has that name, get(index) throws once index
        // runs past the list, which fails the test.
        int index = 0;
        while (!sku.equals(detail.getModelPreviewData().getItems().get(index).getSpecification())) {
            index++;
        }
        int position = index;
        RecyclerView skus = detail.mHeadBinding.activityModelSpeList;
        // idleUntil returns false when the row never gets a view holder, and the else branch then
        // picks the SKU without a tap.
        if (AppHost.idleUntil(() -> skus.findViewHolderForAdapterPosition(position) != null)) {
            skus.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            // the SKU row is not laid out here: choose it as the row does
            detail.mViewModel.getItemResult().setValue(detail.getModelPreviewData().getItems().get(position));
        }
        // Lets the SKU choice reach the page before the caller taps buy.
        AppHost.idle();
        return detail;
    }

    /** Taps the product page's buy button and opens the checkout it starts. */
    private static OrderActivity checkout(ProductDetailActivity detail) throws Exception {
        // The wait for "余额支付" means the payment rows, which come with the server's preview, are
        // shown before pay() looks for them.
        detail.findViewById(R.id.activityProductOrder).performClick();
        OrderActivity order = (OrderActivity) next(detail);
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("余额支付"));
        return order;
    }

    /** Waits for the next screen the activity starts and launches it. */
    private static Activity next(Activity from) {
        // A one-element array, because the lambda cannot assign a local variable. idleUntil keeps
        // polling launchNextStarted until something has been started.
        Activity[] next = new Activity[1];
        AppHost.idleUntil(() -> {
            try {
                next[0] = AppHost.launchNextStarted(from);
            } catch (ClassNotFoundException e) {
                // The lambda cannot throw the checked exception, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return next[0] != null;
        });
        // On failure the message lists what the source screen shows, to help diagnose a missing
        // tap.
        assertTrue("nothing started from " + from.getClass().getSimpleName() + ": " + AppHost.visibleTexts(from), next[0] != null);
        return next[0];
    }

    /** Lets a second pass, as between two taps of a user (the app's list taps are let through once a second). */
    private static void aSecondLater() throws InterruptedException {
        // Advances both the wall clock (the sleep) and the main looper's clock (idleFor) past one
        // second, so a one-second tap guard passes whichever clock it reads.
        Thread.sleep(1100);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
    }

    /** Forgets what the activity started before (the login page's own screens). */
    private static void drainStarted(Activity activity) {
        // Each getNextStartedActivity call removes one intent. The loop empties both the
        // activity's queue and the application's queue, because a start can land in either.
        while (org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() != null
                || org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /** Taps the row of a list that shows TEXT (a list row takes the tap, not its text). */
    private static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    private static void clickRow(View root, String text) {
        // Fails with the missing text rather than a NullPointerException; idle() runs the work the
        // tap posted.
        View row = row(root, text);
        assertTrue(text + " not shown in a list", row != null);
        row.performClick();
        AppHost.idle();
    }

    /** The list row (a RecyclerView's child) that shows TEXT, or null. */
    private static View row(View view, String text) {
        // Matches on the exact trimmed text and searches children depth first in order, so the
        // first matching row wins. A match outside any RecyclerView returns null for that branch,
        // and the search goes on with the next sibling.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            View row = view;
            ViewParent parent = row.getParent();
            // Climbs from the text view to the direct child of the RecyclerView, which is the view
            // holding the row's click listener.
            while (parent instanceof View && !(parent instanceof RecyclerView)) {
                row = (View) parent;
                parent = row.getParent();
            }
            return parent instanceof RecyclerView ? row : null;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = row(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Agrees, picks the payment and taps pay. */
    private static void pay(OrderActivity order, String payment) {
        clickRow(order, payment);
        ((CheckBox) order.findViewById(R.id.cbAgreement)).setChecked(true);
        order.findViewById(R.id.m).performClick();
        AppHost.idle();
    }

    /** Pays, then waits until the checkout has opened the screen after it and closed: that screen starts once the app has the answer, after the store holds the order. */
    private static void payAndLeave(OrderActivity order, String payment) {
        pay(order, payment);
        // The checkout finishes only after it has opened the next screen. That screen is discarded
        // here because callers check the store instead.
        AppHost.idleUntil(order::isFinishing);
        drainStarted(order);
    }

    @Test
    public void buySpotProductByBalanceShowsPaidResult() throws Exception {
        Buyer b = buyer("13900000801", "500.00");
        ProductDetailActivity detail = openProduct(b.main, "星岚机甲 初号型", "标准版");
        OrderActivity order = checkout(detail);
        List<String> texts = AppHost.visibleTexts(order);
        // 199.00 for one, plus the 10.00 delivery fee
        assertTrue(texts.toString(), texts.contains("张三"));
        pay(order, "余额支付");
        // Payment is asynchronous, so this waits for both the order and its status. The size check
        // comes first so get(0) is never called on an empty list.
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).size() == 1 && b.store.ordersOf(b.userId).get(0).status == 11);
        Store.Order placed = b.store.ordersOf(b.userId).get(0);
        assertEquals(11, placed.status);
        // Worked: 500.00 minus the 209.00 paid leaves 291.00.
        assertEquals("291.00", b.store.balanceOf(b.userId).toPlainString());
        PayResultActivity result = (PayResultActivity) next(order);
        // More than three texts means the result page has filled in its content, not just its
        // frame.
        AppHost.idleUntil(() -> AppHost.visibleTexts(result).size() > 3);
        AppHost.screenshot(result, "pay-result");
        System.out.println("pay result: " + AppHost.visibleTexts(result));

        // the wallet's newest record is the payment, with the balance after it
        drainStarted(b.main);
        // The wallet is opened by its ARouter path. drainStarted before it makes next() return the
        // wallet and not the payment result.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/wallet").navigation(b.main);
        Activity wallet = next(b.main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(wallet).contains("余额：291.00"));
        // The newest record shows the 209.00 payment as a negative amount.
        assertTrue(AppHost.visibleTexts(wallet).toString(), AppHost.visibleTexts(wallet).containsAll(List.of("-209.00", "余额：291.00")));
    }

    @Test
    public void alipayLeavesOrderUnpaidThenOrderCentrePaysItByBalance() throws Exception {
        Buyer b = buyer("13900000802", "500.00");
        OrderActivity order = checkout(openProduct(b.main, "星岚机甲 初号型", "标准版"));
        payAndLeave(order, "支付宝");
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).size() == 1);
        // The Alipay route creates the order but leaves it at status 0 and the balance untouched
        // at 500.00.
        assertEquals(0, b.store.ordersOf(b.userId).get(0).status);
        assertEquals("500.00", b.store.balanceOf(b.userId).toPlainString());
        drainStarted(order);
        drainStarted(b.main);
        // greenChannel() makes ARouter skip its interceptors for this navigation. "position" 1
        // picks the tab the centre opens on.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/order/center").withInt("position", 1)
                .greenChannel().navigation(b.main);
        Activity centre = next(b.main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(centre).contains("星岚机甲 初号型"));
        System.out.println("order centre: " + AppHost.visibleTexts(centre));
        assertTrue(AppHost.visibleTexts(centre).toString(), AppHost.visibleTexts(centre).contains("星岚机甲 初号型"));

        // the unpaid order is paid from its row: the pay dialog offers the balance (chosen as it covers the price)
        aSecondLater();
        assertTrue(AppHost.click(centre, "继续付款"));
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) centre).getSupportFragmentManager();
        AppHost.idleUntil(() -> fm.getFragments().stream().anyMatch(f -> f instanceof app.dialog.PayDialogFragment));
        app.dialog.PayDialogFragment dialog = (app.dialog.PayDialogFragment) fm.getFragments().stream()
                .filter(f -> f instanceof app.dialog.PayDialogFragment).findFirst().get();
        AppHost.idle();
        dialog.getBinding().titleView.performClick();
        // The same figures as a direct balance payment: status 11 and 500.00 - 209.00 = 291.00.
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).get(0).status == 11);
        assertEquals(11, b.store.ordersOf(b.userId).get(0).status);
        assertEquals("291.00", b.store.balanceOf(b.userId).toPlainString());
    }

    @Test
    public void balanceThatDoesNotCoverThePriceIsRefused() throws Exception {
        Buyer b = buyer("13900000803", "50.00");
        OrderActivity order = checkout(openProduct(b.main, "星岚机甲 初号型", "标准版"));
        pay(order, "余额支付");
        // String.valueOf turns a null toast (none shown yet) into "null" instead of throwing.
        AppHost.idleUntil(() -> "余额不足".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals("余额不足", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // 50.00 does not cover 209.00. No order exists in the store and the balance is unchanged,
        // so the refusal came before anything was charged.
        assertTrue(b.store.ordersOf(b.userId).isEmpty());
        assertEquals("50.00", b.store.balanceOf(b.userId).toPlainString());
    }

    @Test
    public void couponsPageListsTheUsersCoupons() throws Exception {
        Buyer b = buyer("13900000804", "0");
        drainStarted(b.main);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/coupons").navigation(b.main);
        Activity coupons = next(b.main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(coupons).contains("满199减20"));
        System.out.println("coupons: " + AppHost.visibleTexts(coupons));
        assertTrue(AppHost.visibleTexts(coupons).toString(), AppHost.visibleTexts(coupons).contains("满199减20"));
    }

    @Test
    public void productCouponChosenAtCheckoutLowersWhatTheBalancePays() throws Exception {
        Buyer b = buyer("13900000805", "500.00");
        OrderActivity order = checkout(openProduct(b.main, "星岚机甲 初号型", "标准版"));
        order.findViewById(R.id.g).performClick();
        androidx.fragment.app.FragmentManager fm = order.getSupportFragmentManager();
        AppHost.idleUntil(() -> fm.getFragments().stream().anyMatch(f -> f instanceof app.dialog.CouponDialogFragment));
        app.dialog.CouponDialogFragment dialog = (app.dialog.CouponDialogFragment) fm.getFragments().stream()
                .filter(f -> f instanceof app.dialog.CouponDialogFragment).findFirst().get();
        AppHost.idle();
        // The coupon rows live in the dialog's own window, so the search starts from its decor
        // view, not the activity's.
        clickRow(dialog.getDialog().getWindow().getDecorView(), "满199减20");
        dialog.getBinding().titleView.performClick();
        // Waits for the discount to show, which means the new preview has come back before paying.
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("￥20.00"));
        assertTrue(AppHost.visibleTexts(order).toString(), AppHost.visibleTexts(order).contains("￥20.00"));
        pay(order, "余额支付");
        AppHost.idleUntil(() -> !b.store.ordersOf(b.userId).isEmpty() && b.store.ordersOf(b.userId).get(0).status == 11);
        // 199.00 - 20.00 + 10.00 delivery
        assertEquals("311.00", b.store.balanceOf(b.userId).toPlainString());
    }

    /** Opens the order centre from Mine's order shortcut TAB (待支付, 待付尾款, ...; null: its order title) and waits for its list. */
    private static Activity orders(Activity main, String tab, String shows) throws Exception {
        drainStarted(main);
        // A second passes after the Mine tab tap so that the shortcut tap is not dropped by the
        // tap guard.
        assertTrue(AppHost.click(main, "我的"));
        aSecondLater();
        if (tab == null) {
            main.findViewById(R.id.fragmentTitleOrder).performClick();
        } else {
            // The shortcut row appears only once Mine has loaded, so this waits for it before
            // tapping.
            AppHost.idleUntil(() -> AppHost.find(main.getWindow().getDecorView(), tab) != null);
            AppHost.clickRow(main, tab);
        }
        Activity centre = next(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(centre).contains(shows));
        if (tab != null) {
            // the shortcut opens the centre on its own tab
            com.google.android.material.tabs.TabLayout tabs = centre.findViewById(R.id.activityWalletTab);
            // The tab selected in the centre must carry the same label as the shortcut that opened
            // it.
            assertEquals(tab, String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()));
        }
        return centre;
    }

    /** Buys the pre-sale product's deposit (50.00 of 399.00) by balance; its price is open, so the tail is due. */
    private static Store.Order depositPaid(Buyer b) throws Exception {
        payAndLeave(checkout(openProduct(b.main, "赤隼机甲", "预售版")), "余额支付");
        // Status 2 is where the deposit payment leaves the pre-sale order in these tests, with its
        // tail still due.
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).size() == 1 && b.store.ordersOf(b.userId).get(0).status == 2);
        assertEquals(2, b.store.ordersOf(b.userId).get(0).status);
        return b.store.ordersOf(b.userId).get(0);
    }

    @Test
    public void presaleDepositThenTailPaidByBalanceFromTheOrderCentre() throws Exception {
        Buyer b = buyer("13900000806", "600.00");
        depositPaid(b);
        // Worked: 600.00 minus the 50.00 deposit leaves 550.00.
        assertEquals("550.00", b.store.balanceOf(b.userId).toPlainString());

        Activity centre = orders(b.main, "待付尾款", "支付尾款");
        System.out.println("tail due: " + AppHost.visibleTexts(centre));
        aSecondLater();
        assertTrue(AppHost.click(centre, "支付尾款"));
        OrderActivity tail = (OrderActivity) next(centre);
        AppHost.idleUntil(() -> AppHost.visibleTexts(tail).contains("余额支付"));
        System.out.println("tail checkout: " + AppHost.visibleTexts(tail));
        pay(tail, "余额支付");
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).get(0).status == 11);
        assertEquals(11, b.store.ordersOf(b.userId).get(0).status);
        // 399.00 + 10.00 delivery - 50.00 deposit
        assertEquals("191.00", b.store.balanceOf(b.userId).toPlainString());
    }

    /** Waits for the dialog fragment of TYPE the activity shows. */
    private static <T extends androidx.fragment.app.Fragment> T dialog(Activity activity, Class<T> type) {
        // The Class argument checks the fragment's type at runtime. findFirst().get() throws if
        // the dialog is gone by the time it is read.
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        AppHost.idleUntil(() -> fm.getFragments().stream().anyMatch(type::isInstance));
        AppHost.idle();
        return type.cast(fm.getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Taps the confirm of the app's confirm dialog. */
    private static void confirm(Activity activity) {
        // Taps the dialog's subtitleView, the same view the login tests tap to confirm.
        dialog(activity, app.dialog.InputDialogFragment.class).getBinding().subtitleView.performClick();
        AppHost.idle();
    }

    @Test
    public void unpaidOrderDetailCountsDownThenIsCancelledAndDeleted() throws Exception {
        Buyer b = buyer("13900000807", "0");
        payAndLeave(checkout(openProduct(b.main, "星岚机甲 初号型", "标准版")), "支付宝");
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).size() == 1);
        Store.Order order = b.store.ordersOf(b.userId).get(0);
        Activity centre = orders(b.main, "待支付", "继续付款");
        aSecondLater();
        AppHost.clickRow(centre, "星岚机甲 初号型");
        Activity detail = next(centre);
        // Looks for a countdown text with minutes 14 or 15, such as "14:59", anywhere in a visible
        // text.
        AppHost.idleUntil(() -> AppHost.visibleTexts(detail).stream().anyMatch(t -> t.matches(".*1[45]:\\d\\d.*")));
        System.out.println("order detail: " + AppHost.visibleTexts(detail));
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).stream().anyMatch(t -> t.matches(".*1[45]:\\d\\d.*")));

        aSecondLater();
        assertTrue(AppHost.click(detail, "取消订单"));
        confirm(detail);
        // Polls the Order object held earlier, so the test relies on the store updating that
        // object in place.
        AppHost.idleUntil(() -> order.status == 44);
        assertEquals(44, order.status);
        assertEquals(2, order.closeType);

        // back in the order centre, its closed tab
        AppHost.returnTo(centre);
        assertTrue(AppHost.click(centre, "已关闭"));
        Activity closed = centre;
        AppHost.idleUntil(() -> {
            // the pager shows the new tab's page on its next layout pass
            AppHost.layOut(closed);
            return AppHost.visibleTexts(closed).contains("删除订单");
        });
        aSecondLater();
        assertTrue(AppHost.click(closed, "删除订单"));
        confirm(closed);
        // Checks the store first. The list is checked afterwards, with a layout pass on each poll.
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).isEmpty());
        assertTrue(b.store.ordersOf(b.userId).isEmpty());
        // the server's answer reaches the list after the store has dropped the order
        AppHost.idleUntil(() -> {
            AppHost.layOut(closed);
            return !AppHost.visibleTexts(closed).contains("星岚机甲 初号型");
        });
        assertTrue(AppHost.visibleTexts(closed).toString(), !AppHost.visibleTexts(closed).contains("星岚机甲 初号型"));
    }

    @Test
    public void storePickUpOrderShowsItsPickUpCode() throws Exception {
        Buyer b = buyer("13900000808", "500.00");
        OrderActivity order = checkout(openProduct(b.main, "星岚机甲 初号型", "标准版"));
        assertTrue(AppHost.click(order, "门店自提"));
        // the server's new preview (no delivery fee) has come back before paying
        AppHost.idleUntil(() -> !AppHost.visibleTexts(order).contains("张三") && !AppHost.visibleTexts(order).contains("￥10.00"));
        payAndLeave(order, "余额支付");
        AppHost.idleUntil(() -> !b.store.ordersOf(b.userId).isEmpty() && b.store.ordersOf(b.userId).get(0).status == 6);
        // no delivery fee for a pick-up
        assertEquals("301.00", b.store.balanceOf(b.userId).toPlainString());
        Activity centre = orders(b.main, "待发货", "提货码");
        aSecondLater();
        assertTrue(AppHost.click(centre, "提货码"));
        app.dialog.CheckNumDialog code = dialog(centre, app.dialog.CheckNumDialog.class);
        String shown = code.getBinding().titleText.getText().toString();
        System.out.println("pick-up code: " + shown);
        assertTrue(shown, shown.matches("\\d{6}"));
        // The code in the dialog is six digits and is the one the store holds for the order.
        assertEquals(shown, b.store.ordersOf(b.userId).get(0).pickUpCode);
        // the page made again (a rotation) shows the dialog again, with the same code
        Activity turned = AppHost.recreate(centre);
        assertEquals(shown, dialog(turned, app.dialog.CheckNumDialog.class).getBinding().titleText.getText().toString());
    }

    @Test
    public void shippedOrderReceiptIsConfirmed() throws Exception {
        Buyer b = buyer("13900000809", "500.00");
        payAndLeave(checkout(openProduct(b.main, "星岚机甲 初号型", "标准版")), "余额支付");
        AppHost.idleUntil(() -> !b.store.ordersOf(b.userId).isEmpty() && b.store.ordersOf(b.userId).get(0).status == 11);
        Store.Order order = b.store.ordersOf(b.userId).get(0);
        // The status is set straight in the store, as the server side would do it. The app then
        // offers "确认收货".
        b.store.setOrderStatus(order.id, 12);
        // all orders: the row stays and shows the order done
        Activity centre = orders(b.main, null, "确认收货");
        aSecondLater();
        assertTrue(AppHost.click(centre, "确认收货"));
        confirm(centre);
        AppHost.idleUntil(() -> order.status == 20);
        assertEquals(20, order.status);
        AppHost.idleUntil(() -> AppHost.visibleTexts(centre).contains("交易完成"));
        assertTrue(AppHost.visibleTexts(centre).toString(), AppHost.visibleTexts(centre).contains("交易完成"));
        // Once receipt is confirmed, the confirm action is gone from the row.
        assertTrue(!AppHost.visibleTexts(centre).contains("确认收货"));
    }

    @Test
    public void orderSearchFindsOrdersByKeyword() throws Exception {
        Buyer b = buyer("13900000810", "0");
        payAndLeave(checkout(openProduct(b.main, "星岚机甲 初号型", "标准版")), "支付宝");
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).size() == 1);
        // Between the two purchases the test returns to main and waits a second, so the second
        // card tap is not swallowed.
        AppHost.returnTo(b.main);
        aSecondLater();
        payAndLeave(checkout(openProduct(b.main, "林间小鹿", "单只装")), "支付宝");
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).size() == 2);
        drainStarted(b.main);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/order/search").withInt("data", 0).navigation(b.main);
        Activity search = next(b.main);
        android.widget.EditText field = ((cn.evbevan.cookapp.view.SearchInputLayout) search.findViewById(R.id.activityOrderCenterSearch))
                .mBindView.activityNameInput;
        field.setText("小鹿");
        // Sends the search key's action, as the keyboard would, after the keyword is typed.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppHost.idleUntil(() -> AppHost.visibleTexts(search).contains("林间小鹿"));
        System.out.println("order search: " + AppHost.visibleTexts(search));
        assertTrue(AppHost.visibleTexts(search).toString(), AppHost.visibleTexts(search).contains("林间小鹿"));
        assertTrue(!AppHost.visibleTexts(search).contains("星岚机甲 初号型"));

        // Pulling the found orders down loads them again with the same keyword.
        app.delivery.OrderListFragment2 found = ((cn.evbevan.cookapp.activity.OrderSearchActivity) search).mFragment;
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull =
                (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) found.getView();
        // Sets the spinner on before calling onRefresh(), as a pull gesture does. The wait then
        // passes only once the fragment has turned it off after its reload.
        pull.setRefreshing(true);
        found.onRefresh();
        assertTrue(AppHost.idleUntil(() -> !pull.isRefreshing()));
        AppHost.layOut(search);
        assertTrue(AppHost.visibleTexts(search).toString(), AppHost.visibleTexts(search).contains("林间小鹿"));
        assertTrue(!AppHost.visibleTexts(search).contains("星岚机甲 初号型"));
    }

    @Test
    public void tailIsGivenUpFromTheOrderDetail() throws Exception {
        Buyer b = buyer("13900000811", "100.00");
        Store.Order order = depositPaid(b);
        Activity centre = orders(b.main, "待付尾款", "支付尾款");
        aSecondLater();
        AppHost.clickRow(centre, "赤隼机甲");
        Activity detail = next(centre);
        AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("定金"));
        System.out.println("tail due detail: " + AppHost.visibleTexts(detail));
        aSecondLater();
        assertTrue(AppHost.click(detail, "取消订单"));
        confirm(detail);
        AppHost.idleUntil(() -> order.status == 44);
        assertEquals(44, order.status);
        // Worked: 100.00 minus the 50.00 deposit leaves 50.00, and cancelling the tail leaves it
        // there.
        assertEquals(5, order.closeType);
        // the deposit is not given back
        assertEquals("50.00", b.store.balanceOf(b.userId).toPlainString());
    }

    @Test
    public void tailThatTheBalanceDoesNotCoverIsRefused() throws Exception {
        // After the 50.00 deposit only 50.00 remains, less than the 359.00 tail. The order keeps
        // status 2 and the balance stays at 50.00.
        Buyer b = buyer("13900000812", "100.00");
        Store.Order order = depositPaid(b);
        Activity centre = orders(b.main, "待付尾款", "支付尾款");
        aSecondLater();
        assertTrue(AppHost.click(centre, "支付尾款"));
        OrderActivity tail = (OrderActivity) next(centre);
        AppHost.idleUntil(() -> AppHost.visibleTexts(tail).contains("余额支付"));
        pay(tail, "余额支付");
        AppHost.idleUntil(() -> "余额不足".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals("余额不足", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(2, order.status);
        assertEquals("50.00", b.store.balanceOf(b.userId).toPlainString());
    }
}
