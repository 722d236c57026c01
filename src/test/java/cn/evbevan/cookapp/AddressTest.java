/*
 * Robolectric tests that drive the shipping-address screens through AppHost and check what the
 * local server's Store records. Every test logs in a phone number of its own, which freshProcess
 * derives from the static users counter. The private helpers find shown rows and fields by their
 * text, and read the picker from the latest showing dialog. nextTap runs before each tap to get
 * past the app's one-tap-a-second throttle. A list screen only shows what a form saved after
 * returnResult has handed it the form's result.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.common.CommonUtils;
import cn.evbevan.cookapp.activity.AddressActivity;
import cn.evbevan.cookapp.activity.AddressAddActivity;
import cn.evbevan.cookapp.bean.AddressItem;
import com.alibaba.android.arouter.launcher.ARouter;
import localserver.Store;

/** Job 8: the user's shipping addresses, from Mine's 地址管理 and as the checkouts' picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Each test logs in a new user (the server lives on across the tests of the run). */
    private static int users;
    private static String PHONE;
    private static String USER;

    /** A new app process: the one-second click lock that the last test's looper never released is off. */
    @Before
    public void freshProcess() {
        CommonUtils.setLocked(false);
        // The first test gets 13800000910 and USER +8613800000910, and the next test gets
        // 13800000911, so each test's Store entries are its own.
        PHONE = "138000009" + (10 + users++);
        USER = "+86" + PHONE;
    }

    @Test
    public void addsAnAddressWithTheRegionPicker() throws Exception {
        Activity list = openAddressesFromMine();
        assertTrue(AppHost.click(list, "新增收货地址"));
        Activity form = AppHost.launchNextStarted(list);
        assertEquals(AddressAddActivity.class, form.getClass());

        fieldAfter(form, "收货人").setText("张三");
        fieldAfter(form, "手机号").setText("13912345678");
        fieldAfter(form, "详细地址").setText("一号楼101");
        // picked again (the picker opens on the first pick's streets): the latest pick is the one kept
        pickRegion(form, "北京市", "北京市", "东城区", "景山街道");
        // Only the street is tapped, because the picker reopens on the first pick's street level.
        pickRegion(form, "东华门街道");
        assertEquals("北京市 北京市 东城区 东华门街道", fieldAfter(form, "所在地区").getText().toString());
        // another province after that: while its cities show, the street tab does nothing and a city leads to its areas
        nextTap();
        fieldAfter(form, "所在地区").performClick();
        assertTrue(AppHost.idleUntil(() -> row(pickerView(), "东华门街道") != null));
        // The picker is still open on the street list from the reopen.
        pickerView().findViewById(R.id.dialogProvinceChoose).performClick();
        clickRow(pickerView(), "广东省");
        nextTap();
        // While 广州市 is still found as a row afterwards, this tab tap has left the city list in
        // place.
        pickerView().findViewById(R.id.dialogOtherChoose).performClick();
        clickRow(pickerView(), "广州市");
        assertTrue(row(pickerView(), "越秀区") != null);
        // Browsing without finishing a pick leaves the field's earlier value unchanged.
        assertEquals("北京市 北京市 东城区 东华门街道", fieldAfter(form, "所在地区").getText().toString());
        pickerView().findViewById(R.id.dialogContactClose).performClick();
        nextTap();
        assertTrue(AppHost.click(form, "保存"));
        // The save goes to the server, so the test waits for the form to finish before it reads
        // the Store.
        AppHost.idleUntil(form::isFinishing);

        // Store lines join name, phone, region names and detail with spaces.
        assertEquals(List.of("张三 13912345678 北京市 北京市 东城区 东华门街道 一号楼101"), store().addressesOf(USER));
        returnResult(list, form);
        AppHost.idleUntil(() -> AppHost.visibleTexts(list).contains("张三"));
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("13912345678"));
    }

    @Test
    public void setsTheDefaultEditsAndDeletesAfterConfirming() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, PHONE);
        // The login is taken as done once the Store no longer holds a code for USER.
        assertTrue(AppHost.idleUntil(() -> store().codeFor(USER) == null));
        store().addAddress(USER, "张三", "13912345678", "110101001", "一号楼101", true);
        store().addAddress(USER, "李四", "13698765432", "440304002", "二号楼202", false);
        Activity list = openAddresses(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(list).contains("李四"));

        nextTap();
        rowChild(list, "李四", R.id.viewCheck).performClick();
        // Index 1 is 李四's entry, which was added second. The default carries a trailing [default],
        // and the next assert checks that the earlier default lost it.
        AppHost.idleUntil(() -> store().addressesOf(USER).get(1).endsWith("[default]"));
        assertTrue(store().addressesOf(USER).get(1), store().addressesOf(USER).get(1).startsWith("李四"));
        assertTrue(!store().addressesOf(USER).get(0).endsWith("[default]"));

        nextTap();
        rowChild(list, "李四", R.id.viewAddressEdit).performClick();
        Activity form = AppHost.launchNextStarted(list);
        // The edit form fills its region field from the stored entry.
        assertEquals("广东省 深圳市 福田区 南园街道", fieldAfter(form, "所在地区").getText().toString());
        fieldAfter(form, "详细地址").setText("三号楼303");
        nextTap();
        assertTrue(AppHost.click(form, "保存"));
        AppHost.idleUntil(form::isFinishing);
        // The edited entry stays at index 1, so the edit changes the entry in place rather than
        // adding one.
        assertTrue(store().addressesOf(USER).toString(), store().addressesOf(USER).get(1).startsWith("李四 13698765432 广东省 深圳市 福田区 南园街道 三号楼303"));
        returnResult(list, form);

        nextTap();
        rowChild(list, "张三", R.id.viewAddressDel).performClick();
        // Deleting asks first, and the Store still holds both entries until 确定 is tapped.
        AppHost.idleUntil(() -> AppHost.visibleTexts(list).contains("确定要删除改地址吗?"));
        assertEquals(2, store().addressesOf(USER).size());
        assertTrue(AppHost.click(list, "确定"));
        AppHost.idleUntil(() -> !AppHost.visibleTexts(list).contains("张三"));
        assertEquals(1, store().addressesOf(USER).size());
        assertTrue(store().addressesOf(USER).get(0).startsWith("李四"));
    }

    @Test
    public void theFormSaysWhatIsMissingAndSendsNothing() throws Exception {
        Activity list = openAddressesFromMine();
        AppHost.click(list, "新增收货地址");
        Activity form = AppHost.launchNextStarted(list);

        // Each failed save leaves the form open and shows a toast naming the first missing or
        // wrong field, checked in the order name, phone, region, detail.
        assertEquals("请输入姓名", saveAndToast(form));
        fieldAfter(form, "收货人").setText("张三");
        // Ten digits are rejected as a phone number.
        fieldAfter(form, "手机号").setText("1391234567");
        assertEquals("请输入正确手机号", saveAndToast(form));
        fieldAfter(form, "手机号").setText("13912345678");
        assertEquals("请填写地址", saveAndToast(form));
        pickRegion(form, "广东省", "广州市", "越秀区", "北京街道");
        // A detail of spaces only counts as empty.
        fieldAfter(form, "详细地址").setText("   ");
        assertEquals("请填写详细地址", saveAndToast(form));
        assertTrue(!form.isFinishing());
        assertEquals(List.of(), store().addressesOf(USER));
    }

    @Test
    public void aCheckoutPicksAnAddressFromTheList() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, PHONE);
        assertTrue(AppHost.idleUntil(() -> store().codeFor(USER) == null));
        store().addAddress(USER, "王五", "13512345678", "110102003", "四号楼404", true);
        // Opens the list by route, as a checkout does, so that a tap returns a result instead of
        // opening the edit form.
        ARouter.getInstance().build("/user/address").navigation(main);
        Activity picker = AppHost.launchNextStarted(main);
        AppHost.idleUntil(() -> AppHost.visibleTexts(picker).contains("王五"));
        clickRow(picker, "王五");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked AddressItem travels under the extra "data" together with its street and
        // numeric region code.
        AddressItem item = shadowOf(picker).getResultIntent().getParcelableExtra("data");
        assertEquals("新街口街道", item.getStreet());
        assertEquals(110102003L, item.getRegionCode());
    }

    // ---- the steps ----

    private static Store store() {
        try {
            // IOException is rethrown unchecked so that the lambdas passed to idleUntil can call
            // store().
            return AppHost.server().store();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** From the start: logs in, opens Mine and its 地址管理 row. */
    private static Activity openAddressesFromMine() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, PHONE);
        assertTrue(AppHost.idleUntil(() -> store().codeFor(USER) == null));
        return openAddresses(main);
    }

    /**
     * The caller must already be logged in. The wait for 新增收货地址 lets the list screen finish
     * loading.
     */
    private static Activity openAddresses(Activity main) throws Exception {
        assertTrue(AppHost.click(main, "我的"));
        clickRow(main, "地址管理");
        Activity list = AppHost.launchNextStarted(main);
        assertEquals(AddressActivity.class, list.getClass());
        AppHost.idleUntil(() -> AppHost.visibleTexts(list).contains("新增收货地址"));
        return list;
    }

    /** Opens the region picker from the form and taps the names level by level. */
    private static void pickRegion(Activity form, String... names) {
        nextTap();
        fieldAfter(form, "所在地区").performClick();
        for (String name : names) {
            assertTrue(name, AppHost.idleUntil(() -> row(pickerView(), name) != null));
            clickRow(pickerView(), name);
        }
        // The field stays empty until a whole path down to a street is picked, so this wait marks
        // the picker closing with a choice.
        AppHost.idleUntil(() -> !fieldAfter(form, "所在地区").getText().toString().isEmpty());
    }

    /** Lets a second pass: the app's screens take one tap a second (CommonUtils.isFastClick, throttleFirst). */
    private static void nextTap() {
        try {
            // Both clocks move: the sleep passes 1.1 s of wall time, and idleFor advances the main
            // looper by a second, so a throttle timed by either lets the next tap through.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View pickerView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the last one was dismissed, which makes row()
        // return null as well.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static String saveAndToast(Activity form) {
        // Reset first so the toast read afterwards comes from this save. With no toast shown, the
        // result is null.
        ShadowToast.reset();
        nextTap();
        AppHost.click(form, "保存");
        AppHost.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The form field that follows the label TEXT. */
    private static TextView fieldAfter(Activity activity, String label) {
        View title = find(activity.getWindow().getDecorView(), label);
        ViewGroup parent = (ViewGroup) title.getParent();
        // Relies on the label and its field being adjacent siblings, with the field directly after
        // the label.
        return (TextView) parent.getChildAt(parent.indexOfChild(title) + 1);
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity from, Activity finished) {
        // The finished screen's own intent serves as the request, and its result code and data go
        // to FROM's onActivityResult.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppHost.idle();
    }

    private static void clickRow(Activity activity, String text) {
        clickRow(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the list row (the RecyclerView item) that shows TEXT. */
    private static void clickRow(View root, String text) {
        // Every row click waits out the tap throttle first, so callers need no nextTap of their
        // own.
        nextTap();
        View row = row(root, text);
        assertTrue(text, row != null);
        row.performClick();
        AppHost.idle();
    }

    private static View rowChild(Activity activity, String text, int id) {
        return row(activity.getWindow().getDecorView(), text).findViewById(id);
    }

    /** The shown list row (a RecyclerView item) that holds TEXT, or null. */
    private static View row(View view, String text) {
        // Hidden subtrees are skipped, so rows on pages that are not shown cannot match.
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    // Searching inside the matching item returns the innermost row, so a list
                    // nested in a pager page yields its own item rather than the whole page.
                    View inner = row(list.getChildAt(i), text); // a list inside a page of a pager
                    return inner != null ? inner : list.getChildAt(i);
                }
            }
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = row(((ViewGroup) view).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first shown TextView whose text equals TEXT. Unlike AppHost.find,
     * it does not skip pager pages laid out beside the pager.
     */
    private static View find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
