/*
 * Forwards activity lifecycle pre- and post-events (created, started, resumed, paused, stopped,
 * destroyed) to one registered ActivityLifecycleCallbacks. Each public on-method checks
 * needCapture and delegates only below Android Q (API 29), the level where the platform itself
 * began delivering pre/post callbacks. Events arriving before registerActivityLifecycleCallbacks
 * is called are silently dropped, so registration must come first.
 */
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import com.taobao.monitor.impl.data.lifecycle.ActivityLifecycleCallbacks;

public class EnhancedActivityLifeCycleManager {


    /**
     * The single registered receiver; null until registration, and while null every event is
     * discarded.
     */
    private ActivityLifecycleCallbacks callbacks;

    /**
     * Holder idiom: the instance is built when this nested class is first loaded, on the first
     * getInstance call. The constructor stays public, so other instances can still be created;
     * only this one is returned.
     */
    public static class InstanceHolder {
        private final static EnhancedActivityLifeCycleManager instance = new EnhancedActivityLifeCycleManager();

        public static EnhancedActivityLifeCycleManager getInstance() {
            return instance;
        }
    }

    public static EnhancedActivityLifeCycleManager getInstance(){
        return InstanceHolder.getInstance();
    }

    public EnhancedActivityLifeCycleManager() {

    }

    /**
     * True only when the device is below API 29 and a receiver exists; on API 29+ nothing is
     * forwarded even if registered.
     */
    private boolean needCapture(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && null != callbacks;
    }

    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        if(needCapture()){
            callbacks.onActivityPostCreated(activity,savedInstanceState);
        }
    }

    public void onActivityPostDestroyed(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPostDestroyed(activity);
        }
    }

    public void onActivityPostPaused(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPostPaused(activity);
        }
    }

    public void onActivityPostResumed(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPostResumed(activity);
        }
    }

    public void onActivityPostStarted(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPostStarted(activity);
        }
    }

    public void onActivityPostStopped(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPostStopped(activity);
        }
    }

    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        if(needCapture()){
            callbacks.onActivityPreCreated(activity,savedInstanceState);
        }
    }

    public void onActivityPreDestroyed(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPreDestroyed(activity);
        }
    }

    public void onActivityPrePaused(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPrePaused(activity);
        }
    }

    public void onActivityPreResumed(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPreResumed(activity);
        }
    }

    public void onActivityPreStarted(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPreStarted(activity);
        }
    }

    public void onActivityPreStopped(Activity activity) {
        if(needCapture()){
            callbacks.onActivityPreStopped(activity);
        }
    }

    /**
     * Replaces any earlier receiver rather than adding one; passing null turns forwarding off.
     */
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks){
        this.callbacks = callbacks;
    }
}
