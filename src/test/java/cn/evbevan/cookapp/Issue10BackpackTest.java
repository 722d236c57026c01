package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;
import app.delivery.DeliveryOrderInfoFragment;
import cn.evbevan.cookapp.activity.ModelDeliveryActivity;
import cn.evbevan.cookapp.activity.OrderDeliveryActivity;
import cn.evbevan.cookapp.activity.PayResultActivity;
import localserver.Store;

/** Issue 10: the backpack: stored items, shipping or pick-up, shipments, merging. */
@RunWith(RobolectricTestRunner.class)
public class Issue10BackpackTest {

    /** Each test logs in its own user: the server lives as long as the test JVM. */
    private static int nextPhone = 1010;

    private String phone;

    private Store store() throws Exception {
        return AppHost.server().store();
    }

    /** Starts the app, logs in and puts the given SKUs (one item each) into the user's backpack. */
    private Activity mainWithItems(long... skus) throws Exception {
        Activity main = AppHost.startToMain();
        phone = "1380000" + (nextPhone++);
        AppHost.login(main, phone);
        // A session of an earlier test may still be held: wait for this user's own.
        Store store = store();
        AppHost.idleUntil(() -> {
            Long uid = store.userIdOf("+86" + phone);
            cn.evbevan.cookapp.bean.LoginBean bean = session.UserSession.getInstance().getLoginBean();
            return uid != null && bean != null && uid.equals(bean.getUserId());
        });
        for (long sku : skus) {
            store().addToBackpack("+86" + phone, sku, 1);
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

    /** Clicks the tab whose custom view shows TEXT, as a finger on the tab does. */
    private static void clickTab(Activity activity, String text) {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (!(view instanceof com.google.android.material.tabs.TabLayout.TabView)) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        AppHost.idle();
    }

    /** Clicks the list row that shows TEXT, as a finger on the row does. */
    private static void clickRow(Activity activity, String text) {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        AppHost.idle();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the main page: backpack -> "Delivery" -> select all -> ship; returns the confirm page once priced. */
    private Activity shipAll(Activity main) throws Exception {
        Activity bag = open(main, "/user/bag");
        AppHost.idleUntil(() -> AppHost.visibleTexts(bag).size() > 9);
        AppHost.click(bag, "Delivery");
        ModelDeliveryActivity ship = (ModelDeliveryActivity) AppHost.launchNextStarted(bag);
        AppHost.idleUntil(() -> AppHost.visibleTexts(ship).contains("全选") && ship.getMAdapter().getData().size() > 0);
        AppHost.click(ship, "全选");
        ship.getBinding().subtitleText.performClick();
        AppHost.idle();
        Activity order = AppHost.launchNextStarted(ship);
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).toString().contains("共"));
        return order;
    }

    private static DeliveryOrderInfoFragment confirmPage(Activity order) {
        return ((OrderDeliveryActivity) order).mFragment;
    }

    /** Ticks the agreement and submits the shown shipment; returns the next page the app opens. */
    private static Activity submit(Activity order) throws Exception {
        confirmPage(order).getBinding().agreementCheckBox.setChecked(true);
        confirmPage(order).getBinding().submitView.performClick();
        AppHost.idleUntil(order::isFinishing);
        return AppHost.launchNextStarted(order);
    }

    @Test
    public void shipForStorePickUpIsFreeAndLeavesTheBackpack() throws Exception {
        Activity main = mainWithItems(101, 301);
        Activity order = shipAll(main);
        clickTab(order, "门店自提");
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("共2件 门店自提"));
        List<String> texts = AppHost.visibleTexts(order);
        assertTrue(texts.toString(), texts.contains("营业时间: 10:00-21:00"));
        assertTrue(texts.toString(), texts.contains("星岚机甲 初号型 标准版"));

        Activity result = submit(order);
        assertEquals(PayResultActivity.class, result.getClass());
        AppHost.idleUntil(() -> ((PayResultActivity) result).getPayResult() != null);
        assertEquals(1, ((PayResultActivity) result).getPayResult().getResult());
        assertEquals(List.of(101L, 301L), store().backpackSkus("+86" + phone, "shipping"));
        assertTrue(store().backpackSkus("+86" + phone, "stored").isEmpty());
    }

    @Test
    public void shipToAddressPaysTheFeeFromBalance() throws Exception {
        Activity main = mainWithItems(601, 701);
        long uid = store().userIdOf("+86" + phone);
        store().addAddress(uid, "张三", "13800001010", "上海市", "上海市", "静安区", null, "示例路 1 号", 310106);
        store().setBalance(uid, "50.00");
        Activity order = shipAll(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("共2件 合计:"));
        List<String> texts = AppHost.visibleTexts(order);
        assertTrue(texts.toString(), texts.contains("上海市 上海市 静安区 示例路 1 号"));
        assertTrue(texts.toString(), texts.contains("￥12.00"));

        clickRow(order, "余额支付");
        Activity result = submit(order);
        assertEquals(PayResultActivity.class, result.getClass());
        assertEquals("38.00", store().balanceOf(uid));
        assertEquals(List.of(601L, 701L), store().backpackSkus("+86" + phone, "shipping"));
    }

    @Test
    public void dumpShip() throws Exception {
        Activity main = mainWithItems(101, 301);
        store().addToBackpack("+86" + phone, 601, 2);
        Activity bag = open(main, "/user/bag");
        AppHost.idleUntil(() -> AppHost.visibleTexts(bag).contains("林间小鹿 单只装"));
        System.out.println("BAG " + AppHost.visibleTexts(bag));
        Activity[] holder = new Activity[1];
        AppHost.click(bag, "Delivery");
        Activity ship = AppHost.launchNextStarted(bag);
        System.out.println("SHIP " + ship);
        AppHost.idleUntil(() -> AppHost.visibleTexts(ship).contains("林间小鹿 单只装"));
        System.out.println("SHIPTEXTS " + AppHost.visibleTexts(ship));
        AppHost.click(ship, "全选");
        ((cn.evbevan.cookapp.activity.ModelDeliveryActivity) ship).getBinding().subtitleText.performClick();
        AppHost.idle();
        Activity order = AppHost.launchNextStarted(ship);
        System.out.println("ORDER " + order);
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).toString().contains("共"));
        System.out.println("ORDERTEXTS " + AppHost.visibleTexts(order) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " prepared=" + store().deliveryPreparedCount());
        AppHost.click(order, "门店自提");
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).toString().contains("营业时间"));
        System.out.println("PICKUP " + AppHost.visibleTexts(order));
    }
}
