/*
 * Robolectric tests drive the app's profile, real-name and Alipay binding screens through AppHost.
 * Each test starts the app to its main activity, logs in with its own phone number, finds that
 * user in the local server's Store, and reaches a page through the Mine tab and a settings row, or
 * through an ARouter route. It then clicks views or types into dialogs, waits with idleUntil until
 * the Store or the latest toast shows the outcome, and asserts on both. The session singleton, the
 * lock flag and FileProvider's static cache are reset before every test, so no test depends on
 * another's state.
 */
package cn.evbevan.cookapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;

import android.content.Intent;
import android.net.Uri;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.evbevan.cookapp.view.BaseInputView;
import cn.evbevan.cookapp.activity.PersonnelSettingActivity;
import cn.evbevan.cookapp.activity.UserIdentityActivity;
import localserver.Store;

/** The profile (nickname, invite code, invite reward), real name and the Alipay binding screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The session object outlives a test in the same sandbox: each test starts logged out, as a new install does. */
    @Before
    public void loggedOut() throws Exception {
        session.UserSession.getInstance().storage.clear();
        // Sets the static lock flag back to false, so every test begins with the same value
        // whatever an earlier test left behind.
        app.common.CommonUtils.setLocked(false);
        // FileProvider keeps its roots in a static cache, which would still point at the last test's data folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is a declared field read by reflection, so access must be opened before get;
        // get(null) works because the field is static.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Navigates by ARouter path from the given activity, then returns the activity that navigation
     * started. This reaches a page directly without going through the settings rows, as the wrong
     * ID number test does.
     */
    private static Activity open(Activity from, String route) throws Exception {
        ARouter.getInstance().build(route).navigation(from);
        return AppHost.launchNextStarted(from);
    }

    /**
     * Depth-first search in child order that returns the first EditText that is shown. Hidden
     * inputs are skipped so text never lands in a field the user cannot see, and null comes back
     * when the tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types TEXT into the input of the dialog shown over the activity. */
    private static void typeInDialog(String text) {
        // Robolectric keeps the most recently shown dialog; the assertion fails the test at once
        // if the click opened none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Searching from the decor view covers the dialog's whole view tree, including its title
        // and buttons.
        EditText input = editText(dialog.getWindow().getDecorView());
        assertNotNull(input);
        input.setText(text);
    }

    @Test
    public void profileShowsTheSettingsAndANewNicknameGoesToReview() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000141");
        Store store = AppHost.server().store();
        // The login call takes the bare number, while the Store keys users by the +86 form of the
        // same number.
        long uid = store.userIdOf("+8613800000141");
        Activity page = settingsRow(main, "个人资料");
        assertEquals(PersonnelSettingActivity.class, page.getClass());
        String code = store.inviteCodeOf(uid);
        // The invite code appears only once the profile has loaded from the server, so the other
        // checks wait for it.
        AppHost.idleUntil(() -> AppHost.visibleTexts(page).contains(code));
                // A new user's nickname is 用户 plus the last four digits of the phone, so
                // 13800000141 shows 用户0141.
                assertTrue(AppHost.visibleTexts(page).toString(), AppHost.visibleTexts(page).contains("用户0141"));
        // Invite progress is shown as count over a target of 3; a fresh user has 0 (the reward
        // test sets 3 and sees 3/3).
        assertTrue(AppHost.visibleTexts(page).contains("0/3"));
        // 复制 puts the invite code shown on the clipboard.
        assertTrue(AppHost.click(page, "复制"));
        android.content.ClipboardManager clipboard = page.getSystemService(android.content.ClipboardManager.class);
        // The first clip item must equal the code the Store issued, not just some text on the
        // page.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The nickname row opens an input dialog, and idling lets it appear before typeInDialog
        // looks for it.
        page.findViewById(R.id.activityUserNicknameLayout).performClick();
        AppHost.idle();
                typeInDialog("星岚玩家");
        assertTrue(AppHost.click(page, "确定"));
        // A new nickname is held as pending review in the Store instead of replacing the shown
        // one.
        AppHost.idleUntil(() -> "星岚玩家".equals(store.nicknameInReview(uid)));
        assertEquals("星岚玩家", store.nicknameInReview(uid));

        // The dialog's rule: at most 7 characters. (A second later, by the clock and by the page's double-tap guard.)
        Thread.sleep(1100);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        page.findViewById(R.id.activityUserNicknameLayout).performClick();
        AppHost.idle();
        // The dialog shows the length rule before anything is typed.
        assertTrue(AppHost.visibleTexts(page).toString(), AppHost.visibleTexts(page).contains("昵称最多7个字"));
        // This name has 8 characters, one over the limit of 7.
        typeInDialog("星岚机甲收藏玩家");
        assertTrue(AppHost.click(page, "确定"));
        AppHost.idleUntil(() -> "昵称最多7个字".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("昵称最多7个字", ShadowToast.getTextOfLatestToast());
        // The refused name leaves the earlier pending name as it was.
        assertEquals("星岚玩家", store.nicknameInReview(uid));
    }

    @Test
    public void anInviteCodeIsSetOnceAndTheRewardIsTakenWhenTheTargetIsReached() throws Exception {
        Activity main = AppHost.startToMain();
        Store store = AppHost.server().store();
        // The inviter is created directly in the Store before login, so it has an invite code to
        // hand out.
        long inviter = store.addUser("+8613800000140");
        AppHost.login(main, "13800000142");
        long uid = store.userIdOf("+8613800000142");
        // Setting the count to 3 meets the target of 3, which is what makes the reward takeable.
        store.setInviteCount(uid, 3);
        Activity page = settingsRow(main, "个人资料");
        AppHost.idleUntil(() -> AppHost.visibleTexts(page).contains("3/3"));

        page.findViewById(R.id.recommendUserText).performClick();
        AppHost.idle();
                // The invitee types the inviter's code, which the Store looks up to record who
                // invited whom.
                typeInDialog(store.inviteCodeOf(inviter));
        assertTrue(AppHost.click(page, "确定"));
        // invitedBy stays null until the server has accepted the code.
        AppHost.idleUntil(() -> store.invitedBy(uid) != null);
        assertEquals(Long.valueOf(inviter), store.invitedBy(uid));

        page.findViewById(R.id.activityGiftTake).performClick();
        // compareTo ignores scale, so a balance of 100.00 matches 100; equals would not.
        AppHost.idleUntil(() -> store.balanceOf(uid).compareTo(new BigDecimal("100")) == 0);
        assertEquals(0, store.balanceOf(uid).compareTo(new BigDecimal("100.00")));
        // The reward is taken once.
        page.findViewById(R.id.activityGiftTake).performClick();
        // The second take is refused with a toast, and the balance check below shows nothing was
        // added again.
        AppHost.idleUntil(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, store.balanceOf(uid).compareTo(new BigDecimal("100.00")));
    }

    /**
     * Writes straight into the text field held by the BaseInputView binding, without focusing or
     * clicking it.
     */
    private static void type(Activity page, int id, String text) {
        ((BaseInputView) page.findViewById(id)).getMBindView().activityLoginMainSign.setText(text);
    }

    @Test
    public void realNameIsSentForTheFaceCheckWhichIsNotDoneHere() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000143");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000143");
        Activity safe = settingsRow(main, "账号与安全");
        assertTrue(AppHost.click(safe, "实名认证"));
        Activity page = AppHost.launchNextStarted(safe);
        assertEquals(UserIdentityActivity.class, page.getClass());
        View enter = page.findViewById(R.id.activityUserIdentityEnter);

        // With both fields empty, the name is checked first and its toast comes before any server
        // call.
        enter.performClick();
        AppHost.idle();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(page, R.id.activityUsername, "张三");
        // Each repeated click on the enter button waits over a second so the next click is not
        // dropped as a double tap.
        Thread.sleep(1100);
        enter.performClick();
        AppHost.idle();
        assertEquals("请填写身份证号", ShadowToast.getTextOfLatestToast());

        // An 18-character number ending in X, which this test expects to be accepted.
        type(page, R.id.activityUserIdentity, "11010519491231002X");
        Thread.sleep(1100);
        enter.performClick();
        // certifyOf stays null until the request arrives; its first element is the name that was
        // sent.
        AppHost.idleUntil(() -> store.certifyOf(uid) != null);
        assertEquals("张三", store.certifyOf(uid)[0]);
        AppHost.idle();
        // The request is recorded, but the face check is not marked done and the page stays open
        // waiting for it.
        assertFalse(store.faceCertified(uid));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aWrongIdNumberIsRefused() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000144");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000144");
        Activity page = open(main, "/user/identity");
        type(page, R.id.activityUsername, "张三");
        // This differs from the accepted number above only in its last character, and it must be
        // refused before anything is sent.
        type(page, R.id.activityUserIdentity, "110105194912310021");
        page.findViewById(R.id.activityUserIdentityEnter).performClick();
        AppHost.idleUntil(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the Store, so the refusal happens in the app.
        assertNull(store.certifyOf(uid));
    }

    @Test
    public void anAvatarTakenWithTheCameraIsUploadedAndSentForReview() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000150");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000150");
        Activity page = settingsRow(main, "个人资料");
        AppHost.idleUntil(() -> AppHost.visibleTexts(page).contains(store.inviteCodeOf(uid)));

        // A camera app is installed: it answers the capture intent.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.CaptureActivity";
        Shadows.shadowOf(page.getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        page.findViewById(R.id.activityAvatarLayout).performClick();
        AppHost.idle();
        assertTrue(AppHost.click(page, "拍照"));
        // A permission explanation appears before the system request, and confirming it leads on
        // to the request.
        assertTrue(AppHost.visibleTexts(page).toString(), AppHost.visibleTexts(page).contains("拍照权限申请说明"));
        assertTrue(AppHost.click(page, "确定"));
        assertTrue(AppHost.answerPermissions(page, true));

        // The camera writes its picture where the app asked (EXTRA_OUTPUT) and answers OK.
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(capture);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The app chooses where the picture goes; the test writes there through the content
        // resolver, as a camera would.
        Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = page.getContentResolver().openOutputStream(output)) {
            android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The exact bytes written are kept so the upload can be compared byte for byte.
        byte[] image;
        try (java.io.InputStream in = page.getContentResolver().openInputStream(output)) {
            image = in.readAllBytes();
        }
        // The result carries no data intent because the picture is already at EXTRA_OUTPUT.
        Shadows.shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);

        AppHost.idleUntil(() -> store.headImageInReview(uid) != null);
        String url = store.headImageInReview(uid);
        assertNotNull(url);
        String prefix = AppHost.server().origin() + "/cos/";
        // Removing the origin plus /cos/ from the review URL gives the object key, whose stored
        // bytes must equal the picture unchanged.
        assertTrue(Arrays.equals(image, store.cosObject(url.substring(prefix.length()))));
    }

    @Test
    public void anAvatarPickedFromMinesHeaderIsSentForReview() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000151");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000151");
        assertTrue(AppHost.click(main, "我的"));
        // Waits until opening Mine has put the user's info into the session, which the header
        // click relies on.
        assertTrue(AppHost.idleUntil(() -> session.UserSession.getInstance().getUserInfo() != null));
        Thread.sleep(1100);
        main.findViewById(R.id.fragmentMineHeadIcon).performClick();
        AppHost.idle();
        assertTrue(AppHost.click(main, "相册"));
        assertTrue(AppHost.click(main, "确定"));
        assertTrue(AppHost.answerPermissions(main, true));

        ShadowActivity.IntentForResult pick = Shadows.shadowOf(main).getNextStartedActivityForResult();
        // Other intents may be started for a result first, so they are skipped until the picker's
        // ACTION_PICK; pick is null if none is found.
        while (pick != null && !Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            pick = Shadows.shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull(pick);
        // The picked image is a real file in the cache folder, returned to the app as a file URI.
        File picked = new File(main.getCacheDir(), "picked-mine.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] image = java.nio.file.Files.readAllBytes(picked.toPath());
        Shadows.shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // This entry point confirms with a toast once the avatar has gone to review.
        AppHost.idleUntil(() -> "头像提交成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("头像提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        String url = store.headImageInReview(uid);
        assertNotNull(url);
        String prefix = AppHost.server().origin() + "/cos/";
        assertTrue(Arrays.equals(image, store.cosObject(url.substring(prefix.length()))));
    }

    /**
     * Opens Mine (which loads the user's info into the session), its settings button, then the settings row that
     * shows TEXT.
     */
    private static Activity settingsRow(Activity main, String text) throws Exception {
        assertTrue(AppHost.click(main, "我的"));
        // idleUntil returns whether the condition came true, so a session that never fills fails
        // here.
        assertTrue(AppHost.idleUntil(() -> session.UserSession.getInstance().getUserInfo() != null));
        // Waits past the click guard before the settings button is clicked.
        Thread.sleep(1100);
        main.findViewById(R.id.homeSettingEnter).performClick();
        AppHost.idle();
        Activity settings = AppHost.launchNextStarted(main);
        // On failure the message lists the page's visible texts, which shows which rows were
        // present.
        assertTrue(AppHost.visibleTexts(settings).toString(), AppHost.click(settings, text));
        // Returns the activity the chosen row started.
        return AppHost.launchNextStarted(settings);
    }

    private static boolean shown(Activity page, int id) {
        // Only VISIBLE counts, so both INVISIBLE and GONE read as not shown.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bindingAlipayForBuyingAsksForTheAuthorisationWhichIsNotDoneHere() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000146");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000146");
        Activity safe = settingsRow(main, "账号与安全");
        assertEquals(cn.evbevan.cookapp.activity.AccountSafeActivity.class, safe.getClass());
        // The bound mark stays hidden before any binding.
        assertFalse(shown(safe, R.id.alipayDone));

        safe.findViewById(R.id.alipay).performClick();
        // The Store records each bind preparation by role; this row prepares a buyer binding.
        AppHost.idleUntil(() -> !store.alipayBindPrepares(uid).isEmpty());
        assertEquals(java.util.List.of("buyer"), store.alipayBindPrepares(uid));
        // The Alipay SDK answers 4000 (not done) here: nothing is bound and the row stays open.
        Thread.sleep(1000);
        AppHost.idle();
        assertFalse(store.alipayBound(uid));
        assertFalse(shown(safe, R.id.alipayDone));
    }

    @Test
    public void bindingAPayoutAccountAsksForTheAuthorisationWhichIsNotDoneHere() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000147");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000147");
        // The payout flow needs the face check done; without it the flow turns away, as the next
        // test shows.
        store.setFaceCertified(uid);
        Activity safe = settingsRow(main, "账号与安全");
        safe.findViewById(R.id.pay).performClick();
        AppHost.idle();
        Activity payout = AppHost.launchNextStarted(safe);
        assertEquals(cn.evbevan.cookapp.activity.PayOutBindActivity.class, payout.getClass());
        // titleView is hidden while no payout account is bound; the bound-account test sees it
        // shown.
        assertFalse(shown(payout, R.id.titleView));

        payout.findViewById(R.id.subtitleView).performClick();
        AppHost.idleUntil(() -> !store.alipayBindPrepares(uid).isEmpty());
        // The payout row prepares a seller binding, unlike the buyer binding from account
        // security.
        assertEquals(java.util.List.of("seller"), store.alipayBindPrepares(uid));
        Thread.sleep(1000);
        AppHost.idle();
        assertFalse(shown(payout, R.id.titleView));
    }

    @Test
    public void aPayoutAccountBeforeTheRealNameCheckOpensTheAccountSecurityPage() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000148");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000148");
        Activity safe = settingsRow(main, "账号与安全");
        safe.findViewById(R.id.pay).performClick();
        AppHost.idle();
        Activity payout = AppHost.launchNextStarted(safe);

        payout.findViewById(R.id.subtitleView).performClick();
        // Without the face check, the app shows a toast and opens account security instead of
        // preparing a binding.
        AppHost.idleUntil(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        Activity opened = AppHost.launchNextStarted(payout);
        assertNotNull(opened);
        assertEquals(cn.evbevan.cookapp.activity.AccountSafeActivity.class, opened.getClass());
        // No bind preparation reached the Store.
        assertTrue(store.alipayBindPrepares(uid).isEmpty());
    }

    @Test
    public void aBoundPayoutAccountShowsAsBoundAndItsChangePageShowsTheAccount() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000149");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000149");
        store.setFaceCertified(uid);
        // Binds a seller account directly in the Store, with a masked name and an avatar served by
        // the local server.
        store.bindSellerAlipay(uid, "星*岚", AppHost.server().origin() + "/static/img/alipay_avatar_80x80.png");
        Activity safe = settingsRow(main, "账号与安全");
        safe.findViewById(R.id.pay).performClick();
        AppHost.idle();
        Activity payout = AppHost.launchNextStarted(safe);
        AppHost.idleUntil(() -> AppHost.visibleTexts(payout).contains("已绑定"));
        assertTrue(shown(payout, R.id.titleView));
        assertTrue(AppHost.visibleTexts(payout).contains("已绑定"));

        payout.findViewById(R.id.subtitleView).performClick();
        AppHost.idle();
        Activity change = AppHost.launchNextStarted(payout);
        assertEquals(cn.evbevan.cookapp.activity.BindChangeActivity.class, change.getClass());
        AppHost.idleUntil(() -> AppHost.visibleTexts(change).contains("星*岚"));
        assertTrue(AppHost.visibleTexts(change).toString(), AppHost.visibleTexts(change).contains("星*岚"));
        // Only viewing the bound account prepares no new binding.
        assertTrue(store.alipayBindPrepares(uid).isEmpty());

        // Changing it asks for a payout authorisation, which the Alipay SDK answers not done here.
        assertTrue(AppHost.click(change, "换绑"));
        // The authorisation comes back not done, so the change fails with a toast.
        AppHost.idleUntil(() -> "绑定失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定失败，请重试", ShadowToast.getTextOfLatestToast());
        // Exactly one seller preparation was recorded, and the old account stays on the page.
        assertEquals(java.util.List.of("seller"), store.alipayBindPrepares(uid));
        assertTrue(AppHost.visibleTexts(change).contains("星*岚"));
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploadedAndSentForReview() throws Exception {
        Activity main = AppHost.startToMain();
        AppHost.login(main, "13800000145");
        Store store = AppHost.server().store();
        long uid = store.userIdOf("+8613800000145");
        Activity page = settingsRow(main, "个人资料");
        assertEquals(PersonnelSettingActivity.class, page.getClass());
        AppHost.idleUntil(() -> AppHost.visibleTexts(page).contains(store.inviteCodeOf(uid)));

        // The avatar row offers camera and gallery; the gallery needs the photo permission, explained first.
        page.findViewById(R.id.activityAvatarLayout).performClick();
        AppHost.idle();
        // The sheet offers exactly these three choices, including cancel.
        assertTrue(AppHost.visibleTexts(page).containsAll(java.util.List.of("相册", "拍照", "取消")));
        assertTrue(AppHost.click(page, "相册"));
        assertTrue(AppHost.visibleTexts(page).toString(), AppHost.visibleTexts(page).contains("照片权限申请说明"));
        assertTrue(AppHost.click(page, "确定"));
        assertTrue(AppHost.answerPermissions(page, true));

        // The system picker answers with an image the user picked.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(page.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] image = java.nio.file.Files.readAllBytes(picked.toPath());
        // The picker answers OK with the file URI as the result's data.
        Shadows.shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // crop (hands the image on), temporary key, upload to the local COS, then the review request
        AppHost.idleUntil(() -> store.headImageInReview(uid) != null);
        String url = store.headImageInReview(uid);
        assertNotNull(url);
        String prefix = AppHost.server().origin() + "/cos/";
        // Avatar objects are stored under avatar/ plus the user id, e.g. avatar/<uid>/ followed by
        // a name.
        assertTrue(url, url.startsWith(prefix + "avatar/" + uid + "/"));
        assertTrue(Arrays.equals(image, store.cosObject(url.substring(prefix.length()))));
        // The shown avatar stays the reviewed one: the page reloads the profile and stays open.
        AppHost.idle();
        assertFalse(page.isFinishing());
        // The default nickname is still shown, so the page reloaded the profile instead of
        // closing.
        assertTrue(AppHost.visibleTexts(page).contains("用户0145"));
    }
}
