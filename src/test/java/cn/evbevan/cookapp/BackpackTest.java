/*
 * Robolectric tests that drive the app's backpack screens against the local server's Store and
 * check both what the screens show and what the Store records afterwards. Each test seeds a fresh
 * user and its items in the Store, logs in through the UI, then walks through shipping, store
 * pick-up, paying, cancelling, merging and searching. The helpers chain: mainWithItems logs in and
 * sets phone, open navigates by ARouter path, shipAll goes from the backpack through the shipping
 * page to the priced confirm page and keeps the shipping page in ship, and submit sends the
 * confirm page. Store calls keyed by phone need mainWithItems to have run first in the same test.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.evbevan.cookapp.MainActivity;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import app.binding.SearchInputBinding;
import app.delivery.BagFragment2;
import app.delivery.DeliveryListFragment;
import app.delivery.DeliveryOrderInfoFragment;
import app.delivery.ModelSynthesisFragment;
import cn.evbevan.cookapp.activity.ModelSynthesisActivity;
import cn.evbevan.cookapp.bean.BagModelBean;
import cn.evbevan.cookapp.activity.ModelDeliveryActivity;
import cn.evbevan.cookapp.activity.OrderDeliveryActivity;
import cn.evbevan.cookapp.activity.OrderSearchActivity;
import cn.evbevan.cookapp.activity.PayResultActivity;
import localserver.Store;

/** The backpack: stored items, shipping or pick-up, shipments, merging. */
@RunWith(RobolectricTestRunner.class)
public class BackpackTest {

    /** Each test logs in its own user: the server lives as long as the test JVM. */
    private static int nextPhone = 1010;

    /**
     * Set by mainWithItems and read by every Store call of the test; the Store keys users by "+86"
     * plus this number, while the login screen gets the bare number.
     */
    private String phone;

    /**
     * Fetched from AppHost on each call rather than kept in a field.
     */
    private Store store() throws Exception {
        return AppHost.server().store();
    }

    /** Starts the app, logs in and puts the given SKUs (one item each) into the user's backpack. */
    private Activity mainWithItems(long... skus) throws Exception {
        Activity main = AppHost.startToMain();
        // The static counter gives each test its own number: with nextPhone at 1010 this is
        // "13800001010", and the next test gets "13800001011".
        phone = "1380000" + (nextPhone++);
        // The user and its items exist before the login, so no list the login loads can predate them.
        store().addUser("+86" + phone);
        // Each SKU is added with a count of 1, so a SKU listed twice, as in mergeItemsIntoTarget,
        // becomes two separate backpack entries.
        for (long sku : skus) {
            store().addToBackpack("+86" + phone, sku, 1);
        }
        AppHost.login(main, phone);
        // A session of an earlier test may still be held: wait for this user's own.
        Store store = store();
        // The result is ignored here: if the wait runs out, the test's later assertions are what
        // fail.
        AppHost.idleUntil(() -> {
            Long uid = store.userIdOf("+86" + phone);
            cn.evbevan.cookapp.bean.LoginBean bean = session.UserSession.getInstance().getLoginBean();
            // Matching the Store's id for this phone against the session's id keeps a session
            // still held from an earlier test from passing the wait.
            return uid != null && bean != null && uid.equals(bean.getUserId());
        });
        return main;
    }

    /**
     * Navigates by ARouter path from the given activity and returns the activity that this
     * navigation started.
     */
    private Activity open(Activity from, String path) throws Exception {
        ARouter.getInstance().build(path).navigation(from);
        return AppHost.launchNextStarted(from);
    }

    @Test
    public void backpackShowsStoredItems() throws Exception {
        Activity main = mainWithItems(101, 301, 201);
        // 背包 in the main page's bottom navigation shows the backpack page
        AppHost.click(main, "背包");
        // Index 3 of the main pager is the backpack page that the tab click must select.
        assertEquals(3, ((app.binding.BottomNavPagerBinding) ((MainActivity) main).getBinding()).viewPager.getCurrentItem());
        // requireView throws if the fragment's view does not exist yet, so this runs only after
        // the click has selected the page.
        android.view.View bag = ((androidx.fragment.app.Fragment) ((MainActivity) main).mPageAdapter.getItems().get(3)).requireView();
        assertTrue(AppHost.idleUntil(() -> AppHost.find(bag, "林间小鹿 单只装") != null));
        // A layout pass first, so the screenshot captures the list as laid out.
        AppHost.layOut(main);
        AppHost.screenshot(main, "backpack");
        assertTrue(AppHost.find(bag, "星岚机甲 初号型 标准版") != null && AppHost.find(bag, "赤隼机甲 预售版") != null);
    }

    @Test
    public void loggedOutBackpackAsksToLogIn() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.click(main, "背包");
        android.view.View bag = ((androidx.fragment.app.Fragment) ((MainActivity) main).mPageAdapter.getItems().get(3)).requireView();
        // No mainWithItems here, so nobody is logged in; laidOut is chained in front so each poll
        // also lays the page out.
        assertTrue(AppHost.idleUntil(() -> laidOut(main) && AppHost.find(bag, "还没有登录哦~") != null));
        assertTrue(AppHost.find(bag, "登录") != null);
    }

    /** Clicks the tab whose custom view shows TEXT, as a finger on the tab does. */
    private static void clickTab(Activity activity, String text) {
        // The text must be shown inside a tab: the loop climbs parents until it reaches a TabView
        // and has no other way to stop.
        android.view.View view = AppHost.find(activity.getWindow().getDecorView(), text);
        while (!(view instanceof com.google.android.material.tabs.TabLayout.TabView)) {
            view = (android.view.View) view.getParent();
        }
        // Clicking the TabView selects the tab as a tap does; idle lets the switch and any loading
        // it starts run.
        view.performClick();
        AppHost.idle();
    }

    /** Lays the page out again: the bag's pager shows the tab's page on a layout pass, which a loaded run may not have had yet. */
    private static boolean laidOut(Activity activity) {
        // Returns true every time, so it can be &&-ed into an idleUntil condition and force a
        // layout pass on each poll.
        AppHost.layOut(activity);
        return true;
    }

    /** The shipping page that shipAll went through. */
    private ModelDeliveryActivity ship;

    /** From the main page: backpack -> "发货" -> select all -> ship; returns the confirm page once priced. */
    private Activity shipAll(Activity main) throws Exception {
        Activity bag = open(main, "/user/bag");
        // More than nine visible texts is the sign that the backpack list has loaded.
        AppHost.idleUntil(() -> AppHost.visibleTexts(bag).size() > 9);
        AppHost.click(bag, "发货");
        // "发货" starts the shipping page; it is kept in the field so a test can return to it after
        // the result page.
        ship = (ModelDeliveryActivity) AppHost.launchNextStarted(bag);
        // Both checks are needed: clicking "全选" before any row is loaded would select nothing.
        AppHost.idleUntil(() -> AppHost.visibleTexts(ship).contains("全选") && ship.getMAdapter().getData().size() > 0);
        AppHost.click(ship, "全选");
        // The subtitle text serves as the ship button.
        ship.getBinding().subtitleText.performClick();
        AppHost.idle();
        Activity order = AppHost.launchNextStarted(ship);
        // The confirm page shows "共" only once the shipment has been priced.
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).toString().contains("共"));
        return order;
    }

    private static DeliveryOrderInfoFragment confirmPage(Activity order) {
        // The confirm page's content lives in this fragment, which holds the binding and the buy
        // info.
        return ((OrderDeliveryActivity) order).mFragment;
    }

    /** Ticks the agreement and submits the shown shipment; returns the next page the app opens. */
    private static Activity submit(Activity order) throws Exception {
        // The box is ticked directly instead of by a tap, so the submit below is not held up by an
        // unticked agreement.
        confirmPage(order).getBinding().agreementCheckBox.setChecked(true);
        confirmPage(order).getBinding().submitView.performClick();
        // A successful submit finishes the confirm page; only after that is the next started
        // activity the page that submit opened.
        AppHost.idleUntil(order::isFinishing);
        return AppHost.launchNextStarted(order);
    }

    @Test
    public void shipForStorePickUpIsFreeAndLeavesTheBackpack() throws Exception {
        Activity main = mainWithItems(101, 301);
        Activity order = shipAll(main);
        // Switches the confirm page from delivery to store pick-up; the summary then reads "共2件
        // 门店自提".
        clickTab(order, "门店自提");
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("共2件 门店自提"));
        List<String> texts = AppHost.visibleTexts(order);
        assertTrue(texts.toString(), texts.contains("营业时间: 10:00-21:00"));
        assertTrue(texts.toString(), texts.contains("星岚机甲 初号型 标准版"));

        Activity result = submit(order);
        assertEquals(PayResultActivity.class, result.getClass());
        AppHost.idleUntil(() -> ((PayResultActivity) result).getPayResult() != null);
        // The result is polled because the page fills it from an answer; 1 is the value a free
        // pick-up shipment yields here.
        assertEquals(1, ((PayResultActivity) result).getPayResult().getResult());
        // Both items moved to the "shipping" state, listed in the order they were added; none
        // remain stored.
        assertEquals(List.of(101L, 301L), store().backpackSkus("+86" + phone, "shipping"));
        assertTrue(store().backpackSkus("+86" + phone, "stored").isEmpty());

        // back from the result, the shipping page lists what the backpack holds now: nothing
        result.finish();
        // Returning to the shipping page makes it reload its list from the server, which now has
        // nothing stored.
        AppHost.returnTo(ship);
        AppHost.idleUntil(() -> ship.getMAdapter().getData().isEmpty());
        assertTrue(ship.getMAdapter().getData().isEmpty());
    }

    /** Opens the wallet (Mine's balance opens /user/wallet) and waits until it shows TEXTS. */
    private Activity walletShowing(Activity main, String... texts) throws Exception {
        // Waits for all the given texts, so the caller can check a record and the balance
        // together.
        Activity wallet = open(main, "/user/wallet");
        AppHost.idleUntil(() -> AppHost.visibleTexts(wallet).containsAll(List.of(texts)));
        return wallet;
    }

    @Test
    public void shipToAddressPaysTheFeeFromBalance() throws Exception {
        Activity main = mainWithItems(601, 701);
        // The id is needed because balanceOf takes the user id, not the phone.
        long uid = store().userIdOf("+86" + phone);
        store().addAddress("+86" + phone, "张三", "13800001010", "110101001", "示例路 1 号", true);
        // Seeds 50.00 in the balance before shipping, so the 12.00 fee can be paid from it.
        store().changeBalance("+86" + phone, false, "50.00", "充值");
        Activity order = shipAll(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("共2件 合计:"));
        List<String> texts = AppHost.visibleTexts(order);
        // The confirm page shows the seeded address with its region names in front of the street
        // line.
        assertTrue(texts.toString(), texts.contains("北京市 北京市 东城区 东华门街道 示例路 1 号"));
        // Delivering these two items to an address costs ￥12.00.
        assertTrue(texts.toString(), texts.contains("￥12.00"));

        // Chooses balance payment before submitting.
        AppHost.clickRow(order, "余额支付");
        Activity result = submit(order);
        assertEquals(PayResultActivity.class, result.getClass());
        // Worked through: 50.00 seeded minus the 12.00 fee leaves 38.00.
        assertEquals("38.00", store().balanceOf(uid).toPlainString());
        assertEquals(List.of(601L, 701L), store().backpackSkus("+86" + phone, "shipping"));
        // the wallet's newest record is the fee, with the balance after it
        Activity wallet = walletShowing(main, "-12.00", "余额：38.00");
        // Repeated as an assertion because an expired wait is not itself a failure; the message
        // lists what the wallet showed.
        assertTrue(AppHost.visibleTexts(wallet).toString(), AppHost.visibleTexts(wallet).containsAll(List.of("-12.00", "余额：38.00")));
    }

    @Test
    public void shipmentsListDetailAndCancel() throws Exception {
        Activity main = mainWithItems(301, 601);
        store().addAddress("+86" + phone, "张三", "13800001010", "110101001", "示例路 1 号", true);
        store().changeBalance("+86" + phone, false, "50.00", "充值");
        Activity order = shipAll(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("共2件 合计:"));
        AppHost.clickRow(order, "余额支付");
        // Pays the 12.00 fee from the balance, leaving 38.00; the page this opens is not needed.
        submit(order);

        Activity bag = open(main, "/user/bag");
        // The bag here needs only more than five texts before its tabs can be used.
        AppHost.idleUntil(() -> AppHost.visibleTexts(bag).size() > 5);
        clickTab(bag, "已申请");
        // The applied tab's list appears only after a layout pass, hence laidOut on each poll.
        AppHost.idleUntil(() -> laidOut(bag) && AppHost.visibleTexts(bag).contains("林间小鹿 单只装"));
        Thread.sleep(1100);
        // The row shows the shipment's state text; clicking it opens the shipment's detail page.
        AppHost.clickRow(bag, "已申请发货");
        Activity detail = AppHost.launchNextStarted(bag);
        // The detail page is ready once a text containing "BP", the shipment number, is shown.
        AppHost.idleUntil(() -> AppHost.visibleTexts(detail).toString().contains("BP"));
        List<String> texts = AppHost.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("林间小鹿 单只装"));
        // 复制 puts the shipment number shown on the clipboard
        String number = texts.stream().filter(text -> text.contains("BP")).findFirst().get();
        assertTrue(AppHost.click(detail, "复制"));
        android.content.ClipboardManager clipboard = detail.getSystemService(android.content.ClipboardManager.class);
        // The clipboard's first item must hold exactly the number shown.
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Thread.sleep(1100);
        AppHost.click(detail, "取消发货");
        // "取消发货" asks for confirmation; "确定取消" confirms it.
        AppHost.click(detail, "确定取消");
        // Polls the Store until both items are stored again; a failed read counts as not yet.
        AppHost.idleUntil(() -> {
            try {
                return store().backpackSkus("+86" + phone, "stored").size() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(List.of(301L, 601L), store().backpackSkus("+86" + phone, "stored"));
        // the fee paid by balance comes back, recorded in the wallet
        Activity wallet = walletShowing(main, "+12.00", "余额：50.00");
        // Worked through: the refund of 12.00 takes the balance from 38.00 back to 50.00.
        assertTrue(AppHost.visibleTexts(wallet).toString(), AppHost.visibleTexts(wallet).containsAll(List.of("+12.00", "余额：50.00")));
    }

    @Test
    public void mergeItemsIntoTarget() throws Exception {
        // 301 is listed twice, so the user holds four items: two 301s, one 601 and one 701.
        Activity main = mainWithItems(301, 301, 601, 701);
        Activity bag = open(main, "/user/bag");
        AppHost.idleUntil(() -> AppHost.visibleTexts(bag).size() > 9);
        AppHost.click(bag, "合成");
        ModelSynthesisActivity merge = (ModelSynthesisActivity) AppHost.launchNextStarted(bag);
        ModelSynthesisFragment page = merge.getMModelSynthesisFragment();
        // Items and target come in separate answers; the item list is complete at three rows.
        AppHost.idleUntil(() -> page.mAdapter.getData().size() == 3);
        // the target comes with its own answer
        AppHost.idleUntil(() -> AppHost.visibleTexts(merge).contains("星岚机甲 初号型 豪华版"));
        List<String> texts = AppHost.visibleTexts(merge);
        assertTrue(texts.toString(), texts.contains("星岚机甲 初号型 豪华版"));

        // A tap on the target that is already chosen keeps it chosen.
        AppHost.layOut(merge);
        // Finds the index of the target that is already selected; at least one must be, or the
        // loop runs past the list.
        List<?> targets = page.mAdapter2.getData();
        int chosen = 0;
        while (!((BagModelBean) targets.get(chosen)).getMIsSelect()) {
            chosen++;
        }
        // The row is clicked through its view holder, which exists only because of the layout pass
        // above.
        page.mAdapter2.getRecyclerView().findViewHolderForAdapterPosition(chosen).itemView.performClick();
        AppHost.idle();
        assertTrue(((BagModelBean) targets.get(chosen)).getMIsSelect());

        // Two 林间小鹿 (2 x 89.00) are worth less than the target's 299.00: refused, nothing moves.
        select(page, 301L);
        AppHost.click(merge, "确认合成");
        AppHost.idleUntil(() -> "所选物品价值不足，无法合成".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("所选物品价值不足，无法合成", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // With the 雷鸣战车 (129.00) they reach it: the three are used up and the target lands in the backpack.
        select(page, 601L);
        Thread.sleep(1100);
        AppHost.click(merge, "确认合成");
        AppHost.idleUntil(() -> "合成成功，物品已到您的背包".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // 701 was not selected and stays; the target's SKU 102 is added after it.
        assertEquals(List.of(701L, 102L), store().backpackSkus("+86" + phone, "stored"));
        // The three items used move to the "merged" state, in the order they were held.
        assertEquals(List.of(301L, 301L, 601L), store().backpackSkus("+86" + phone, "merged"));
    }

    /** The page of TYPE among the backpack's tabs (the bag's pager keeps all three). */
    private static <T extends androidx.fragment.app.Fragment> T page(Activity bag, Class<T> type) {
        // The bag's content is a fragment in activityContainer, and its tab pages are that
        // fragment's children.
        androidx.fragment.app.Fragment host = ((androidx.fragment.app.FragmentActivity) bag).getSupportFragmentManager()
                .findFragmentById(R.id.activityContainer);
        for (androidx.fragment.app.Fragment f : host.getChildFragmentManager().getFragments()) {
            // The first child of the asked type is returned; none of that type fails the test.
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the backpack");
    }

    /** The SKUs of the user's items in STATE, or none while the server cannot be read. */
    private List<Long> held(String state) {
        // A failed Store read yields an empty list, so this can sit inside an idleUntil condition,
        // which cannot throw.
        try {
            return store().backpackSkus("+86" + phone, state);
        } catch (Exception e) {
            return List.of();
        }
    }

    private static boolean shows(androidx.fragment.app.Fragment page, String text) {
        // False while the page has no view yet, so it can be polled before the tab has been shown.
        return page.getView() != null && AppHost.find(page.getView(), text) != null;
    }

    @Test
    public void mergeHistoryTabShowsTheTargetAndTheItemsUsed() throws Exception {
        Activity main = mainWithItems(301, 301, 601);
        Activity bag = open(main, "/user/bag");
        AppHost.idleUntil(() -> AppHost.visibleTexts(bag).size() > 9);
        AppHost.click(bag, "合成");
        ModelSynthesisActivity merge = (ModelSynthesisActivity) AppHost.launchNextStarted(bag);
        ModelSynthesisFragment mergePage = merge.getMModelSynthesisFragment();
        // the items and the target come in two answers; 确认合成 sends nothing before the target is there
        AppHost.idleUntil(() -> mergePage.mAdapter.getData().size() == 3 && mergePage.getSelectedModel() != null);
        select(mergePage, 301L);
        select(mergePage, 601L);
        AppHost.click(merge, "确认合成");
        // Polls the Store rather than the screen: the merge is done once three items are in the
        // "merged" state.
        assertTrue(AppHost.idleUntil(() -> held("merged").size() == 3));

        merge.finish();
        // Back on the bag, the "已合成" tab is chosen to show the merge history.
        AppHost.returnTo(bag);
        clickTab(bag, "已合成");
        BagFragment2 history = page(bag, BagFragment2.class);
        // The history shows the target together with each item used up for it.
        AppHost.idleUntil(() -> laidOut(bag) && shows(history, "星岚机甲 初号型 豪华版"));
        assertTrue(shows(history, "星岚机甲 初号型 豪华版"));
        assertTrue(shows(history, "林间小鹿 单只装"));
        assertTrue(shows(history, "雷鸣战车 沙色"));
    }

    @Test
    public void shipmentSearchFindsByItemName() throws Exception {
        Activity main = mainWithItems(301);
        Activity order = shipAll(main);
        clickTab(order, "门店自提");
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("共1件 门店自提"));
        submit(order);

        // The search box above the shipments in the backpack's "applied" tab.
        Activity bag = open(main, "/user/bag");
        AppHost.idleUntil(() -> AppHost.visibleTexts(bag).size() > 5);
        clickTab(bag, "已申请");
        DeliveryListFragment shipments = page(bag, DeliveryListFragment.class);
        AppHost.idleUntil(() -> laidOut(bag) && shows(shipments, "林间小鹿 单只装"));
        // The search field is the EditText inside the shipments tab's search-input binding.
        EditText field = shipments.getBinding().searchInput.mBindView.activityNameInput;
        // Only 301 was shipped, so "雷鸣" matches no shipment and the row disappears.
        field.setText("雷鸣");
        AppHost.idleUntil(() -> laidOut(bag) && !shows(shipments, "林间小鹿 单只装"));
        assertFalse(shows(shipments, "林间小鹿 单只装"));
        // "林间" matches the shipped item's name again, bringing the row back.
        field.setText("林间");
        AppHost.idleUntil(() -> laidOut(bag) && shows(shipments, "林间小鹿 单只装"));
        assertTrue(shows(shipments, "已申请发货"));

        // The search page for shipments (/order/search with data 1; no view of the app opens it).
        ARouter.getInstance().build("/order/search").withInt("data", 1).navigation(bag);
        // The search page started by the ARouter navigation just above.
        Activity search = AppHost.launchNextStarted(bag);
        EditText searchField = ((SearchInputBinding) ((OrderSearchActivity) search).getBinding()).searchInput.mBindView.activityNameInput;
        searchField.setText("林间");
        // Fires the keyboard's search action on the field, as pressing search on the soft keyboard
        // does.
        searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idleUntil(() -> AppHost.visibleTexts(search).contains("林间小鹿 单只装"));
        assertTrue(AppHost.visibleTexts(search).contains("已申请发货"));
    }

    @Test
    public void selectAllOverOneHundredItemsIsRefused() throws Exception {
        Activity main = mainWithItems();
        // Adds 101 items of SKU 301 at once: one over the 100-item limit.
        store().addToBackpack("+86" + phone, 301, 101);
        Activity bag = open(main, "/user/bag");
        AppHost.idleUntil(() -> AppHost.visibleTexts(bag).size() > 9);
        AppHost.click(bag, "发货");
        ModelDeliveryActivity ship = (ModelDeliveryActivity) AppHost.launchNextStarted(bag);
        // All 101 rows must be loaded before "全选" so the limit is actually exceeded.
        AppHost.idleUntil(() -> ship.getMAdapter().getData().size() == 101);
        AppHost.click(ship, "全选");
        assertEquals("单次最多发货100个物品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ship.getBinding().subtitleText.performClick();
        AppHost.idle();
        // Nothing was selected and the ship button opens nothing.
        assertEquals(0, ship.getPendingCount());
        // Null means the ship button started no activity.
        assertEquals(null, org.robolectric.Shadows.shadowOf(ship).getNextStartedActivity());
    }

    @Test
    public void deliveryWithoutAnAddressIsRefused() throws Exception {
        // No address is seeded, so a delivery shipment lacks its destination.
        Activity main = mainWithItems(601);
        Activity order = shipAll(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("共1件 合计:"));
        AppHost.clickRow(order, "支付宝");
        confirmPage(order).getBinding().agreementCheckBox.setChecked(true);
        confirmPage(order).getBinding().submitView.performClick();
        AppHost.idleUntil(() -> "请填写收货地址".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("请填写收货地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the confirm page open, and the item stays stored.
        assertFalse(order.isFinishing());
        assertEquals(List.of(601L), store().backpackSkus("+86" + phone, "stored"));
    }

    /** Ticks the rows of SKU in the merge page's item list, as the row's check does. */
    private static void select(ModelSynthesisFragment page, long sku) {
        // Sets the selection flag on each matching bean directly, the state the row's check would
        // set.
        for (Object row : page.mAdapter.getData()) {
            BagModelBean bean = (BagModelBean) row;
            if (bean.getSkuId() == sku) {
                bean.setMIsSelect(true);
            }
        }
        // The beans were changed behind the adapter's back, so the rows must be redrawn for the
        // page to show them ticked.
        page.mAdapter.notifyDataSetChanged();
        AppHost.idle();
    }

    @Test
    public void feeNotCoveredByBalanceIsRefusedAndAlipayLeavesTheShipmentUnpaid() throws Exception {
        Activity main = mainWithItems(601);
        long uid = store().userIdOf("+86" + phone);
        store().addAddress("+86" + phone, "李四", "13800002020", "110102003", "示例街 2 号", true);
        // A balance of 5.00, which does not cover this shipment's fee.
        store().changeBalance("+86" + phone, false, "5.00", "充值");
        Activity order = shipAll(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(order).contains("共1件 合计:"));

        AppHost.clickRow(order, "余额支付");
        confirmPage(order).getBinding().agreementCheckBox.setChecked(true);
        confirmPage(order).getBinding().submitView.performClick();
        AppHost.idleUntil(() -> "余额不足".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refused payment changed neither the balance nor the item's state.
        assertEquals("5.00", store().balanceOf(uid).toPlainString());
        assertEquals(List.of(601L), store().backpackSkus("+86" + phone, "stored"));

        Thread.sleep(1100);
        // The agreement stays ticked from the first attempt, so only the payment row is changed
        // before submitting again.
        AppHost.clickRow(order, "支付宝");
        confirmPage(order).getBinding().submitView.performClick();
        // The buy info arrives with the server's answer to the Alipay submit.
        AppHost.idleUntil(() -> confirmPage(order).getBuyInfo() != null);
        // The shipment exists but is not paid, and the balance was not used for it.
        assertEquals(false, confirmPage(order).getBuyInfo().getPaid());
        assertEquals("5.00", store().balanceOf(uid).toPlainString());
    }
}
