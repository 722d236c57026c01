package toast

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows which activity is in front, so toasts can be shown from that activity's context.
 * JlApplication registers it with the application's lifecycle callbacks.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var front: WeakReference<Activity>? = null

    /** The activity in front; null when none is (the app is in the background). */
    val topActivity: Activity?
        get() = front?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        front = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        front = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (front?.get() === activity) {
            front = null
        }
    }
}
