package cn.evbevan.cookapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The app as a user starts it (run by {@link StartRunner}, not a test): from the launcher, with the local server;
 * agrees to the privacy policy and allows notifications, then reaches the main page. Prints what each screen shows
 * and writes its screenshot under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.server();
        Activity splash = AppHost.launchLauncher();
        AppHost.idleUntil(() -> AppHost.visibleTexts(splash).contains("同意"));
        show(splash, "1-splash");
        AppHost.click(splash, "同意");
        AppHost.answerPermissions(splash, true);
        Activity main = AppHost.launchNextStarted(splash);
        if (main == null) {
            show(splash, "2-splash");
            return;
        }
        AppHost.idleUntil(() -> AppHost.visibleTexts(main).size() > 12);
        show(main, "2-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        List<String> texts = AppHost.visibleTexts(activity);
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        texts.forEach(text -> System.out.println("   " + text.replace('\n', ' ')));
        System.out.println("   (screenshot " + AppHost.screenshot(activity, name) + ")");
    }
}
