package app.tasks

import android.os.SystemClock
import android.view.Menu
import android.view.MotionEvent
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.x1_2
import cn.evbevan.cookapp.activity.PayResultActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tencent.bugly.proguard.ak
import com.tencent.bugly.proguard.au
import com.tencent.bugly.proguard.r_2
import app.tasks.t0_2
import g.b_2
import j.o_2
import r0.g_2

/**
 * Runs the work selected by taskType on target. target must be the type the matching branch casts
 * it to, or run() throws ClassCastException. Any unlisted taskType, 7 included, falls to the last
 * branch.
 */
class UiTaskRunnable(
    val target: Any,
    val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            TASK_LOAD_MENU -> {
                val actionBar = target as t0_2
                val callback: Window.Callback = actionBar.b
                val menu: Menu = actionBar.r()
                val supportMenu = menu as? o_2

                // w() and v() bracket the rebuild, and v() sits in finally so the pair still
                // matches if a callback throws.
                supportMenu?.w()
                try {
                    menu.clear()
                    // If either callback rejects the panel, the menu is cleared so a partly built
                    // menu is never kept.
                    if (!callback.onCreatePanelMenu(0, menu)
                        || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    supportMenu?.v()
                }
            }
            TASK_START_ANIM -> {
                val animator = target as b_2
                animator.a(true)
                animator.invalidateSelf()
            }
            TASK_INVALIDATE_STATE -> {
                val textView = target as x1_2
                textView.l = null
                textView.drawableStateChanged()
            }
            TASK_SHOW_KEYBOARD -> {
                val view = target as SearchAutoComplete
                // f is a one-shot flag: the keyboard is requested once, then f is reset so a later
                // run does nothing.
                if (view.f) {
                    val context = view.context
                    val inputMethodManager = context.getSystemService("input_method") as InputMethodManager
                    inputMethodManager.showSoftInput(view, 0)
                    view.f = false
                }
            }
            TASK_APPLY_MENU -> {
                val toolbar = target as Toolbar
                toolbar.a_4?.let { actionMenuView ->
                    actionMenuView.t?.l()
                }
            }
            TASK_SMOOTH_SCROLL -> {
                val helper = target as g_2
                // A false o means scrolling has stopped; returning without reposting ends the
                // frame loop.
                if (!helper.o) return
                // m marks the first frame. It stamps the scroller's start and last-frame time with
                // now, and g = -1 means no stop time yet.
                if (helper.m) {
                    helper.m = false
                    val scroller = helper.a
                    val start = AnimationUtils.currentAnimationTimeMillis()
                    scroller.e = start
                    scroller.g = -1L
                    scroller.f = start
                    scroller.h = 0.5f
                }
                val scroller = helper.a
                // Finished only once a stop time g is set (> 0) and i ms have passed since it.
                val isFinished = scroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i
                if (!isFinished && helper.f()) {
                    // On the first moving frame a single ACTION_CANCEL is sent to c, so the touch
                    // in progress is cancelled before the list scrolls under it.
                    if (helper.n) {
                        helper.n = false
                        val now = SystemClock.uptimeMillis()
                        val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                        helper.c.onTouchEvent(cancelEvent)
                        cancelEvent.recycle()
                    }
                    // f is 0 only if start() never stamped it, so no delta can be measured.
                    if (scroller.f == 0L) {
                        throw RuntimeException("Cannot compute scroll delta before calling start()")
                    }
                    val systemClock = AnimationUtils.currentAnimationTimeMillis()
                    val interpolation = scroller.a(systemClock)
                    val distance = systemClock - scroller.f
                    scroller.f = systemClock
                    // -4x² + 4x is 0 at x = 0 and x = 1 and peaks at 1 when x = 0.5. Example: x =
                    // 0.5, 16 ms since last frame, d = 2 gives 16 × 1 × 2 = 32 px. toInt()
                    // truncates toward zero.
                    val dy = (distance * (-4f * interpolation * interpolation + 4 * interpolation) * scroller.d).toInt()
                    helper.q.scrollListBy(dy)
                    // Reposts this same runnable each animation frame until finished or f()
                    // returns false.
                    helper.c.postOnAnimation(this)
                } else {
                    // Clearing o makes any frame already posted return at once.
                    helper.o = false
                }
            }
            TASK_SET_DRAG_IDLE -> {
                val dragHelper = target as t0.d_2
                dragHelper.p(0)
            }
            TASK_INTERCEPTOR_CLEANUP -> {
                c0.e_2.a("InterceptorHelper", "clean up starting")
                val interceptorHelper = target as t1.k_2
                interceptorHelper.a()
                // Reschedules the next cleanup 300000 ms (5 minutes) later.
                j7.b_2.a.a.postDelayed(t1.k_2.a(interceptorHelper), 300000L)
            }
            TASK_PAY_CHECK -> {
                val activity = target as PayResultActivity
                // Skips the check once the activity is finishing or destroyed. payTradeNo must be
                // non-null here or !! throws. type 0 uses checkPayment, any other type uses
                // checkPayResult.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if (activity.type == 0) {
                        val vm = activity.mViewModel
                        val tradeNo = activity.payTradeNo!!
                        vm.checkPayment(tradeNo)
                    } else {
                        val vm = activity.mViewModel
                        val tradeNo = activity.payTradeNo!!
                        vm.checkPayResult(tradeNo)
                    }
                }
            }
            TASK_EXECUTE_PENDING -> {
                val manager = target as com.bumptech.glide.m_2
                manager.c.a(manager)
            }
            TASK_CLEAN_EXECUTOR -> {
                val executor = target as r3.c_2
                // Keeps taking entries from the queue; an interrupt only restores the thread's flag
                while (true) {
                    try {
                        executor.b(executor.d.remove() as r3.b_2)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            TASK_SET_SHOWN -> {
                val tracker = target as com.google.android.material.bottomsheet.e_2
                tracker.c = false
                val behavior = (tracker.e as BottomSheetBehavior<*>)
                if (behavior.M != null && behavior.M!!.g()) {
                    tracker.a(tracker.b)
                } else {
                    val bs = tracker.e as BottomSheetBehavior<*>
                    // Without a usable M, J(b) is applied only when L is 2; otherwise nothing
                    // changes.
                    if (bs.L == 2) {
                        bs.J(tracker.b)
                    }
                }
            }
            TASK_UPLOAD_EVENTS -> {
                val t = target as au
                au.a(t)
            }
            TASK_UPDATE_LOC -> {
                val now = System.currentTimeMillis()
                val tracker = target as r_2
                // Before time b(tracker) the update is postponed to 5000 ms after it. Example: b =
                // now + 60000 gives a delay of 65000 ms.
                if (now < r_2.b(tracker)) {
                    ak.a().a(UiTaskRunnable(tracker, TASK_UPDATE_LOC), (r_2.b(tracker) - now) + 5000L)
                } else {
                    tracker.a(3, false)
                    tracker.a()
                }
            }
            else -> {
                // Fallback for every other taskType, including 7.
                val holder = target as a7.a
                holder.b.setOnClickListener(null)
            }
        }
    }

    companion object {
        const val TASK_LOAD_MENU = 0
        const val TASK_START_ANIM = 1
        const val TASK_INVALIDATE_STATE = 2
        const val TASK_SHOW_KEYBOARD = 3
        const val TASK_APPLY_MENU = 4
        const val TASK_SMOOTH_SCROLL = 5
        const val TASK_SET_DRAG_IDLE = 6
        const val TASK_INTERCEPTOR_CLEANUP = 8
        const val TASK_PAY_CHECK = 9
        const val TASK_EXECUTE_PENDING = 10
        const val TASK_CLEAN_EXECUTOR = 11
        const val TASK_SET_SHOWN = 12
        const val TASK_UPLOAD_EVENTS = 13
        const val TASK_UPDATE_LOC = 14
    }
}
