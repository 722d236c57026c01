/*
 * Reads the running application under Robolectric and checks its class, the router instance and
 * the notification channels its onCreate registered.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TreeSet;

import cn.evbevan.cookapp.application.JlApplication;

/** The app's start: the application class of the manifest runs its onCreate whole under the host. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsRouterAndNotificationChannels() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof JlApplication);
        assertNotNull(ARouter.getInstance());
        // A TreeSet sorts the "id name" strings, so the comparison doesn't depend on the order in
        // which the notification manager returns channels.
        TreeSet<String> channels = new TreeSet<>();
        for (NotificationChannel channel : application.getSystemService(NotificationManager.class).getNotificationChannels()) {
            channels.add(channel.getId() + " " + channel.getName());
        }
        // Each entry joins a channel's id and name: for example, 122941 and 订单通知 become "122941
        // 订单通知".
        assertEquals("[122941 订单通知, 122943 平台活动, 122944 系统公告]", channels.toString());
    }
}
