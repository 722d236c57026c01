package cn.evbevan.cookapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Issue12PointsTest {

    @Test
    public void explore() throws Exception {
        Activity main = AppHost.startToMain();
        System.out.println("MAIN: " + AppHost.visibleTexts(main));
        AppHost.login(main, "13800000012");
        AppHost.idle();
        System.out.println("AFTER LOGIN: " + AppHost.visibleTexts(main));
        System.out.println("CLICK 我的: " + AppHost.click(main, "我的"));
        AppHost.idleUntil(() -> false);
        System.out.println("MINE: " + AppHost.visibleTexts(main));
    }
}
