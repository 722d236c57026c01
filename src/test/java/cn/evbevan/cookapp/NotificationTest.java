/*
 * Drives the app under Robolectric from the main page into the notification centre, the
 * announcement detail, the notification settings and the push receivers, and checks both the
 * screen and the local server's Store. Each test starts from AppHost.startToMain and, where
 * needed, logs in through loggedIn. It seeds Store rows with notifyUser or addUser, then acts
 * through a view click, an ARouter route or a broadcast. It then polls with AppHost.idleUntil
 * until the screen or the Store shows the result. The @Before step resets the static session and
 * the click lock, because both would otherwise carry one test's state into the next.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import cn.evbevan.cookapp.activity.NotificationActivity;
import cn.evbevan.cookapp.activity.NotificationDetailActivity;
import cn.evbevan.cookapp.activity.NotificationSettingActivity;
import localserver.Store;

/** The notification centre, its settings and push. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** The session object outlives a test in the same sandbox: each test starts logged out, as a new install does. */
    @Before
    public void loggedOut() {
        // Clearing the singleton's storage logs the user out without replacing the session object
        // the app already holds.
        session.UserSession.getInstance().storage.clear();
        // The one-tap-a-second lock is released by a message of the previous test's main looper, which is gone.
        app.common.CommonUtils.setLocked(false);
    }

    /**
     * Returns the server-side id of the account so that a test can seed notices for it and read
     * its Store state afterwards.
     */
    private static long loggedIn(Activity main, String phone) throws Exception {
        AppHost.login(main, phone);
        // The Store keys accounts by the number with its "+86" prefix, so the bare phone passed to
        // login is prefixed here to find the same user.
        return AppHost.server().store().userIdOf("+86" + phone);
    }

    /** The list row (the RecyclerView's child) that shows TEXT, clicked as a user taps it. */
    private static boolean clickRow(View view, String text) {
        // A RecyclerView's direct children are matched as whole rows with shows, so the click goes
        // to the row's own listener rather than to the inner TextView. This branch runs even when
        // the list itself is not shown.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (shows(row, text)) {
                    row.performClick();
                    AppHost.idle();
                    return true;
                }
            }
        }
        // Only groups that are shown are searched further, so a row on a hidden page is never
        // tapped. The search is depth-first, and the first matching row wins; false means no row
        // showed the text.
        if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets a second pass, as between two taps of a user (the app takes one tap a second). */
    private static void afterAClickPause() throws InterruptedException {
        // The real sleep lets wall-clock time pass for a check against the clock. idleFor then
        // runs the main-looper messages that fall due within the next second, such as one that
        // releases the tap lock.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search for the first TextView whose text equals TEXT exactly. Visibility is not
     * checked, and the result is null when nothing matches.
     */
    private static View find(View view, String text) {
        // contentEquals compares any CharSequence by its characters, so styled or spanned text
        // still matches a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same match as find, reduced to a yes or no. A hidden child's text still counts, so a row
     * is judged by everything it holds.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void bellOpensTheCentreWithTheUsersNoticeAndTheAnnouncements() throws Exception {
        Activity main = AppHost.startToMain();
        long uid = loggedIn(main, "13800000131");
        Store store = AppHost.server().store();
        // The notice is stored before the centre opens, so the centre's first load from the server
        // already includes it.
        long id = store.notifyUser(uid, 2, "您的订单已发货", "订单 1001 已发货，请留意物流。", "");
        main.findViewById(R.id.fragmentThemeEnterNotification).performClick();
        Activity centre = AppHost.launchNextStarted(main);
        assertEquals(NotificationActivity.class, centre.getClass());
        // The wait's result is not asserted here; the assertion below does the check and prints
        // the visible texts when it fails.
        AppHost.idleUntil(() -> AppHost.visibleTexts(centre).contains("您的订单已发货"));
        assertTrue(AppHost.visibleTexts(centre).toString(), AppHost.visibleTexts(centre).contains("您的订单已发货"));
        assertTrue(AppHost.visibleTexts(centre).contains("积分商城上新"));
        // Showing a notice in the list must not mark it done; only a tap does that, as the next
        // test shows.
        assertFalse(store.noticeDone(uid, id));
    }

    @Test
    public void aTappedNoticeIsDoneAndItsTabBadgeDrops() throws Exception {
        Activity main = AppHost.startToMain();
        long uid = loggedIn(main, "13800000134");
        Store store = AppHost.server().store();
        // The last argument is the notice's link: tapping the row opens it, as the Intent check
        // below shows.
        long id = store.notifyUser(uid, 2, "您的包裹已签收", "订单 1002 已签收。", "https://cookapp.local/order/1002");
        main.findViewById(R.id.fragmentThemeEnterNotification).performClick();
        Activity centre = AppHost.launchNextStarted(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(centre).contains("您的包裹已签收"));
        com.google.android.material.tabs.TabLayout tabs = centre.findViewById(R.id.activityWalletTab);
        // Tab index 4 carries the badge for this notice's type. With one unread notice its number
        // is 1, and once the notice is done the badge is removed altogether rather than set to
        // zero.
        AppHost.idleUntil(() -> tabs.getTabAt(4).getBadge() != null);
        assertEquals(1, tabs.getTabAt(4).getBadge().getNumber());

        // Opening the centre used up the app's one-tap-a-second allowance, so the row tap would be
        // ignored without this pause.
        afterAClickPause();
        AppHost.clickRow(centre, "您的包裹已签收");
        AppHost.idleUntil(() -> store.noticeDone(uid, id));
        assertTrue(store.noticeDone(uid, id));
        // The tap is expected to both mark the notice done on the server and open the stored URL
        // as an ACTION_VIEW intent.
        Intent link = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://cookapp.local/order/1002", link.getDataString());
        AppHost.idleUntil(() -> tabs.getTabAt(4).getBadge() == null);
        assertEquals(null, tabs.getTabAt(4).getBadge());
    }

    @Test
    public void loggedOutCentreShowsTheAnnouncementsButNoUsersNotices() throws Exception {
        Activity main = AppHost.startToMain();
        Store store = AppHost.server().store();
        // The notice belongs to a newly added account while the app stays logged out, so the
        // centre must show only the shared announcements.
        store.notifyUser(store.addUser("+8613800000130"), 1, "恭喜中奖了", "您抽中了二等奖。", "");
        main.findViewById(R.id.fragmentThemeEnterNotification).performClick();
        Activity centre = AppHost.launchNextStarted(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(centre).contains("积分商城上新"));
        assertTrue(AppHost.visibleTexts(centre).toString(), AppHost.visibleTexts(centre).contains("积分商城上新"));
        assertFalse(AppHost.visibleTexts(centre).contains("恭喜中奖了"));

        // a user's tab asks the logged-out user to log in
        assertTrue(AppHost.click(centre, "中奖通知"));
        // Each poll lays the centre out before reading it, because the newly selected tab's page
        // shows its texts only after a layout pass.
        AppHost.idleUntil(() -> {
            AppHost.layOut(centre);
            return AppHost.visibleTexts(centre).contains("还没有登录哦~");
        });
        assertTrue(AppHost.visibleTexts(centre).toString(), AppHost.visibleTexts(centre).containsAll(java.util.List.of("还没有登录哦~", "登录")));
    }

    @Test
    public void announcementDetailShowsTheServersAnnouncement() throws Exception {
        Activity main = AppHost.startToMain();
        // The detail page takes the announcement id from the route's "id" extra and loads that
        // announcement from the server.
        ARouter.getInstance().build("/notification/detail").withInt("id", 3).navigation(main);
        Activity detail = AppHost.launchNextStarted(main);
        assertEquals(NotificationDetailActivity.class, detail.getClass());
        AppHost.idleUntil(() -> AppHost.visibleTexts(detail).contains("预售规则更新"));
        assertTrue(AppHost.visibleTexts(detail).toString(), AppHost.visibleTexts(detail).contains("预售规则更新"));
        assertTrue(AppHost.visibleTexts(detail).contains("预售商品先付定金，开价后补尾款。"));
    }

    @Test
    public void settingsShowTheStoredSwitchesAndATurnedOffSwitchIsSaved() throws Exception {
        Activity main = AppHost.startToMain();
        long uid = loggedIn(main, "13800000132");
        Store store = AppHost.server().store();
        ARouter.getInstance().build("/notification/setting").navigation(main);
        Activity settings = AppHost.launchNextStarted(main);
        assertEquals(NotificationSettingActivity.class, settings.getClass());
        SwitchCompat winning = settings.findViewById(R.id.activityWinningSwitch);
        // The switch starts checked because the stored settings are loaded from the server for the
        // logged-in user.
        AppHost.idleUntil(winning::isChecked);
        assertTrue(winning.isChecked());
        // The switch is pressed before the click, as it is under a finger, so the toggle reaches
        // the app as a user's change.
        winning.setPressed(true);
        winning.performClick();
        AppHost.idleUntil(() -> !store.noticeSetting(uid, "enableRewardNotice"));
        assertFalse(store.noticeSetting(uid, "enableRewardNotice"));
        // Only the reward setting is written: the delivery setting of the same user keeps its
        // stored value.
        assertTrue(store.noticeSetting(uid, "enableDeliveryNotice"));
    }

    @Test
    public void pushRegistersTheDeviceAndAnOpenedPushIsReportedRead() throws Exception {
        Activity main = AppHost.startToMain();
        long uid = loggedIn(main, "13800000133");
        Store store = AppHost.server().store();
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // After login the app registers the push SDK's device id with the server; the wait ends
        // when the Store holds the same id for this user.
        AppHost.idleUntil(() -> deviceId.equals(store.pushDeviceId(uid)));
        assertEquals(deviceId, store.pushDeviceId(uid));

        long id = store.notifyUser(uid, 1, "恭喜中奖", "您抽中了一等奖。", "");
        // The opened-notification broadcast carries the notice id as a string inside the JSON
        // extra map. The receiver reads it and reports that notice as read.
        Intent opened = new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .setPackage(main.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "恭喜中奖")
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{\"id\":\"" + id + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        AppHost.idleUntil(() -> store.noticeDone(uid, id));
        assertTrue(store.noticeDone(uid, id));
    }
    @Test
    public void aPushedNotificationRaisesTheHomeBellBadge() throws Exception {
        Activity main = AppHost.startToMain();
        long uid = loggedIn(main, "13800000135");
        Store store = AppHost.server().store();
        // Login leaves other pages on top, so the test returns to the main page, where the bell
        // badge is laid out.
        AppHost.returnTo(main);
        TextView badge = main.findViewById(R.id.fragmentBadge);
        AppHost.idleUntil(() -> badge.isShown() && badge.getText().length() > 0);
        // Earlier notices and announcements may already count, so the test reads a baseline and
        // expects exactly one more. For example, a badge of 3 must read "4" after the push.
        int before = Integer.parseInt(badge.getText().toString());

        store.notifyUser(uid, 5, "开价通知", "您预订的商品已开价。", "");
        // A received notification carries no notice id; the app refreshes its count from the
        // server, which now includes the notice stored above.
        Intent pushed = new Intent(MessageReceiver.ACTION_RECEIVE)
                .setPackage(main.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_NOTIFICATION)
                .putExtra(MessageReceiver.EXTRA_TITLE, "开价通知")
                .putExtra(MessageReceiver.EXTRA_SUMMARY, "您预订的商品已开价。");
        RuntimeEnvironment.getApplication().sendBroadcast(pushed);
        AppHost.idleUntil(() -> String.valueOf(before + 1).contentEquals(badge.getText()));
        assertEquals(String.valueOf(before + 1), badge.getText().toString());
    }

    @Test
    public void theDeclaredPushPopupOpensWithTheNotice() throws Exception {
        Activity main = AppHost.startToMain();
        // Naming the class by string lets resolveActivity check that the manifest declares the
        // popup activity. It is then launched with the id 4 extra and must not finish itself on
        // start.
        Intent popup = new Intent().setClassName(main.getPackageName(), "cn.evbevan.cookapp.activity.PopupPushActivity")
                .putExtra(MessageReceiver.EXTRA_TITLE, "上新通知")
                .putExtra(MessageReceiver.EXTRA_EXTRA_MAP, "{\"id\":\"4\"}");
        assertNotNull(main.getPackageManager().resolveActivity(popup, 0));
        Activity opened = AppHost.launch(cn.evbevan.cookapp.activity.PopupPushActivity.class, popup);
        assertFalse(opened.isFinishing());
    }
}
