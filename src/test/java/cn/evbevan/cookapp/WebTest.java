/*
 * Exercises web pages and their JS bridge, sharing, clipboard share codes, customer service,
 * themes, feedback and egg checkout through Robolectric, against the local server that AppHost
 * runs. Bridge handlers are called straight from the BridgeWebView's private handler map, as a
 * page would call them, and each answer is caught in an AtomicReference. callFromPage reads that
 * answer at once, while callFromPageLater hands back the reference for later polling. fragment and
 * findView locate fragments and views along the taps a user would make. releaseTapGuard clears the
 * app's click lock before each test and between quick taps within one.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.binding.EditorTabBinding;
import app.bridge.JsBridgeListener;
import app.common.LoginHelper;
import app.config.Analytics;
import app.delivery.HomeFragment;
import app.delivery.MineFragment;
import app.dialog.PayDialogFragment2;
import cn.evbevan.cookapp.activity.FeedbackActivity;
import cn.evbevan.cookapp.activity.MainScenesActivity;
import cn.evbevan.cookapp.activity.SettingActivity;
import cn.evbevan.cookapp.activity.WebActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import skincolor.SkinCache;

/**
 * Web pages and their JS bridge, sharing, share codes, customer service, themes, feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Before
    public void releaseTapGuard() {
        // Clearing both the lock flag and the last click time makes the next tap count, however
        // recently an earlier tap in this process happened.
        app.common.CommonUtils.clickLocked = false;
        app.common.CommonUtils.lastClickTime = 0L;
    }

    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Searches only fragments added directly to the activity's support manager; the first of
        // the type wins, and if none matches the test fails with the class name.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends View> T findView(View view, Class<T> type) {
        // Depth-first, parent before children, so the first match in layout order wins; returns
        // null when nothing under view matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Calls the bridge handler NAME with DATA as the page's WebViewJavascriptBridge.callHandler does; its answer. */
    @SuppressWarnings("unchecked")
    private static String callFromPage(BridgeWebView web, String name, String data) throws Exception {
        // The handlers that a page reaches through callHandler live in BridgeWebView's private
        // messageHandlers map, which is read by reflection.
        Field field = BridgeWebView.class.getDeclaredField("messageHandlers");
        field.setAccessible(true);
        JsBridgeListener handler = ((Map<String, JsBridgeListener>) field.get(web)).get(name);
        assertNotNull("no handler " + name, handler);
        AtomicReference<String> answer = new AtomicReference<>();
        // The callback only stores the answer; idling the main looper afterwards lets handlers
        // that answer through posted work finish, and a null result means no answer came.
        handler.handle(data, answer::set);
        AppHost.idle();
        return answer.get();
    }

    /** Calls the bridge handler NAME with DATA as the page does; what the page is answered, when it is. */
    @SuppressWarnings("unchecked")
    private static AtomicReference<String> callFromPageLater(BridgeWebView web, String name, String data) throws Exception {
        // Same lookup as callFromPage, but the reference itself is returned, so a test can poll
        // for an answer given later, such as after a payment.
        Field field = BridgeWebView.class.getDeclaredField("messageHandlers");
        field.setAccessible(true);
        JsBridgeListener handler = ((Map<String, JsBridgeListener>) field.get(web)).get(name);
        assertNotNull("no handler " + name, handler);
        AtomicReference<String> answer = new AtomicReference<>();
        handler.handle(data, answer::set);
        AppHost.idle();
        return answer;
    }

    /** Opens the egg page from the home page's egg entry, as a user taps it. */
    private static WebActivity openEggPage(Activity main) throws Exception {
        // The tap only starts an intent; launchNextStarted turns it into the running page.
        fragment(main, HomeFragment.class).getBinding().fragmentEgg.performClick();
        AppHost.idle();
        Activity web = AppHost.launchNextStarted(main);
        assertEquals(WebActivity.class, web.getClass());
        return (WebActivity) web;
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing was ever put on the clipboard; otherwise the first item's text as a
        // String.
        return clip.getPrimaryClip() == null ? null : String.valueOf(clip.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void webPageLoadsItsUrlAndTheBridgeAnswers() throws Exception {
        Activity main = AppHost.startToMain();
        WebActivity page = openEggPage(main);
        BridgeWebView web = findView(page.getWindow().getDecorView(), BridgeWebView.class);
        assertNotNull(web);
        String server = AppHost.server().origin();
        // The egg entry loads the server's web app at the egg route.
        assertEquals(server + "/webapp/#/pages/egg/index", shadowOf(web).getLastLoadedUrl());

        // Logged out: isLogin answers false, getToken opens the login page instead of answering.
        assertEquals("false", callFromPage(web, "isLogin", ""));
        // Logged out, getToken gives no answer and starts the login page instead, which is closed
        // to get back to the web page.
        assertEquals(null, callFromPage(web, "getToken", ""));
        Activity login = AppHost.launchNextStarted(page);
        assertNotNull(login);
        login.finish();

        AppHost.login(page, "13800016001");
        assertEquals("true", callFromPage(web, "isLogin", ""));
        // After login both answers change: isLogin turns true and getToken gives the session's
        // token.
        assertEquals(session.UserSession.getInstance().getLoginBean().getToken(), callFromPage(web, "getToken", ""));

        // setClipboard puts the page's text on the clipboard; an empty text leaves it.
        callFromPage(web, "setClipboard", "JL8K2M");
        assertEquals("JL8K2M", clipboard());
        callFromPage(web, "setClipboard", "");
        assertEquals("JL8K2M", clipboard());

        // vibrate follows the vibration switch.
        android.os.Vibrator vibrator = (android.os.Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE);
        Analytics.getInstance().putBoolean("vibrate_switch", false);
        callFromPage(web, "vibrate", "");
        assertFalse(shadowOf(vibrator).isVibrating());
        Analytics.getInstance().putBoolean("vibrate_switch", true);
        callFromPage(web, "vibrate", "");
        assertTrue(shadowOf(vibrator).isVibrating());

        // close ends the page.
        callFromPage(web, "close", "");
        // finish() only marks the page as finishing, which is what isFinishing reports.
        assertTrue(page.isFinishing());
    }

    @Test
    public void customerServiceOnMineSaysWeChatIsMissing() throws Exception {
        Activity main = AppHost.startToMain();
        assertTrue(AppHost.click(main, "我的"));
        MineFragment mine = fragment(main, MineFragment.class);
        // WeChat is not installed in the Robolectric package manager, so customer service can only
        // reach the install toast.
        mine.getBinding().homeServerEnter.performClick();
        AppHost.idle();
        assertEquals("请先安装微信", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackIsSentWithItsTypeAndAnEmptyTextIsRefused() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800016002");
        assertTrue(AppHost.click(main, "我的"));
        fragment(main, MineFragment.class).getBinding().homeSettingEnter.performClick();
        AppHost.idle();
        Activity setting = AppHost.launchNextStarted(main);
        assertEquals(SettingActivity.class, setting.getClass());
        ((binding.SettingBinding) ((SettingActivity) setting).getBinding()).feedback.performClick();
        AppHost.idle();
        FeedbackActivity feedback = (FeedbackActivity) AppHost.launchNextStarted(setting);
        assertNotNull(feedback);
        // The feedback screen uses an editor-and-tabs binding, and titleText acts as its send
        // button.
        EditorTabBinding form = (EditorTabBinding) feedback.getBinding();

        // No text (or only spaces): the send button stays off.
        form.editor.setText("   ");
        assertFalse(form.titleText.isEnabled());

        // The second tab, a text: sent, the page says done and closes.
        form.tabLayout.getTabAt(1).select();
        form.editor.setText("物流太慢了");
        assertTrue(form.titleText.isEnabled());
        form.titleText.performClick();
        // Sending finishes after the tap, so the test waits for the page to close itself before
        // reading the toast and the Store.
        assertTrue(AppHost.idleUntil(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.Action_Done), String.valueOf(ShadowToast.getTextOfLatestToast()));
        localserver.Store store = AppHost.server().store();
        // Exactly one feedback is stored, because the blank text was never sent.
        assertEquals(1, store.feedbacks.size());
        assertEquals(1, store.feedbacks.get(0).type);
        assertEquals("物流太慢了", store.feedbacks.get(0).text);
    }

    @Test
    public void themeDownloadsUnpacksAndReachesTheMainPage() throws Exception {
        Activity main = AppHost.startToMain();
        // The old background is kept by reference, to tell later whether the skin swapped in a new
        // drawable.
        Object background = ((MainActivity) main).getToolbarBinding().contentLayout.getBackground();
        fragment(main, HomeFragment.class).getBinding().themeEnter.performClick();
        AppHost.idle();
        MainScenesActivity scenes = (MainScenesActivity) AppHost.launchNextStarted(main);
        assertNotNull(scenes);
        // The scene list comes from the server; both names showing means the list has loaded.
        assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(scenes).containsAll(List.of("晴空", "夜幕"))));

        RecyclerView list = scenes.getBinding().activityScenesList;
        // Position 1 is the second scene, which unpacks into theme-2 and sets scene id 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Waits for both the unpacked manifest and a loaded skin drawable, since either may come
        // first.
        AppHost.idleUntil(() -> new File(scenes.getFilesDir(), "theme-2/manifest.json").exists()
                && SkinCache.instance.drawables.size() > 0);
        assertTrue(new File(scenes.getFilesDir(), "theme-2/resource/bg_full.png").exists());
        assertEquals(2, Analytics.store.getSceneId());
        assertTrue(SkinCache.instance.drawables.toString(),
                SkinCache.instance.drawables.values().stream().anyMatch(v -> v.endsWith("theme-2/resource/bg_full.png")));
        // The skin change reached the main page: its background is now the theme's picture (360 x 640).
        Object themed = ((MainActivity) main).getToolbarBinding().contentLayout.getBackground();
        assertTrue(themed != background && themed instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(360, ((android.graphics.drawable.BitmapDrawable) themed).getBitmap().getWidth());
    }

    @Test
    public void pageSharesToWeChatOrCopiesTheLink() throws Exception {
        Activity main = AppHost.startToMain();
        WebActivity page = openEggPage(main);
        BridgeWebView web = findView(page.getWindow().getDecorView(), BridgeWebView.class);
        String server = AppHost.server().origin();
        String link = server + "/webapp/#/pages/egg/index?from=share";
        // The share payload is the JSON a page would send, with url, title, content and image
        // keys.
        String share = "{\"url\":\"" + link + "\",\"title\":\"扭蛋\",\"content\":\"来扭蛋\","
                + "\"image\":\"" + server + "/static/img/share_200x200.png\"}";

        // WeChat friends: the share sheet shows; WeChat is not installed here, and the app says so.
        callFromPage(web, "share/url", share);
        app.dialog.ShareDialog sheet = fragment(page, app.dialog.ShareDialog.class);
        // The sheet gets its share callback only after it shows, so the test waits for it before
        // tapping.
        assertTrue(AppHost.idleUntil(() -> sheet.getShareCallback() != null));
        assertTrue(AppHost.click(page, "微信好友"));
        AppHost.idle();
        assertEquals("请先安装微信", String.valueOf(ShadowToast.getTextOfLatestToast()));

        // Copy link, from the sheet that the page made again (a rotation) shows: the page's link is on the clipboard.
        releaseTapGuard();
        callFromPage(web, "share/url", share);
        AppHost.idle();
        // Recreating the page rebuilds the sheet, and the copy option must still carry the page's
        // link.
        Activity turned = AppHost.recreate(page);
        assertTrue(AppHost.click(turned, "复制链接"));
        assertEquals("已复制", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(link, clipboard());
    }

    @Test
    public void shareCodeOnTheClipboardOpensItsPageAndIsCleared() throws Exception {
        Activity main = AppHost.startToMain();
        // The empty-bodied loop below pops one started intent per check, from the activity or the
        // application, until both queues are empty, so later checks see only what the clipboard
        // code opens.
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Forget what the start opened (outside intents without a component).
        while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main.getApplication()).getNextStartedActivity() != null) {
        }

        // A code the server knows: its page opens and the clipboard is emptied.
        clip.setPrimaryClip(android.content.ClipData.newPlainText("", "JL5Q7W"));
        // Regaining window focus is what makes the main page read the clipboard.
        main.onWindowFocusChanged(true);
        // The page may be started from either the activity or the application, so both queues are
        // peeked.
        assertTrue(AppHost.idleUntil(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null
                || shadowOf(main).peekNextStartedActivity() != null));
        Activity page = AppHost.launchNextStarted(main);
        assertEquals(WebActivity.class, page.getClass());
        BridgeWebView web = findView(page.getWindow().getDecorView(), BridgeWebView.class);
        assertEquals(AppHost.server().origin() + "/webapp/#/pages/welfare/index", shadowOf(web).getLastLoadedUrl());
        // An empty string, not null: the clipboard holds an empty clip after the code is used.
        assertEquals("", clipboard());

        // Other copied text opens nothing (the server refuses it) and stays on the clipboard.
        clip.setPrimaryClip(android.content.ClipData.newPlainText("", "NOSUCH"));
        main.onWindowFocusChanged(true);
        // Waits the host's full 10 s for the server's answer: nothing has opened after it.
        AppHost.idleUntil(() -> false);
        assertEquals(null, AppHost.launchNextStarted(main));
        assertEquals("NOSUCH", clipboard());
    }

    /** The page's egg/checkout: the pay dialog shows the server's preview (address, price, payments). */
    private static PayDialogFragment2 eggCheckout(WebActivity page) {
        PayDialogFragment2 dialog = fragment(page, PayDialogFragment2.class);
        // The pay button shows a ￥ price only once the server's preview has arrived, so this waits
        // for the preview and not just the dialog's view.
        assertTrue(AppHost.idleUntil(() -> dialog.getBinding() != null
                && dialog.getBinding().payButton.getText().toString().contains("￥")));
        return dialog;
    }

    /** Picks the payment of that row, ticks the agreement and taps pay, as the user does. */
    private static void payWith(PayDialogFragment2 dialog, int paymentRow) {
        RecyclerView list = dialog.getBinding().activityChannelList;
        // A row's holder stays null until the payment channels have loaded and been bound.
        assertTrue(AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(paymentRow) != null));
        list.findViewHolderForAdapterPosition(paymentRow).itemView.performClick();
        dialog.getBinding().cbAgreement.performClick();
        dialog.getBinding().payButton.performClick();
        // One idle after all three taps lets the pay request and its immediate work run.
        AppHost.idle();
    }

    @Test
    public void eggCheckoutPaidByBalanceAnswersThePage() throws Exception {
        Activity main = AppHost.startToMain();
        WebActivity page = openEggPage(main);
        BridgeWebView web = findView(page.getWindow().getDecorView(), BridgeWebView.class);
        String phone = "13800016003";
        AppHost.login(page, phone);
        localserver.Store store = AppHost.server().store();
        // The address and the 500.00 balance go straight into the Store, so the preview has an
        // address to show and the balance covers the 199.00 item.
        store.addAddress("+86" + phone, "王五", "13800003030", "110101001", "示例路 3 号", true);
        store.changeBalance("+86" + phone, false, "500.00", "充值");

        AtomicReference<String> answer = callFromPageLater(web, "egg/checkout", "{\"itemId\":101}");
        PayDialogFragment2 dialog = eggCheckout(page);
        AppHost.idleUntil(() -> AppHost.visibleTexts(page).contains("王五"));
        assertTrue(AppHost.visibleTexts(page).toString(), AppHost.visibleTexts(page).contains("王五"));
        assertTrue(dialog.getBinding().payButton.getText().toString().contains("￥199.00"));
        // While the dialog is open, the page has no answer yet.
        assertEquals(null, answer.get());

        payWith(dialog, 0); // 余额 (jupay)
        assertTrue(AppHost.idleUntil(() -> answer.get() != null));
        // The answer is JSON that echoes itemId 101, with result 1 and a non-empty trade number.
        com.google.gson.JsonObject back = com.google.gson.JsonParser.parseString(answer.get()).getAsJsonObject();
        assertEquals(101, back.get("itemId").getAsLong());
        assertEquals(1, back.get("result").getAsInt());
        assertTrue(back.get("payTradeNo").getAsString().length() > 0);
        assertTrue(AppHost.idleUntil(() -> !dialog.isAdded()));
        // 500.00 − 199.00 leaves 301.00, and the order is stored as paid by jupay.
        assertEquals("301.00", store.balanceOf("+86" + phone, false));
        assertEquals(List.of("101 199.00 jupay paid"), store.eggOrdersOf("+86" + phone));

        // the bought SKU waits in the backpack: back on the main page, 背包 (寄存中) shows it
        page.finish();
        AppHost.returnTo(main);
        assertTrue(AppHost.click(main, "背包"));
        // The backpack is the fourth page (index 3) of the main page's adapter, and its fragment's
        // view is searched once the tab shows.
        View bag = ((Fragment) ((cn.evbevan.cookapp.MainActivity) main).mPageAdapter.getItems().get(3)).requireView();
        assertTrue(AppHost.idleUntil(() -> AppHost.find(bag, "星岚机甲 初号型 标准版") != null));
        assertEquals(List.of(101L), store.backpackSkus("+86" + phone, "stored"));
    }

    @Test
    public void eggCheckoutByAlipayCanBeClosedWhileItWaitsForThePayment() throws Exception {
        Activity main = AppHost.startToMain();
        WebActivity page = openEggPage(main);
        BridgeWebView web = findView(page.getWindow().getDecorView(), BridgeWebView.class);
        String phone = "13800016005";
        AppHost.login(page, phone);
        localserver.Store store = AppHost.server().store();
        store.addAddress("+86" + phone, "孙七", "13800005050", "110101001", "示例路 5 号", true);

        AtomicReference<String> answer = callFromPageLater(web, "egg/checkout", "{\"itemId\":101}");
        PayDialogFragment2 dialog = eggCheckout(page);
        payWith(dialog, 2); // 支付宝: the trade stays unpaid, and the dialog asks the server again a second later
        // queued finds the DelayedPayCheck that the dialog posts after the unpaid answer.
        assertTrue(AppHost.idleUntil(() -> queued(app.callback.DelayedPayCheck.class)));
        assertEquals(List.of("101 199.00 alipay unpaid"), store.eggOrdersOf("+86" + phone));

        // The user closes the dialog before that second is up: the page stays, with no answer.
        dialog.dismiss();
        // Idling two seconds lets the posted check's one-second delay pass after dismissal; the
        // page must neither close nor answer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(page.isFinishing());
        assertEquals(null, answer.get());
    }

    /** Whether a task of that type waits in the main looper's queue. */
    private static boolean queued(Class<? extends Runnable> type) {
        // Walks the queue's private linked list of messages while holding the queue's own lock, so
        // the list cannot change during the walk.
        android.os.MessageQueue queue = android.os.Looper.getMainLooper().getQueue();
        synchronized (queue) {
            android.os.Message m = org.robolectric.util.ReflectionHelpers.getField(queue, "mMessages");
            for (; m != null; m = org.robolectric.util.ReflectionHelpers.getField(m, "next")) {
                // Matching on the callback's type finds posted Runnables; messages without a
                // callback never match.
                if (type.isInstance(m.getCallback())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eggCheckoutWithTooLittleBalanceIsRefused() throws Exception {
        Activity main = AppHost.startToMain();
        WebActivity page = openEggPage(main);
        BridgeWebView web = findView(page.getWindow().getDecorView(), BridgeWebView.class);
        String phone = "13800016004";
        AppHost.login(page, phone);
        localserver.Store store = AppHost.server().store();
        store.addAddress("+86" + phone, "赵六", "13800004040", "110101001", "示例路 4 号", true);
        // 5.00 is far below the 199.00 price, so paying by balance must be refused.
        store.changeBalance("+86" + phone, false, "5.00", "充值");

        AtomicReference<String> answer = callFromPageLater(web, "egg/checkout", "{\"itemId\":101}");
        PayDialogFragment2 dialog = eggCheckout(page);
        payWith(dialog, 0);
        // The refusal comes back from the server, so the toast is polled for rather than read at
        // once.
        assertTrue(AppHost.idleUntil(() -> "余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // Nothing is taken, no order, the page has no answer and the dialog stays for another choice.
        assertEquals(null, answer.get());
        assertTrue(dialog.isAdded());
        assertEquals("5.00", store.balanceOf("+86" + phone, false));
        assertEquals(List.of(), store.eggOrdersOf("+86" + phone));
    }
}
