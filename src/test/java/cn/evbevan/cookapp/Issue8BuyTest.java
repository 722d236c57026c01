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

/** Issue 8: buy a product and pay; track and act on mall orders; coupons. */
@RunWith(RobolectricTestRunner.class)
public class Issue8BuyTest {

    /** The next test (of any class) starts as a new install would: logged out, taps let through. */
    @org.junit.After
    public void logOut() {
        app.common.LoginHelper.INSTANCE.logout();
        app.common.CommonUtils.clickLocked = false;
        app.common.CommonUtils.lastClickTime = 0L;
    }

    /** A logged-in user with an address and a balance, on the main page. */
    private static final class Buyer {
        Activity main;
        long userId;
        Store store;
    }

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
            Long id = store.userIdOf("+86" + phone);
            return id != null && bean != null && id.equals(bean.getUserId());
        });
        b.userId = b.store.userIdOf("+86" + phone);
        b.store.addAddress("+86" + phone, "张三", phone, "110101001", "示例路8号", true);
        b.store.setBalance(b.userId, balance);
        return b;
    }

    /** Opens a product from the mall as a user does (a tap on its card) and waits for its SKUs. */
    private static ProductDetailActivity openProduct(Activity main, String name, String sku) throws Exception {
        AppHost.idleUntil(() -> AppHost.visibleTexts(main).contains(name));
        drainStarted(main);
        clickRow(main, name);
        Activity opened = next(main);
        while (!(opened instanceof ProductDetailActivity)) {
            // a screen the login left behind
            opened = next(main);
        }
        ProductDetailActivity detail = (ProductDetailActivity) opened;
        AppHost.idleUntil(() -> detail.getModelPreviewData() != null);
        int index = 0;
        while (!sku.equals(detail.getModelPreviewData().getItems().get(index).getSpecification())) {
            index++;
        }
        int position = index;
        RecyclerView skus = detail.mHeadBinding.activityModelSpeList;
        if (AppHost.idleUntil(() -> skus.findViewHolderForAdapterPosition(position) != null)) {
            skus.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            // the SKU row is not laid out here: choose it as the row does
            detail.mViewModel.getItemResult().setValue(detail.getModelPreviewData().getItems().get(position));
        }
        AppHost.idle();
        return detail;
    }

    /** Taps the product page's buy button and opens the checkout it starts. */
    private static OrderActivity checkout(ProductDetailActivity detail) throws Exception {
        detail.findViewById(R.id.activityProductOrder).performClick();
        OrderActivity order = (OrderActivity) next(detail);
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("余额支付"));
        return order;
    }

    /** Waits for the next screen the activity starts and launches it. */
    private static Activity next(Activity from) {
        Activity[] next = new Activity[1];
        AppHost.idleUntil(() -> {
            try {
                next[0] = AppHost.launchNextStarted(from);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return next[0] != null;
        });
        assertTrue("nothing started from " + from.getClass().getSimpleName() + ": " + AppHost.visibleTexts(from), next[0] != null);
        return next[0];
    }

    /** Lets a second pass, as between two taps of a user (the app's list taps are let through once a second). */
    private static void aSecondLater() throws InterruptedException {
        Thread.sleep(1000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
    }

    /** Forgets what the activity started before (the login page's own screens). */
    private static void drainStarted(Activity activity) {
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
        View row = row(root, text);
        assertTrue(text + " not shown in a list", row != null);
        row.performClick();
        AppHost.idle();
    }

    /** The list row (a RecyclerView's child) that shows TEXT, or null. */
    private static View row(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            View row = view;
            ViewParent parent = row.getParent();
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

    @Test
    public void buySpotProductByBalanceShowsPaidResult() throws Exception {
        Buyer b = buyer("13900000801", "500.00");
        ProductDetailActivity detail = openProduct(b.main, "星岚机甲 初号型", "标准版");
        OrderActivity order = checkout(detail);
        List<String> texts = AppHost.visibleTexts(order);
        // 199.00 for one, plus the 10.00 delivery fee
        assertTrue(texts.toString(), texts.contains("张三"));
        pay(order, "余额支付");
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).size() == 1 && b.store.ordersOf(b.userId).get(0).status == 11);
        Store.Order placed = b.store.ordersOf(b.userId).get(0);
        assertEquals(11, placed.status);
        assertEquals("291.00", b.store.balanceOf(b.userId).toPlainString());
        PayResultActivity result = (PayResultActivity) next(order);
        AppHost.idleUntil(() -> AppHost.visibleTexts(result).size() > 3);
        AppHost.screenshot(result, "issue8-pay-result");
        System.out.println("pay result: " + AppHost.visibleTexts(result));
    }

    @Test
    public void alipayLeavesOrderUnpaidThenOrderCentrePaysItByBalance() throws Exception {
        Buyer b = buyer("13900000802", "500.00");
        OrderActivity order = checkout(openProduct(b.main, "星岚机甲 初号型", "标准版"));
        pay(order, "支付宝");
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).size() == 1);
        assertEquals(0, b.store.ordersOf(b.userId).get(0).status);
        assertEquals("500.00", b.store.balanceOf(b.userId).toPlainString());
        drainStarted(order);
        drainStarted(b.main);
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
        AppHost.idleUntil(() -> b.store.ordersOf(b.userId).get(0).status == 11);
        assertEquals(11, b.store.ordersOf(b.userId).get(0).status);
        assertEquals("291.00", b.store.balanceOf(b.userId).toPlainString());
    }

    @Test
    public void balanceThatDoesNotCoverThePriceIsRefused() throws Exception {
        Buyer b = buyer("13900000803", "50.00");
        OrderActivity order = checkout(openProduct(b.main, "星岚机甲 初号型", "标准版"));
        pay(order, "余额支付");
        AppHost.idleUntil(() -> "余额不足".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals("余额不足", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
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
        clickRow(dialog.getDialog().getWindow().getDecorView(), "满199减20");
        dialog.getBinding().titleView.performClick();
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("￥20.00"));
        assertTrue(AppHost.visibleTexts(order).toString(), AppHost.visibleTexts(order).contains("￥20.00"));
        pay(order, "余额支付");
        AppHost.idleUntil(() -> !b.store.ordersOf(b.userId).isEmpty() && b.store.ordersOf(b.userId).get(0).status == 11);
        // 199.00 - 20.00 + 10.00 delivery
        assertEquals("311.00", b.store.balanceOf(b.userId).toPlainString());
    }
}
