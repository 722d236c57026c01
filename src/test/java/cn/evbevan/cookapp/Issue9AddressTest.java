package cn.evbevan.cookapp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Issue9AddressTest {

    @Test
    public void probe() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000009");
        AppHost.idle();
        System.out.println("MAIN " + AppHost.visibleTexts(main));
        System.out.println("click mine " + AppHost.click(main, "我的"));
        AppHost.idle();
        System.out.println("MINE " + AppHost.visibleTexts(main));
        System.out.println("click addr " + AppHost.click(main, "地址管理"));
        Activity addr = AppHost.launchNextStarted(main);
        System.out.println("ADDR " + addr);
        if (addr != null) {
            AppHost.idleUntil(() -> false);
            System.out.println("ADDR " + AppHost.visibleTexts(addr));
        }
    }
}
