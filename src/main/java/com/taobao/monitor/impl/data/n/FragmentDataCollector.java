/*
 * Forwards each fragment lifecycle callback, stamped with the current time, to a fragment
 * lifecycle dispatcher taken from the service registry, and only when that dispatcher is present
 * and not empty. It also measures two delays. One is how long the fragment stays in STARTED before
 * it resumes, found by reading its mMaxState when the first view is created and then polling. The
 * other is how long after resume it takes to become user-visible, after which the window's decor
 * view goes to onDecorViewReady with both delays added. Polls repeat every 75 ms on the Global
 * handler until done, and onFragmentDestroyed cancels them before release().
 */
package com.taobao.monitor.impl.data.n;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.taobao.monitor.impl.common.ServiceRegistry;
import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.logger.Logger;
import com.taobao.monitor.impl.processor.launcher.PageList;
import com.taobao.monitor.impl.trace.DispatcherUtils;
import com.taobao.monitor.impl.trace.FragmentLifecycleDispatcher;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.data.DataCollector;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.reflect.Field;

public class FragmentDataCollector extends DataCollector<Fragment> implements BaseBottomSheetFragment.FragmentLifecycleListener {

    /**
     * Time of the first poll that found the fragment not user-visible; 0 means it was visible at
     * the first check, so no invisible delay is added.
     */
    private long invisibleStartTime = 0;
    /**
     * Set only when the first view creation finds mMaxState at STARTED; while it is 0, no STARTED
     * duration is measured.
     */
    private long startedStateTime = 0;
    /**
     * Computed once, by whichever of resumeChecker or onFragmentResumed comes first. Example:
     * started at 1000 and resumed at 1300 gives 300; if the fragment is then invisible from 1300
     * until 1450, onDecorViewReady receives 150 + 300 = 450.
     */
    private long stayStartedDuration = 0;
    /**
     * Makes only the first onFragmentViewCreated inspect mMaxState.
     */
    private boolean firstStart = true;
    private final Activity activity;

    /**
     * Stays null if the registry returns any other type; every forwarding call is guarded by
     * DispatcherUtils.isEmpty.
     */
    private FragmentLifecycleDispatcher lifecycleDispatcher;

    // Polls until the fragment becomes user-visible, then hands its decor view on
    private Runnable visibilityChecker = new Runnable() {
        @Override
        public void run() {
            // The instanceof test also fails on a null target, which ends polling silently.
            if (target instanceof Fragment) {
                if (((Fragment) target).getUserVisibleHint()) {
                    // Window and decor view are read on the activity's UI thread, whichever thread
                    // ran this poll.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nulling marks the check as done, so onFragmentResumed will not start
                            // it again and no re-post happens.
                            visibilityChecker = null;
                            Window window = activity.getWindow();
                            if (window == null) {
                                return;
                            }
                            View decorView = window.getDecorView();
                            if (decorView == null) {
                                return;
                            }
                            // Example: invisible since 2000 and run at 2075 gives 75 ms of wait;
                            // first-check visibility gives 0.
                            long duration = invisibleStartTime != 0 ? TimeUtils.currentTimeMillis() - invisibleStartTime : 0;
                            onDecorViewReady(decorView, duration + stayStartedDuration);
                        }
                    });
                } else {
                    // Only the first invisible poll stamps the start, so later polls do not move
                    // it forward.
                    if (invisibleStartTime == 0) {
                        invisibleStartTime = TimeUtils.currentTimeMillis();
                    }
                    // A null here means onFragmentDestroyed cancelled the check; removing before
                    // re-posting keeps at most one copy queued.
                    if (visibilityChecker != null) {
                        Global.instance().handler().removeCallbacks(visibilityChecker);
                        Global.instance().handler().postDelayed(visibilityChecker, 75);
                    }
                }
            }
        }
    };

    // Polls until the fragment is resumed to measure how long it stayed in the STARTED state
    private Runnable resumeChecker = new Runnable() {
        @Override
        public void run() {
            if (target instanceof Fragment) {
                if (((Fragment) target).isResumed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resumeChecker = null;
                            // Same guard as onFragmentResumed, so the first path to see the resume
                            // fixes the value and the other leaves it alone.
                            if (startedStateTime > 0 && stayStartedDuration == 0) {
                                stayStartedDuration = TimeUtils.currentTimeMillis() - startedStateTime;

                                Logger.d("FragmentDataCollector", "sniffer", "stayStartedStateDuration", stayStartedDuration);
                            }
                        }
                    });
                } else {
                    // Re-posts itself until the fragment resumes, unless onFragmentDestroyed has
                    // already nulled it.
                    if (resumeChecker != null) {
                        Global.instance().handler().removeCallbacks(resumeChecker);
                        Global.instance().handler().postDelayed(resumeChecker, 75);
                    }
                }
            }
        }
    };

    public FragmentDataCollector(Activity activity, Fragment fragment) {
        super(fragment);
        this.activity = activity;
        // Runs after activity is assigned, so the dispatcher is ready before any lifecycle
        // callback arrives.
        initDispatcher();
    }

    @Override
    public void initDispatcher() {
        super.initDispatcher();

        IDispatcher iDispatcher = ServiceRegistry.getDispatcher("FRAGMENT_LIFECYCLE_DISPATCHER");
        if (iDispatcher instanceof FragmentLifecycleDispatcher) {
            lifecycleDispatcher = (FragmentLifecycleDispatcher) iDispatcher;
        }

    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentAttached(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentCreated(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentCreated(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentActivityCreated(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentActivityCreated(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentStarted(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentStarted(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentResumed(Fragment fragment) {
        // Mirrors resumeChecker: when resume is reported directly, the STARTED duration is taken
        // here instead of waiting for the next poll.
        if (startedStateTime > 0 && stayStartedDuration == 0) {
            stayStartedDuration = TimeUtils.currentTimeMillis() - startedStateTime;

            Logger.d("FragmentDataCollector", "onFragmentResumed", "stayStartedStateDuration", stayStartedDuration);
        }

        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentResumed(fragment, TimeUtils.currentTimeMillis());
        }

        if (activity == null) {
            return;
        }
        // The visibility check starts at resume, but not for fragment classes on the PageList
        // black list. Queued copies are removed, and then it runs at once on the calling thread.
        if (visibilityChecker != null && fragment != null && !PageList.inBlackList(fragment.getClass().getName())) {
            Global.instance().handler().removeCallbacks(visibilityChecker);
            visibilityChecker.run();
        }
    }

    @Override
    public void onFragmentPaused(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentPaused(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentStopped(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentStopped(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentPreDestroyed(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentPreDestroyed(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentDetached(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentDetached(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentViewCreated(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentViewCreated(fragment, TimeUtils.currentTimeMillis());
        }

        // getDeclaredField sees only the class's own fields, so the loop walks up the superclasses
        // until it finds mMaxState, reaches Object, or runs out.
        if (firstStart) {
            Class<?> superClass = fragment.getClass();
            Field field = null;
            while (field == null && superClass != null && !superClass.equals(Object.class)) {
                try {
                    field = superClass.getDeclaredField("mMaxState");
                } catch (NoSuchFieldException e) {
                    // ignore
                }
                superClass = superClass.getSuperclass();
            }

            if (field != null) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(fragment);
                    // Comparing the string form matches any value whose toString is STARTED. In
                    // that case the STARTED timer begins and the resume poll starts.
                    if (value != null && "STARTED".equalsIgnoreCase(value.toString())) {
                        if (resumeChecker != null) {
                            startedStateTime = TimeUtils.currentTimeMillis();
                            resumeChecker.run();
                        }
                    }
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // ignore
                }
            }

            // Cleared even when the field was not found or could not be read, so the reflection
            // runs at most once per collector.
            firstStart = false;
        }
    }

    @Override
    public void onFragmentViewDestroyed(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentViewDestroyed(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentDestroyed(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentDestroyed(fragment, TimeUtils.currentTimeMillis());
        }

        // Removing queued posts and nulling both checkers stops their re-post loops, because each
        // loop re-posts only while its field is non-null.
        if (resumeChecker != null) {
            Global.instance().handler().removeCallbacks(resumeChecker);
            resumeChecker = null;
        }
        if (visibilityChecker != null) {
            Global.instance().handler().removeCallbacks(visibilityChecker);
            visibilityChecker = null;
        }

        // Runs last, after both pollers have been cancelled.
        release();
    }

    @Override
    public void onFragmentSaveInstanceState(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentSaveInstanceState(fragment, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentSaved(Fragment fragment) {
        if (!DispatcherUtils.isEmpty(lifecycleDispatcher)) {
            lifecycleDispatcher.onFragmentSaved(fragment, TimeUtils.currentTimeMillis());
        }
    }

}
