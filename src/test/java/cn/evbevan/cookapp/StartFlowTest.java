/*
 * Starts the app from its launcher through AppHost and checks the screen it reaches by activity
 * class and visible texts; the second test starts the app twice in one run, so consent given on
 * the first start applies to the second.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.evbevan.cookapp.activity.SplashActivity;

/** Job 1: the app starts from its launcher, asks for consent once and shows the mall with the server's products. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void firstStartAsksConsentThenShowsProducts() throws Exception {
        Activity main = AppHost.startToMain();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).contains("星岚机甲 初号型"));
    }

    @Test
    public void secondStartSkipsTheConsentDialog() throws Exception {
        AppHost.startToMain();
        Activity splash = AppHost.launchLauncher();
        assertEquals(SplashActivity.class, splash.getClass());
        // Splash is expected to finish on its own, with no 同意 shown, before its next started
        // screen is launched.
        AppHost.idleUntil(() -> splash.isFinishing());
        assertTrue(!AppHost.visibleTexts(splash).contains("同意"));
        assertEquals(MainActivity.class, AppHost.launchNextStarted(splash).getClass());
    }
}
