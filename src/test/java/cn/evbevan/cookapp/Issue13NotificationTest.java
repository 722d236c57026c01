package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.evbevan.cookapp.activity.NotificationActivity;
import localserver.Store;

/** Issue 13: the notification centre, its settings and push. */
@RunWith(RobolectricTestRunner.class)
public class Issue13NotificationTest {

    @Test
    public void bellOpensTheCentreWithTheUsersNoticeAndAClickMarksItRead() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000131");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000131");
        long id = store.notifyUser(uid, 2, "您的订单已发货", "订单 1001 已发货，请留意物流。", "");
        main.findViewById(R.id.fragmentThemeEnterNotification).performClick();
        Activity centre = AppHost.launchNextStarted(main);
        assertEquals(NotificationActivity.class, centre.getClass());
        AppHost.idleUntil(() -> AppHost.visibleTexts(centre).contains("您的订单已发货"));
        System.out.println("centre: " + AppHost.visibleTexts(centre));
        assertTrue(AppHost.visibleTexts(centre).toString(), AppHost.visibleTexts(centre).contains("您的订单已发货"));
        assertTrue(AppHost.visibleTexts(centre).contains("预售规则更新"));
        AppHost.click(centre, "您的订单已发货");
        AppHost.idleUntil(() -> store.noticeDone(uid, id));
        assertTrue(store.noticeDone(uid, id));
    }
}
