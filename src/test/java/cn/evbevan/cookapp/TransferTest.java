package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.binding.TrendPublishBinding;
import app.common.CommonUtils;
import cn.evbevan.cookapp.bean.UserInfoBean;
import com.google.gson.Gson;
import session.UserSession;
import app.dialog.PayTradeDialog;
import app.dialog.PriceInputDialog;
import cn.evbevan.cookapp.activity.TrendPublishActivity;
import cn.evbevan.cookapp.MainActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import localserver.Store;

/** The transfer market. A transfer sells a seller's paid pre-sale order (product 2, 赤隼机甲). */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private static final String SELLER = "+8613800001501";

    private Store store;

    private Activity start() throws Exception {
        // The one-second click lock is released by a message on the main looper; a test that ends within that second
        // leaves it set, since its looper goes with it. A new test starts unlocked, as a new process does.
        CommonUtils.setLocked(false);
        Activity main = AppHost.startToMain();
        store = AppHost.server().store();
        return main;
    }

    /**
     * Logs PHONE in through the login page and waits until the app holds its session. The session's user info is
     * what the Mine page loads after a login (the profile's part; set here from the server's account/info/get answer).
     */
    private void login(Activity from, String phone) throws Exception {
        AppHost.login(from, phone);
        long id = store.userId("+86" + phone);
        assertTrue(AppHost.idleUntil(() -> store.codeFor("+86" + phone) == null
                && UserSession.getInstance().getLoginBean() != null && Long.valueOf(id).equals(UserSession.getInstance().getLoginBean().getUserId())));
        UserSession.getInstance().setUserInfo(new Gson().fromJson(store.accountInfoJson("+86" + phone), UserInfoBean.class));
    }

    /** The next screen the app opened from FROM; the permission requests a screen makes on its start are passed over. */
    private static Activity next(Activity from) throws Exception {
        Intent intent;
        while ((intent = shadowOf(from).peekNextStartedActivity()) != null && intent.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return AppHost.launchNextStarted(from);
    }

    /** Taps the shown text as a finger does: the tap goes to the text or the nearest clickable view holding it. */
    private static void tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? AppHost.find(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = AppHost.find(activity.getWindow().getDecorView(), text);
        }
        assertNotNull(text + " not shown in " + AppHost.visibleTexts(activity), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.idle();
    }

    /** Lets a second pass, as between two taps of a user (the app lets list taps through once a second). */
    private static void aSecondLater() throws InterruptedException {
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
    }

    /**
     * The market (the main page's 转单 tab) and, from its row, the detail of the listing of NAME by SELLER (the server
     * outlives a test: other tests' listings of NAME may be on sale too).
     */
    private Activity openListing(Activity main, String name, String seller) throws Exception {
        View market = market(main);
        assertTrue(AppHost.idleUntil(() -> row(market, name, seller) != null));
        aSecondLater();
        row(market, name, seller).performClick();
        AppHost.idle();
        Activity detail = next(main);
        // the listing's answer shows its name and hands 购买 its tap
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(detail).containsAll(List.of(name, "购买"))));
        return detail;
    }

    /** The shown list row under VIEW that holds both texts (the innermost list's, past the pager's own), or null. */
    private static View row(View view, String first, String second) {
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View row = row(((android.view.ViewGroup) view).getChildAt(i), first, second);
                if (row != null) {
                    return row;
                }
            }
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppHost.find(row, first) != null && AppHost.find(row, second) != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Taps 转单 in the main page's bottom navigation and pulls its lists down (they loaded when the app started); the market page. */
    private static View market(Activity main) {
        AppHost.click(main, "转单");
        MainActivity page = (MainActivity) main;
        assertEquals(1, ((app.binding.BottomNavPagerBinding) page.getBinding()).viewPager.getCurrentItem());
        androidx.fragment.app.Fragment market = (androidx.fragment.app.Fragment) page.mPageAdapter.getItems().get(1);
        for (androidx.fragment.app.Fragment list : market.getChildFragmentManager().getFragments()) {
            ((app.delivery.TradeListFragment) list).onRefresh();
        }
        AppHost.idle();
        return market.requireView();
    }

    /** The texts of each list the activity shows (a pager's pages in order), row by row. */
    private static List<List<String>> lists(Activity activity) {
        List<List<String>> lists = new java.util.ArrayList<>();
        collectLists(activity.getWindow().getDecorView(), lists, null);
        return lists;
    }

    private static void collectLists(View view, List<List<String>> lists, List<String> current) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            current = new java.util.ArrayList<>();
            lists.add(current);
        }
        if (current != null && view instanceof TextView && view.isShown()) {
            current.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists, current);
            }
        }
    }

    private static Object shown(Activity activity, Class<?> type) {
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().orElse(null);
    }

    /** Chooses the second of the status tabs: the tab listener marks its title enabled and the first's not. */
    private static void secondTabIsTheChosenOne(com.google.android.material.tabs.TabLayout tabs) {
        tabs.getTabAt(1).select();
        AppHost.idle();
        assertTrue(tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text).isEnabled());
        assertTrue(!tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text).isEnabled());
    }

    private static PayTradeDialog payDialog(Activity activity) {
        return (PayTradeDialog) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("PayTradeDialog");
    }

    /** Job 24: the market lists the seller's transfer; its detail is bought by balance and the order moves. */
    @Test
    public void buyerFindsTransferInMarketAndBuysItByBalance() throws Exception {
        Activity main = start();
        long order = store.paidPresaleOrder(SELLER, 8);
        store.listTransfer(order, "120.00");
        login(main, "13800001502");
        store.setBalance("+8613800001502", "500.00");

        Activity detail = openListing(main, "星港夜景", "用户1501");
        assertTrue(AppHost.visibleTexts(detail).containsAll(List.of("星港夜景", "待付尾款", "￥120.00", "用户1501", "数量X1")));
        AppHost.click(detail, "购买");
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("余额支付")));
        AppHost.screenshot(detail, "transfer-pay");
        aSecondLater();
        tap(detail, "余额支付");
        payDialog(detail).getBinding().checkBox.performClick();
        AppHost.click(detail, "立即支付 ￥120.00");
        assertTrue(AppHost.idleUntil(() -> "+8613800001502".equals(store.presaleOrderOwner(order))));
        // the card page opens the bought order's page, then closes: that start comes after the store's change
        AppHost.idleUntil(detail::isFinishing);
        next(detail);
        assertEquals("380.00", store.balanceOf("+8613800001502"));

        // the seller keeps the order closed as 转单成功; the buyer's order centre holds it, 已转入
        Store.Order kept = store.ordersOf(store.userId(SELLER)).get(0);
        assertEquals(List.of(44, 9), List.of(kept.status, kept.closeType));
        ARouter.getInstance().build("/order/center").navigation(main);
        Activity centre = next(main);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(centre).contains("星港夜景")));
        assertTrue(AppHost.visibleTexts(centre).toString(), AppHost.visibleTexts(centre).stream().anyMatch(t -> t.endsWith("已转入")));

        // the buyer's wallet records the payment, with the balance after it
        ARouter.getInstance().build("/user/wallet").navigation(main);
        Activity wallet = next(main);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(wallet).contains("余额：380.00")));
        assertTrue(AppHost.visibleTexts(wallet).toString(), AppHost.visibleTexts(wallet).contains("-120.00"));
    }

    /** Job 23: a seller with a payout account picks a paid pre-sale order, enters a price in range and publishes it. */
    @Test
    public void sellerPublishesPaidPresaleOrderAtAPriceInRange() throws Exception {
        Activity main = start();
        long order = store.paidPresaleOrder("+8613800001503", 2);
        store.bindPayout("+8613800001503");
        login(main, "13800001503");

        ARouter.getInstance().build("/publish/trend").navigation(main);
        TrendPublishActivity publish = (TrendPublishActivity) next(main);
        TrendPublishBinding form = (TrendPublishBinding) publish.requireBinding();
        form.activityOrderChoose.performClick();
        AppHost.idle();
        Activity orders = next(publish);
        Intent pick = orders.getIntent();
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(orders).contains("赤隼机甲")));
        aSecondLater();
        tap(orders, "赤隼机甲");
        AppHost.click(orders, "确定");
        assertTrue(orders.isFinishing());
        shadowOf(publish).receiveResult(pick, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(publish).toString(), AppHost.visibleTexts(publish).contains("赤隼机甲"));

        form.activityOrderInput.performClick();
        AppHost.idle();
        PriceInputDialog price = (PriceInputDialog) publish.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PriceInputDialog).findFirst().orElseThrow();
        price.getBinding().dialogNumInput.setText("150");
        price.getBinding().titleView.performClick();
        AppHost.idle();
        form.activityAgreementCheck.performClick();
        assertTrue(form.activityTrendSure.isEnabled());
        form.activityTrendSure.performClick();
        assertTrue(AppHost.idleUntil(publish::isFinishing));
        assertEquals(List.of(0), store.listingStatuses(order));
    }

    /** Job 25: the seller finds the listing under 我的转单 / 我发布的 / 转让中 and takes it down. */
    @Test
    public void sellerTakesListingDownFromMyTransfers() throws Exception {
        Activity main = start();
        long order = store.paidPresaleOrder("+8613800001504", 4);
        store.listTransfer(order, "60.00");
        login(main, "13800001504");

        ARouter.getInstance().build("/order/exchange").navigation(main);
        Activity mine = next(main);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(mine).contains("月光少女")));
        assertTrue(AppHost.visibleTexts(mine).toString(), AppHost.visibleTexts(mine).containsAll(List.of("我发布的", "转让中", "60.00")));
        AppHost.click(mine, "下架");
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(mine).contains("确定要下架这个转单吗？")));
        AppHost.click(mine, "确定");
        assertTrue(AppHost.idleUntil(() -> List.of(2).equals(store.listingStatuses(order))));
        assertTrue(AppHost.idleUntil(() -> !AppHost.visibleTexts(mine).contains("月光少女")));
        // its status tabs show which one is chosen
        secondTabIsTheChosenOne(((app.delivery.OrderExchangeFragment) shown(mine, app.delivery.OrderExchangeFragment.class))
                .getBinding().tabLayout);
    }
    /**
     * Publish rules: the price dialog refuses a price below the order's range or above it and stays open; a price in
     * range with the agreement, from a seller with no payout account, opens the payout dialog, whose button goes to
     * /bind/payout; nothing is listed.
     */
    @Test
    public void publishRefusesPriceOutOfRangeAndSendsUnboundSellerToPayoutBinding() throws Exception {
        Activity main = start();
        long order = store.paidPresaleOrder("+8613800001505", 2);
        login(main, "13800001505");

        ARouter.getInstance().build("/publish/trend").navigation(main);
        TrendPublishActivity publish = (TrendPublishActivity) next(main);
        TrendPublishBinding form = (TrendPublishBinding) publish.requireBinding();
        form.activityOrderChoose.performClick();
        AppHost.idle();
        Activity orders = next(publish);
        Intent pick = orders.getIntent();
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(orders).contains("赤隼机甲")));
        aSecondLater();
        tap(orders, "赤隼机甲");
        AppHost.click(orders, "确定");
        shadowOf(publish).receiveResult(pick, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        AppHost.idle();

        form.activityOrderInput.performClick();
        AppHost.idle();
        PriceInputDialog price = (PriceInputDialog) shown(publish, PriceInputDialog.class);
        // the order's range: 10.00 up to twice its total of 399.00
        price.getBinding().dialogNumInput.setText("9.99");
        price.getBinding().titleView.performClick();
        AppHost.idle();
        assertEquals("转让价格低于下限，请调整后重新提交", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        price.getBinding().dialogNumInput.setText("798.01");
        price.getBinding().titleView.performClick();
        AppHost.idle();
        assertEquals("转让价格超过上限，请调整后重新提交", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(price.isAdded());
        price.getBinding().dialogNumInput.setText("798");
        price.getBinding().titleView.performClick();
        AppHost.idle();
        assertTrue(AppHost.visibleTexts(publish).contains("798.0 ( 元 )"));

        form.activityAgreementCheck.performClick();
        form.activityTrendSure.performClick();
        AppHost.idle();
        assertNotNull(shown(publish, app.dialog.PayoutDialog.class));
        AppHost.click(publish, "去绑定");
        Intent bind = shadowOf(publish).getNextStartedActivity();
        assertEquals(cn.evbevan.cookapp.activity.PayOutBindActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(store.listingStatuses(order).isEmpty());
    }

    /** futures/order/prepare answers 003018 for a listing taken down while its detail was open: the page shows 已下架. */
    @Test
    public void buyingAListingTakenDownMeanwhileShowsItGone() throws Exception {
        Activity main = start();
        long listing = store.listTransfer(store.paidPresaleOrder("+8613800001506", 8), "100.00");
        login(main, "13800001507");
        Activity detail = openListing(main, "星港夜景", "用户1506");

        store.takeDown(listing);
        AppHost.click(detail, "购买");
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("已下架")));
        assertEquals("该转单已下架", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.find(detail.getWindow().getDecorView(), "已下架").isEnabled() == false);
        assertTrue(store.transferOrdersOf("+8613800001507").isEmpty());
    }

    /** A favourited listing shows under 我的转单 / 我收藏的. */
    @Test
    public void favouritedListingShowsInMyFavourites() throws Exception {
        Activity main = start();
        store.listTransfer(store.paidPresaleOrder("+8613800001508", 4), "70.00");
        login(main, "13800001509");
        Activity detail = openListing(main, "月光少女", "用户1508");
        detail.findViewById(R.id.favoriteIcon).performClick();
        AppHost.idle();
        assertTrue(AppHost.idleUntil(() -> store.favouritesOf("+8613800001509").size() == 1));

        ARouter.getInstance().build("/order/exchange").navigation(main);
        Activity mine = next(main);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(mine).contains("我收藏的")));
        aSecondLater();
        tap(mine, "我收藏的");
        // the pager shows the tab's page on a layout pass, as a frame on a device makes one
        assertTrue(AppHost.idleUntil(() -> {
            AppHost.layOut(mine);
            return AppHost.visibleTexts(mine).contains("月光少女");
        }));
        assertTrue(AppHost.visibleTexts(mine).toString(), AppHost.visibleTexts(mine).contains("70.00"));
    }

    /**
     * A transfer bought with Alipay stays unpaid; under 我的转单 / 我买到的 / 待付款 its detail pays it again (Alipay
     * again, still unpaid) and cancels it: it closes and the listing is on sale again.
     */
    @Test
    public void unpaidPurchaseIsPaidAgainAndCancelledFromMyPurchases() throws Exception {
        Activity main = start();
        long order = store.paidPresaleOrder("+8613800001510", 8);
        store.listTransfer(order, "90.00");
        login(main, "13800001511");
        Activity detail = openListing(main, "星港夜景", "用户1510");
        AppHost.click(detail, "购买");
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("支付宝")));
        aSecondLater();
        tap(detail, "支付宝");
        payDialog(detail).getBinding().checkBox.performClick();
        AppHost.click(detail, "立即支付 ￥90.00");
        assertTrue(AppHost.idleUntil(() -> store.transferOrdersOf("+8613800001511").size() == 1));
        String first = store.transferOrdersOf("+8613800001511").get(0);
        assertTrue(first, first.startsWith("0 alipay P"));
        // Alipay answers not paid: the card page opens the bought order's page, then closes
        assertTrue(AppHost.idleUntil(detail::isFinishing));
        assertEquals(cn.evbevan.cookapp.activity.OrderTradeDetailActivity.class, next(detail).getClass());

        ARouter.getInstance().build("/order/exchange").navigation(main);
        Activity mine = next(main);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(mine).contains("我买到的")));
        tap(mine, "我买到的");
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(mine).contains("付款")));
        aSecondLater();
        AppHost.clickRow(mine, "星港夜景");
        Activity trade = next(mine);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(trade).contains("继续付款")));
        assertTrue(AppHost.visibleTexts(trade).toString(), AppHost.visibleTexts(trade).containsAll(List.of("请您尽快付款", "￥90.00")));
        AppHost.click(trade, "继续付款");
        assertTrue(AppHost.idleUntil(() -> !store.transferOrdersOf("+8613800001511").get(0).equals(first)));
        assertTrue(store.transferOrdersOf("+8613800001511").get(0).startsWith("0 alipay P"));

        trade.findViewById(R.id.orderCancel).performClick();
        // read from the page's fragments: the Alipay SDK's own dialog may be the latest one shown
        assertTrue(AppHost.idleUntil(() -> shown(trade, app.dialog.InputDialogFragment.class) != null));
        AppHost.idle();
        app.dialog.InputDialogFragment confirm = (app.dialog.InputDialogFragment) shown(trade, app.dialog.InputDialogFragment.class);
        assertEquals("确定要取消这个转单吗？", confirm.getContent());
        confirm.getBinding().subtitleView.performClick();
        assertTrue(AppHost.idleUntil(() -> store.transferOrdersOf("+8613800001511").get(0).startsWith("2 ")));
        assertEquals(List.of(0), store.listingStatuses(order));
        assertEquals("+8613800001510", store.presaleOrderOwner(order));
    }

    /** The market's search page lists the listings on sale, and under 已成交 those sold. */
    @Test
    public void marketSearchPageListsOnSaleAndSoldTabs() throws Exception {
        Activity main = start();
        store.listTransfer(store.paidPresaleOrder("+8613800001512", 2), "300.00");
        long sold = store.paidPresaleOrder("+8613800001513", 4);
        store.listTransfer(sold, "80.00");
        store.takeDown(store.listTransfer(store.paidPresaleOrder("+8613800001513", 8), "50.00"));
        login(main, "13800001514");
        store.setBalance("+8613800001514", "100.00");
        Activity detail = openListing(main, "月光少女", "用户1513");
        AppHost.click(detail, "购买");
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("余额支付")));
        aSecondLater();
        tap(detail, "余额支付");
        payDialog(detail).getBinding().checkBox.performClick();
        AppHost.click(detail, "立即支付 ￥80.00");
        assertTrue(AppHost.idleUntil(() -> "+8613800001514".equals(store.presaleOrderOwner(sold))));
        // the card page opens the bought order's page, then closes: that start comes after the store's change
        AppHost.idleUntil(detail::isFinishing);
        next(detail);

        ARouter.getInstance().build("/trade/search").navigation(main);
        Activity search = AppHost.launchNextStarted(main);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(search).contains("赤隼机甲")));
        tap(search, "已成交");
        secondTabIsTheChosenOne(((app.delivery.ExchangeCenterFragment) shown(search, app.delivery.ExchangeCenterFragment.class))
                .getBinding().tabLayout);
        assertTrue(AppHost.idleUntil(() -> lists(search).get(lists(search).size() - 1).contains("月光少女")));
        // the pager's pages in order: 转让中, 已成交
        List<List<String>> tabs = lists(search).subList(lists(search).size() - 2, lists(search).size());
        // The rows are told apart by their prices: the other tests' listings (this class shares one server) show the
        // same products on both tabs once the rows are short enough for several to be laid out.
        assertTrue(tabs.toString(), tabs.get(0).containsAll(List.of("赤隼机甲", "300.00", "购买")) && !tabs.get(0).contains("80.00"));
        assertTrue(tabs.toString(), tabs.get(1).containsAll(List.of("月光少女", "80.00", "已成交")) && !tabs.get(1).contains("300.00"));
        assertTrue(tabs.toString(), !tabs.get(0).contains("50.00") && !tabs.get(1).contains("50.00"));
    }
}
