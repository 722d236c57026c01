package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.binding.FullFormBinding;
import app.common.LoginHelper;
import app.config.Analytics;
import cn.evbevan.cookapp.activity.LoginMainActivity;
import cn.evbevan.cookapp.activity.SettingActivity;
import cn.evbevan.cookapp.activity.WebActivity;
import cn.evbevan.cookapp.bean.LoginBean;
import localserver.Store;
import session.UserSession;

/**
 * Log in with phone and SMS code (its messages, the countdown, the session), a login-gated action while
 * logged out, the session ended by the server (000004), and the settings page: log out, delete the account, its
 * links, the version check and the vibration switch.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Each test starts logged out; the app's session and listeners live in static fields that outlast a test. */
    @Before
    public void loggedOut() {
        LoginHelper.listeners.clear();
        UserSession.getInstance().cache.clear();
    }

    private static Store store() throws Exception {
        return AppHost.server().store();
    }

    /** The main page with the "我的" tab shown. */
    private static Activity mainOnMine() throws Exception {
        Activity main = AppHost.startToMain();
        openTab(main, "我的");
        return main;
    }

    /** Taps the bottom bar's tab whose label is LABEL (the tab is the list item holding the label). */
    private static void openTab(Activity main, String label) {
        android.view.View view = findText(main.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        // The pager moves its pages' lifecycle on the next frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs PHONE in from the Mine tab and comes back to it as the closing login page leaves it. */
    private static Activity loggedInOnMine(String phone) throws Exception {
        Activity main = mainOnMine();
        LoginMainActivity login = AppHost.login(main, phone);
        assertTrue(login.isFinishing());
        // The main page comes back on its first tab; the user opens "我的" again.
        AppHost.returnTo(main);
        openTab(main, "我的");
        String nickname = "用户" + phone.substring(phone.length() - 4);
        AppHost.idleUntil(() -> AppHost.visibleTexts(main).contains(nickname));
        return main;
    }

    /** Opens the settings page from the Mine tab's settings icon. */
    private static SettingActivity openSettings(Activity main) throws Exception {
        main.findViewById(R.id.homeSettingEnter).performClick();
        AppHost.idle();
        return (SettingActivity) AppHost.launchNextStarted(main);
    }

    private static void type(cn.evbevan.cookapp.view.BaseInputView row, String text) {
        row.getMBindView().activityLoginMainSign.setText(text);
    }

    /** Taps the confirm button of the dialog shown (its title may carry the same text). */
    private static void confirmDialog(String text) {
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.subtitleView);
        assertEquals(text, confirm.getText().toString());
        confirm.performClick();
        AppHost.idle();
    }

    /** The clicks of the login page pass one tap a second. */
    private static void waitForNextTap() throws InterruptedException {
        Thread.sleep(1100);
    }

    @Test
    public void loginGatedActionWhileLoggedOutOpensLogin() throws Exception {
        Activity main = mainOnMine();
        assertTrue(AppHost.visibleTexts(main).contains("请先登录"));
        main.findViewById(R.id.homeSettingEnter).performClick();
        AppHost.idle();
        Activity next = AppHost.launchNextStarted(main);
        assertEquals(LoginMainActivity.class, next.getClass());
    }

    @Test
    public void logInWithSmsCodeKeepsSessionAndMineShowsUser() throws Exception {
        Activity main = loggedInOnMine("13800001111");

        Long userId = store().userIdOf("+8613800001111");
        assertNotNull(userId);
        LoginBean session = UserSession.getInstance().getLoginBean();
        assertEquals(userId, session.getUserId());
        assertEquals(userId, store().sessionUserId(session.getToken()));
        // The user's info is a login-only call: the page shows it only when uid and token went with it.
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("用户1111"));
        assertFalse(texts.contains("请先登录"));
    }

    @Test
    public void sentCodeStartsSixtySecondCountdownKeptAcrossVisits() throws Exception {
        Activity main = mainOnMine();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/main").navigation(main);
        LoginMainActivity page = (LoginMainActivity) AppHost.launchNextStarted(main);
        FullFormBinding form = page.getBinding();
        TextView send = form.activityCodeSendAction;
        type(form.activityLoginMainInputPhone, "13800002222");
        send.performClick();
        AppHost.idleUntil(() -> !send.isEnabled());
        assertNotNull(store().codeFor("+8613800002222"));
        assertTrue(send.getText().toString(), send.getText().toString().matches("(60|59)s"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(send.getText().toString(), send.getText().toString().matches("(30|29)s"));
        assertFalse(send.isEnabled());

        // Opened again while the time runs: the number is filled in and the send action stays off.
        page.finish();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/main").navigation(main);
        LoginMainActivity again = (LoginMainActivity) AppHost.launchNextStarted(main);
        assertFalse(again.getBinding().activityCodeSendAction.isEnabled());
        assertEquals("13800002222",
                again.getBinding().activityLoginMainInputPhone.getMBindView().activityLoginMainSign.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView sendAgain = again.getBinding().activityCodeSendAction;
        assertTrue(sendAgain.isEnabled());
        assertEquals("获取验证码", sendAgain.getText().toString());
    }

    @Test
    public void loginRefusesEmptyPhoneUntickedAgreementAndWrongCode() throws Exception {
        Activity main = mainOnMine();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/main").navigation(main);
        LoginMainActivity page = (LoginMainActivity) AppHost.launchNextStarted(main);
        FullFormBinding form = page.getBinding();

        // No number (the page fills in the last one used: the user clears it): no code is asked for.
        type(form.activityLoginMainInputPhone, "");
        form.activityCodeSendAction.performClick();
        AppHost.idle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(form.activityLoginMainInputPhone, "13800003333");
        waitForNextTap();
        form.activityCodeSendAction.performClick();
        AppHost.idleUntil(() -> {
            try {
                return store().codeFor("+8613800003333") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        String code = store().codeFor("+8613800003333");
        String wrong = code.equals("000000") ? "111111" : "000000";

        // The agreement comes first: with it unticked nothing is sent, and the code stays unused.
        type(form.activityLoginMainInputCode, code);
        form.activityPhoneNext.performClick();
        AppHost.idle();
        assertEquals(page.getString(R.string.login_agreement_check), ShadowToast.getTextOfLatestToast());
        assertEquals(code, store().codeFor("+8613800003333"));

        // Ticked with a wrong code: the server's message, and nobody is logged in.
        form.activityAgreementCheck.setChecked(true);
        type(form.activityLoginMainInputCode, wrong);
        waitForNextTap();
        form.activityPhoneNext.performClick();
        AppHost.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.isLoggedIn());
        assertFalse(page.isFinishing());
        assertNull(store().userIdOf("+8613800003333"));

        // Ticked with the number cleared: refused before the server.
        type(form.activityLoginMainInputPhone, "");
        waitForNextTap();
        form.activityPhoneNext.performClick();
        AppHost.idle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stateLoginExpiredEndsSessionAndMineShowsLoggedOut() throws Exception {
        Activity main = loggedInOnMine("13800004444");
        assertTrue(AppHost.visibleTexts(main).contains("用户4444"));

        store().endSessions("+8613800004444");
        // Back from the settings page, the user opens "我的" again: its info is asked for with the old token.
        openSettings(main).finish();
        AppHost.returnTo(main);
        openTab(main, "我的");
        AppHost.idleUntil(() -> !LoginHelper.isLoggedIn());

        assertFalse(LoginHelper.isLoggedIn());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        List<String> texts = AppHost.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("请先登录"));
        assertTrue(texts.contains("还没有登录哦~"));
        assertFalse(texts.contains("用户4444"));
    }

    @Test
    public void logOutFromSettingsEndsTheServerSession() throws Exception {
        Activity main = loggedInOnMine("13800005555");
        String token = UserSession.getInstance().getLoginBean().getToken();
        SettingActivity settings = openSettings(main);

        assertTrue(AppHost.click(settings, "退出登录"));
        assertTrue(AppHost.visibleTexts(settings).contains("确定要退出当前账号吗？"));
        confirmDialog("退出登录");
        AppHost.idleUntil(settings::isFinishing);

        assertTrue(settings.isFinishing());
        assertFalse(LoginHelper.isLoggedIn());
        assertNull(store().sessionUserId(token));
        assertNotNull(store().userIdOf("+8613800005555"));
        assertTrue(AppHost.visibleTexts(main).contains("请先登录"));
    }

    @Test
    public void deleteAccountRemovesUserAndReturnsToMain() throws Exception {
        Activity main = loggedInOnMine("13800006666");
        Long oldId = store().userIdOf("+8613800006666");
        SettingActivity settings = openSettings(main);

        assertTrue(AppHost.click(settings, "注销账号"));
        Activity web = AppHost.launchNextStarted(settings);
        assertEquals(WebActivity.class, web.getClass());
        assertTrue(AppHost.click(web, "注销账号"));
        assertTrue(AppHost.visibleTexts(web).contains("账号注销后无法恢复，确认要注销吗？"));
        confirmDialog("确定");
        AppHost.idleUntil(() -> !LoginHelper.isLoggedIn());

        assertFalse(LoginHelper.isLoggedIn());
        assertNull(store().userIdOf("+8613800006666"));
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The phone logs in again as a new user.
        AppHost.login(main, "13800006666");
        assertNotEquals(oldId, store().userIdOf("+8613800006666"));
    }

    @Test
    public void settingsLinksVersionCheckAndVibrationSwitch() throws Exception {
        Activity main = loggedInOnMine("13800007777");
        SettingActivity settings = openSettings(main);
        assertTrue(AppHost.visibleTexts(settings).contains("v2.2.2"));

        String[][] links = {
                {"消息通知", "cn.evbevan.cookapp.activity.NotificationSettingActivity"},
                {"个人资料", "cn.evbevan.cookapp.activity.PersonnelSettingActivity"},
                {"账号与安全", "cn.evbevan.cookapp.activity.AccountSafeActivity"},
                {"用户协议", WebActivity.class.getName()},
                {"隐私政策", WebActivity.class.getName()},
                {"意见反馈", "cn.evbevan.cookapp.activity.FeedbackActivity"},
        };
        for (String[] link : links) {
            assertTrue(link[0], AppHost.click(settings, link[0]));
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertNotNull(link[0], next);
            assertEquals(link[0], link[1], next.getComponent().getClassName());
        }
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertNull(privacy);

        // The server's latest version is the installed one: its note is shown, nothing is opened.
        assertTrue(AppHost.click(settings, "检查更新"));
        AppHost.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // The vibration switch is kept for the next visit.
        assertTrue(settings.binding().vibrateSwitch.isChecked());
        settings.binding().vibrateSwitch.setPressed(true);
        settings.binding().vibrateSwitch.performClick();
        settings.binding().vibrateSwitch.setPressed(false);
        assertFalse(Analytics.getInstance().getBoolean("vibrate_switch", true));
        waitForNextTap();
        SettingActivity again = openSettings(main);
        assertFalse(again.binding().vibrateSwitch.isChecked());
    }
}
