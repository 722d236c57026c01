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

import com.alibaba.android.arouter.launcher.ARouter;
import localserver.Store;

/** Issue 15: the transfer market. A transfer sells a seller's paid pre-sale order (product 2, 赤隼机甲). */
@RunWith(RobolectricTestRunner.class)
public class Issue15TransferTest {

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
     * what the Mine page loads after a login (#14's part; set here from the server's account/info/get answer).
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

        ARouter.getInstance().build("/trade/search").navigation(main);
        Activity market = AppHost.launchNextStarted(main);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(market).contains("星港夜景")));
        AppHost.screenshot(market, "issue15-market");
        tap(market, "星港夜景");

        Activity detail = next(market);
        assertNotNull(detail);
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("购买")));
        assertTrue(AppHost.visibleTexts(detail).containsAll(List.of("星港夜景", "待付尾款", "￥120.00", "用户1501", "数量X1")));
        AppHost.click(detail, "购买");
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("余额支付")));
        AppHost.screenshot(detail, "issue15-pay");
        tap(detail, "余额支付");
        payDialog(detail).getBinding().checkBox.performClick();
        AppHost.click(detail, "立即支付 ￥120.00");
        assertTrue(AppHost.idleUntil(() -> "+8613800001502".equals(store.presaleOrderOwner(order))));
        assertEquals("380.00", store.balanceOf("+8613800001502"));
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
        AppHost.click(mine, "Confirm");
        assertTrue(AppHost.idleUntil(() -> List.of(2).equals(store.listingStatuses(order))));
        assertTrue(AppHost.idleUntil(() -> !AppHost.visibleTexts(mine).contains("月光少女")));
    }
}
