/*
 * Keys on the theme's windowBackground resource id. The skin cache's picture for that id is used
 * first, else its colour state list as a flat colour. With neither, the theme's own background
 * stays. The constructor registers the object, so creating it is enough to hook every activity
 * created after that.
 */
package skinapp;

import android.app.Activity;
import android.app.Application;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import skin.SkinManager;
import skincolor.SkinCache;

/**
 * Activity lifecycle hook of the skin framework. While the manager is enabled, each activity takes
 * its window background from the skin cache when it is created and whenever it comes back to the
 * front.
 */
public class SkinLifecycle implements Application.ActivityLifecycleCallbacks {

    public static SkinLifecycle instance;

    public SkinLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    private void updateWindowBackground(Activity activity) {
        SkinManager manager = SkinManager.instance;
        // Until the application has made SkinManager.instance, while it is disabled, or for an
        // activity with no window, nothing is changed.
        if (manager == null || !manager.enabled || activity.getWindow() == null) {
            return;
        }
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int resId = a.getResourceId(0, 0);
        a.recycle();
        // 0 means the attribute holds no resource reference, so the skin has no entry name to
        // match.
        if (resId == 0) {
            return;
        }
        Drawable background = SkinCache.instance.getDrawable(resId);
        if (background == null) {
            ColorStateList color = SkinCache.instance.getColorStateList(resId);
            if (color != null) {
                // A window background has no view states, so only the default colour is used; a
                // skin colour with pressed and default entries paints the default one.
                background = new ColorDrawable(color.getDefaultColor());
            }
        }
        if (background != null) {
            activity.getWindow().setBackgroundDrawable(background);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        updateWindowBackground(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        updateWindowBackground(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
