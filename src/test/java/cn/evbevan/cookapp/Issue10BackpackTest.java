package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;
import localserver.Store;

/** Issue 10: the backpack: stored items, shipping or pick-up, shipments, merging. */
@RunWith(RobolectricTestRunner.class)
public class Issue10BackpackTest {

    private static final String PHONE = "13800001010";

    private Store store() throws Exception {
        return AppHost.server().store();
    }

    /** Starts the app, logs in and puts the given SKUs (one item each) into the user's backpack. */
    private Activity mainWithItems(long... skus) throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, PHONE);
        for (long sku : skus) {
            store().addToBackpack("+86" + PHONE, sku, 1);
        }
        return main;
    }

    private Activity open(Activity from, String path) throws Exception {
        ARouter.getInstance().build(path).navigation(from);
        return AppHost.launchNextStarted(from);
    }

    @Test
    public void backpackShowsStoredItems() throws Exception {
        Activity main = mainWithItems(101, 301, 201);
        Activity bag = open(main, "/user/bag");
        AppHost.idleUntil(() -> AppHost.visibleTexts(bag).contains("林间小鹿 单只装"));
        List<String> texts = AppHost.visibleTexts(bag);
        AppHost.screenshot(bag, "issue10-backpack");
        assertTrue(texts.toString(), texts.contains("星岚机甲 初号型 标准版"));
        assertTrue(texts.toString(), texts.contains("赤隼机甲 预售版"));
    }
}
