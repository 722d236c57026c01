/*
 * Drives the wallet and top-up screens through Robolectric against the local server that AppHost
 * runs. It writes balance records straight into that server's Store and then checks what the
 * screens lay out. Each test logs in a fresh phone number, so records left on the long-lived
 * server by earlier tests never mix in. login and loggedInWith lead into openWallet, which
 * openRecharge builds on. nextTap sits between taps so the app's click lock lets the next one
 * through.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.common.CommonUtils;
import cn.evbevan.cookapp.activity.RechargeActivity;
import cn.evbevan.cookapp.activity.WalletActivity;
import localserver.Store;

/** Jobs 11 and 12: the wallet with its balance, egg coins and records, and topping them up. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Each test logs in a new user (the server lives on across the tests of the run). */
    private static int users;
    /**
     * PHONE is rebuilt before every test from the counter; USER is that number with the +86
     * prefix, which is the key the Store files accounts under.
     */
    private static String PHONE;
    private static String USER;

    /** A new app process: the one-second click lock that the last test's looper never released is off. */
    @Before
    public void freshProcess() {
        CommonUtils.setLocked(false);
        // First test: users is 0, so PHONE is "13800001110" and USER "+8613800001110"; the next
        // test gets "13800001111".
        PHONE = "138000011" + (10 + users++);
        USER = "+86" + PHONE;
    }

    @Test
    public void theWalletShowsTheBalanceAndTheLastThreeRecords() throws Exception {
        // Seeded in order, the changes leave 100 − 30 − 20 + 5.5 = 55.50. Each record shows the
        // balance after it, so the newest three are +5.50 (55.50), −20.00 (50.00) and −30.00
        // (70.00), and +100.00 falls outside them.
        Activity main = loggedInWith(
                new String[] {"100", "余额充值"}, new String[] {"-30", "购买商品"}, new String[] {"-20", "购买商品"},
                new String[] {"5.5", "退款"});
        Activity wallet = openWallet(main, R.id.fragmentWalletNum);
        // laid out at the phone's size: a record's row holds two lines
        AppHost.idleUntil(() -> {
            // Each poll lays the screen out again, so rows bound after records arrive from the
            // server are counted by visibleTexts.
            AppHost.layOut(wallet);
            return AppHost.visibleTexts(wallet).contains("55.50") && AppHost.visibleTexts(wallet).contains("-30.00");
        });
        List<String> texts = AppHost.visibleTexts(wallet);
        assertTrue(texts.toString(), texts.contains("55.50"));
        assertTrue(texts.toString(), texts.contains("+5.50") && texts.contains("余额：55.50"));
        assertTrue(texts.toString(), texts.contains("-20.00") && texts.contains("余额：50.00"));
        // The oldest record's absence shows the list stops at three.
        assertTrue(texts.toString(), texts.contains("-30.00") && !texts.contains("+100.00"));
    }

    @Test
    public void theEggCoinTabShowsTheEggCoins() throws Exception {
        Activity main = login();
        // The true flag writes the egg-coin account, which the coin figure's screen then shows;
        // the other tests pass false for the cash balance.
        store().changeBalance(USER, true, "12", "签到奖励");
        Activity wallet = openWallet(main, R.id.fragmentCoinNum);
        AppHost.idleUntil(() -> AppHost.visibleTexts(wallet).contains("+12.00"));
        List<String> texts = AppHost.visibleTexts(wallet);
        assertTrue(texts.toString(), texts.contains("签到奖励") && texts.contains("余额：12.00"));
    }

    /** Nothing in the app opens /wallet/detail: the test routes to it as the app's router would. */
    @Test
    public void theDetailShowsTheWholeHistoryPageByPage() throws Exception {
        Activity main = login();
        // Twenty changes of 1 to 20 add up to 210, so the newest row, 第20笔, shows +20.00 with
        // balance 210.00, and the oldest, 第1笔, shows balance 1.00.
        for (int i = 1; i <= 20; i++) {
            store().changeBalance(USER, false, String.valueOf(i), "第" + i + "笔");
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/wallet/detail").withInt("position", 0)
                .navigation(main);
        Activity detail = AppHost.launchNextStarted(main);
        assertEquals(cn.evbevan.cookapp.activity.WalletDetailActivity.class, detail.getClass());
        AppHost.layOut(detail);
        AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("第20笔"));
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("+20.00") && texts.contains("余额：210.00"));

        // Climbs from the text's view until its parent is the RecyclerView; find must have found
        // the text for this walk to start.
        View row = AppHost.find(detail.getWindow().getDecorView(), "第20笔");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        // Each poll scrolls to the last loaded item and lays out again, so reaching the end brings
        // in the next page; polling stops once the first payment shows.
        AppHost.idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppHost.layOut(detail);
            return AppHost.visibleTexts(detail).contains("第1笔");
        });
        texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("第1笔") && texts.contains("余额：1.00"));
    }

    @Test
    public void aTopUpByAlipayStaysUnpaidAndTheBalanceStays() throws Exception {
        Activity main = loggedInWith(new String[] {"8", "余额充值"});
        Activity recharge = openRecharge(main);
        List<String> texts = AppHost.visibleTexts(recharge);
        assertTrue(texts.toString(), texts.contains("支付宝") && texts.contains("微信"));

        AppHost.clickRow(recharge, "50");
        ((CheckBox) recharge.findViewById(R.id.activityAgreementCheck)).setChecked(true);
        // Lets the click lock set by the row tap run out, so the confirm tap is not dropped.
        nextTap();
        recharge.findViewById(R.id.activityRechargeSure).performClick();
        AppHost.idle();
        // The server writes the top-up record after the tap returns, so the test polls until one
        // appears.
        AppHost.idleUntil(() -> !store().topupsOf(USER).isEmpty());
        assertEquals(List.of("balance 50.00 alipay unpaid"), store().topupsOf(USER));
        // A condition that never holds idles for the host's whole timeout, so any later status
        // check has run before the balance is read.
        AppHost.idleUntil(() -> false);
        assertEquals("8.00", store().balanceOf(USER, false));
        assertTrue(!recharge.isFinishing());
    }

    @Test
    public void aTopUpNeedsTheAgreementAndAnAmount() throws Exception {
        Activity main = loggedInWith(new String[] {"8", "余额充值"});
        Activity recharge = openRecharge(main);
        // This first tap comes with the agreement unticked, so only the agreement toast can show.
        recharge.findViewById(R.id.activityRechargeSure).performClick();
        AppHost.idle();
        assertEquals("请阅读并勾选用户购买协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) recharge.findViewById(R.id.activityAgreementCheck)).setChecked(true);
        nextTap();
        // Clearing the toasts means the next assertion can only see a toast from the second tap.
        ShadowToast.reset();
        recharge.findViewById(R.id.activityRechargeSure).performClick();
        AppHost.idle();
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), store().topupsOf(USER));
    }

    // ---- the steps ----

    private static Store store() {
        // Rethrowing the IOException unchecked lets store() be called without a throws clause, as
        // inside the polling lambdas.
        try {
            return AppHost.server().store();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Starts and logs the test's user in; returns once the server has used the code (a new user is made). */
    private static Activity login() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, PHONE);
        // The result is asserted so that a login that never completes fails here rather than in a
        // later step.
        assertTrue(AppHost.idleUntil(() -> store().codeFor(USER) == null));
        return main;
    }

    /** Starts, logs in and gives the user the balance changes {amount, name}, as other jobs would. */
    private static Activity loggedInWith(String[]... changes) throws Exception {
        Activity main = login();
        for (String[] c : changes) {
            // c[0] is the signed amount and c[1] the record's name; all go to the cash balance in
            // array order, so later entries are newer.
            store().changeBalance(USER, false, c[0], c[1]);
        }
        return main;
    }

    /** Opens Mine and taps its balance (or egg coin) figure. */
    private static Activity openWallet(Activity main, int figure) throws Exception {
        assertTrue(AppHost.click(main, "我的"));
        nextTap();
        main.findViewById(figure).performClick();
        AppHost.idle();
        // The figure's click only starts an intent; launchNextStarted turns it into a running
        // activity.
        Activity wallet = AppHost.launchNextStarted(main);
        assertEquals(WalletActivity.class, wallet.getClass());
        return wallet;
    }

    /** From the wallet's Recharge button: the pass-through page opens the top-up screen. */
    private static Activity openRecharge(Activity main) throws Exception {
        Activity wallet = openWallet(main, R.id.fragmentWalletNum);
        AppHost.idleUntil(() -> AppHost.visibleTexts(wallet).contains("充值"));
        assertTrue(AppHost.click(wallet, "充值"));
        // The Recharge button first opens a pass-through activity, which starts the top-up screen,
        // so two launches are needed.
        Activity pass = AppHost.launchNextStarted(wallet);
        Activity recharge = AppHost.launchNextStarted(pass);
        assertEquals(RechargeActivity.class, recharge.getClass());
        // Waits for the payment channels to render before the tests read or tap them.
        AppHost.idleUntil(() -> AppHost.visibleTexts(recharge).contains("支付宝"));
        return recharge;
    }

    /** Clicks the list row (the RecyclerView item) that shows TEXT. */
    private static void nextTap() {
        // Sleeps 1.1 s of real time, then moves the main looper's clock on one second, so the
        // one-second click lock has passed on both clocks and the next tap counts.
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that an interrupted sleep only shortens the wait.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
