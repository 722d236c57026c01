package cn.evbevan.cookapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import app.binding.FullFormBinding;
import cn.evbevan.cookapp.activity.LoginMainActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import localserver.LocalServer;

/**
 * The host's part of a run under Robolectric: the local server, the app's settings that point at it, launching
 * activities that the app starts, letting the main looper run, and reading what a screen shows.
 */
public final class AppHost {

    private static LocalServer server;

    private AppHost() {
    }

    /** Starts the local server once and points the app's API and upload base URLs at it. */
    public static synchronized LocalServer server() throws IOException {
        if (server == null) {
            server = LocalServer.start();
            System.setProperty("cookapp.api.baseUrl", server.baseUrl());
            System.setProperty("cookapp.cos.baseUrl", server.origin() + "/cos");
        }
        return server;
    }

    /**
     * Starts the app from its launcher as a user does on the first start: agrees to the privacy policy, allows
     * notifications and returns the main page once it shows the server's products.
     */
    public static Activity startToMain() throws Exception {
        server();
        // A new start is a new process on a new install: the session object, the settings store (the accepted
        // privacy policy, a running code countdown), the login listeners (the pages of earlier tests, which are never
        // destroyed, would all load again at each login) and the one-tap-a-second lock would outlive a test.
        session.UserSession.getInstance().storage.clear();
        app.common.LoginHelper.listeners.clear();
        java.lang.reflect.Method settings = app.config.Analytics.class.getDeclaredMethod("getMmkv");
        settings.setAccessible(true);
        ((com.tencent.mmkv.MMKV) settings.invoke(app.config.Analytics.getInstance())).clearAll();
        app.common.CommonUtils.setLocked(false);
        Activity splash = launchLauncher();
        // the consent shows once the config has come; a loaded machine may take longer than one wait
        for (int wait = 0; wait < 3 && !idleUntil(() -> visibleTexts(splash).contains("同意")); wait++) {
        }
        click(splash, "同意");
        answerPermissions(splash, true);
        Activity main = launchNextStarted(splash);
        // The permission screen that answerPermissions stood for was started too: it is not a page to open later.
        shadowOf(splash).clearNextStartedActivities();
        // The mall's product list has come from the server when a price shows on the Home page.
        idleUntil(() -> {
            List<String> home = new ArrayList<>();
            View page = ((cn.evbevan.cookapp.MainActivity) main).mHomeFragment.getView();
            if (page != null) {
                collect(page, home);
            }
            return home.stream().anyMatch(text -> text.matches("\\d+\\.\\d\\d"));
        });
        return main;
    }

    /**
     * Logs PHONE in as a user does: opens the login page from FROM (/login/main, as a login-gated action does), types
     * the number, asks for a code, types the code the server made for it, ticks the agreement and logs in.
     */
    public static LoginMainActivity login(Activity from, String phone) throws Exception {
        ARouter.getInstance().build("/login/main").navigation(from);
        LoginMainActivity page = (LoginMainActivity) launchNextStarted(from);
        FullFormBinding form = page.getBinding();
        form.activityLoginMainInputPhone.getMBindView().activityLoginMainSign.setText(phone);
        form.activityCodeSendAction.performClick();
        idleUntil(() -> server.store().codeFor("+86" + phone) != null);
        form.activityLoginMainInputCode.getMBindView().activityLoginMainSign.setText(server.store().codeFor("+86" + phone));
        form.activityAgreementCheck.setChecked(true);
        form.activityPhoneNext.performClick();
        idleUntil(app.common.LoginHelper::isLoggedIn);
        return page;
    }

    /** Starts the activity of the intent as the system would and brings it to the resumed state. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The controllers of the activities launched here, to move them through their lifecycle later. */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    /** Makes ACTIVITY again from its saved state, as the system does after a rotation; returns the new one. */
    public static Activity recreate(Activity activity) {
        ActivityController<?> controller = CONTROLLERS.remove(activity);
        controller.recreate();
        CONTROLLERS.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Brings ACTIVITY back to the front as the system does when the page over it closes: paused, then resumed. */
    public static void returnTo(Activity activity) {
        CONTROLLERS.get(activity).pause().resume().postResume();
        idle();
    }

    /** Starts the app as the launcher does: the activity of the manifest's MAIN/LAUNCHER filter. */
    public static Activity launchLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch(activityClass(launcher), launcher);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Launches the next activity that the app started, or returns null when it started none. */
    public static Activity launchNextStarted(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        return launch(activityClass(next), next);
    }

    /** Answers the app's last permission request as the system dialog would when the user allows or denies it. */
    public static boolean answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return true;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (background calls post their results back), 10 s at most. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The texts of the shown text views of the activity and of the dialog shown over it, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Clicks the shown view whose text is TEXT, in the dialog shown over the activity first; false when none is shown. */
    public static boolean click(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = null;
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            found = find(dialog.getWindow().getDecorView(), text);
        }
        if (found == null) {
            found = find(activity.getWindow().getDecorView(), text);
        }
        if (found == null) {
            return false;
        }
        // A touch on a view that takes no clicks goes to the first ancestor that does (a list row, a tab).
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        idle();
        return true;
    }

    /** Clicks the list row (the RecyclerView item) that shows TEXT, as a tap on the row does. */
    public static void clickRow(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        while (found != null && !(found.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        if (found == null) {
            throw new AssertionError(text + " is not shown in a list");
        }
        found.performClick();
        idle();
    }

    /** The shown text view below VIEW whose text is TEXT, or null; pages of a pager that lie beside it are not shown. */
    static View find(View view, String text) {
        if (!view.isShown() || besidePager(view)) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether VIEW is a page of a ViewPager2 that is laid out beside the pager, out of sight. */
    private static boolean besidePager(View view) {
        if (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                || !(((View) view.getParent()).getParent() instanceof androidx.viewpager2.widget.ViewPager2)) {
            return false;
        }
        View pager = (View) view.getParent();
        return view.getRight() <= 0 || view.getLeft() >= pager.getWidth();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity (and a dialog shown over it) at 720x1280 into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            draw(dialog.getWindow().getDecorView(), canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Measures and lays out the activity's window at the screen's 720x1280, as a frame on a device does. */
    public static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        idle();
    }

    private static void draw(View view, Canvas canvas) {
        int width = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY);
        view.measure(width, height);
        view.layout(0, 0, 720, 1280);
        view.draw(canvas);
    }
}
