/*
 * Runs one of many unrelated small jobs on whatever thread executes it. The integer opcode, fixed
 * at construction, picks the branch in run, and the two untyped operands are cast to whatever that
 * branch expects. Callers must pair opcode and operands correctly, since a mismatch shows up only
 * as a ClassCastException when run is invoked. Most branches do their work once and return. Opcode
 * 20 instead loops, using argB as a moving slot for the next task and re-dispatching this same
 * object, and opcode 21 takes one queued post per run.
 */
package android.support.v4.media

import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Process
import android.os.StrictMode
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.appcompat.widget.m_2
import app.binding.OrderDetailBinding
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.activity.RechargeActivity
import cn.evbevan.cookapp.bean.JPayResult
import cn.evbevan.cookapp.bean.OrderListItem
import com.heytap.msp.push.service.DataMessageCallbackService
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.crashreport.crash.anr.TraceFileHelper
import com.tencent.bugly.proguard.ag
import com.tencent.bugly.proguard.ai
import com.tencent.bugly.proguard.al
import com.tencent.bugly.proguard.aq
import com.tencent.bugly.proguard.l0_2
import com.tencent.bugly.proguard.s
import compat.ActivityRecreator
import app.listeners.RxUtils
import compat.ViewModelObserver
import convert.NumberUtils
import coroutine.ExceptionHandlers
import dispatch.BoundedDispatcher
import eventbus.EventBus
import eventbus.PendingPostQueue
import executor.TaskPolicy
import fragment.PayFragment
import io.reactivex.internal.operators.observable.w_2
import io.reactivex.internal.operators.observable.x_2
import java.util.Objects
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import prefs.PreferenceHolder
import pushcore.PushServiceHolder
import pushmessage.CommandMessage
import util.Utils

/**
 * Runnable whose work is picked by [opcode]; [argA] and [argB] carry the operands.
 */
class g_2 : Runnable {
    /**
     * Set once in each constructor, so every call to run on this object takes the same branch.
     */
    @JvmField
    val opcode: Int
    /**
     * argA never changes after construction. argB is mutable because the opcode 20 loop overwrites
     * it with each task it pulls from the dispatcher.
     */
    @JvmField
    val argA: Any?
    @JvmField
    var argB: Any?

    constructor(opcode: Int, argA: Any?, argB: Any?) {
        this.opcode = opcode
        this.argA = argA
        this.argB = argB
    }

    // Same as above with the operands first and the opcode last.
    constructor(argB: Any?, argA: Any?, opcode: Int) {
        this.opcode = opcode
        this.argB = argB
        this.argA = argA
    }

    // Drains the pending posts of the given bus (opcode 21).
    constructor(eventBus: EventBus?) {
        // Pairs the bus with its own fresh queue, so this runnable only sees posts added to that
        // queue, and each run consumes one of them.
        opcode = 21
        argA = eventBus
        argB = PendingPostQueue(20, 0)
    }

    override fun run() {
        when (opcode) {
            0 -> { // both paths end in a NullPointerException
                if (!j_2.b) {
                    RxUtils.report(argA)
                    throw NullPointerException()
                } else {
                    Objects.toString(argB as ComponentName?)
                    RxUtils.report(argA)
                    throw NullPointerException()
                }
            }
            1 -> {
                // The menu mode callback is notified first. Then argB is shown only when the
                // presenter's view is attached to a window, and it is kept in s only if it was
                // already showing or could be shown because it has an anchor.
                val actionMenuPresenter = argA as m_2
                actionMenuPresenter.c?.callback?.onMenuModeChange(actionMenuPresenter.c!!)
                var postedSubMenu = false
                if ((actionMenuPresenter.h as View?)?.windowToken != null) {
                    val menuPopupHelper = argB as androidx.appcompat.widget.i_2
                    if (!menuPopupHelper.isShowing()) {
                        if (menuPopupHelper.anchorView != null) {
                            menuPopupHelper.showPopup(0, 0, false, false)
                            postedSubMenu = true
                        }
                    } else {
                        postedSubMenu = true
                    }
                    if (postedSubMenu) {
                        actionMenuPresenter.s = argB as androidx.appcompat.widget.i_2
                    }
                }
                // Cleared on every path, including when the view has no window token and nothing
                // was shown.
                actionMenuPresenter.u = null
            }
            2 -> (argB as ViewModelObserver).target = argA
            // argA must be the same observer instance that was registered; removing one that is
            // not registered changes nothing.
            3 -> (argB as Application).unregisterActivityLifecycleCallbacks(argA as ViewModelObserver)
            4 -> try {
                // The three-argument variant, which also takes a reason string, is used when the
                // reflection lookup found it; otherwise the two-argument form is called.
                if (ActivityRecreator.performStopActivity3Params != null) {
                    ActivityRecreator.performStopActivity3Params.invoke(argB, argA, false, "AppCompat recreation")
                } else {
                    ActivityRecreator.performStopActivity2Params.invoke(argB, argA, false)
                }
            } catch (th: RuntimeException) {
                // Most RuntimeExceptions end here without a log; handleStopFailure rethrows only
                // the exact framework failure.
                handleStopFailure(th)
            } catch (th2: Throwable) {
                // Any other throwable, including reflection errors, is logged and not rethrown.
                Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th2)
            }
            5 -> {
                // secondRemaining must be non-null, or the !! throws before any text is set.
                val orderListItem = argB as OrderListItem
                val formatOrderCountdown = String.format(
                    "\u5269\u4f59 %s \u81ea\u52a8\u5173\u95ed",
                    Utils.formatDuration(orderListItem.secondRemaining!!)
                )
                // The highlight starts two characters before the first colon, so a duration such
                // as 05:09 is covered from its first digit. With no colon the index becomes -3 and
                // setSpan throws.
                val startIndex =
                    formatOrderCountdown.indexOf(":", 0) - 2
                // Ends at the first space after the start, so the span stops where the duration
                // ends. If no space follows, indexOf gives -1 and setSpan throws.
                val endIndex =
                    formatOrderCountdown.indexOf(" ", startIndex)
                val spannableString = SpannableString(formatOrderCountdown)
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF2424")),
                    startIndex,
                    endIndex,
                    33
                )
                (((argA as OrderDetailActivity).getBinding() as OrderDetailBinding).tvRemainingTime).text =
                    spannableString
            }
            6 -> {
                val activity = argB as RechargeActivity
                // Skips the trade check once the activity is finishing or destroyed, so a late
                // result does not reach the view model of a closed screen.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    (argB as RechargeActivity).mViewModel.checkTrade(
                        (argA as JPayResult).payTradeNo!!
                    )
                }
            }
            // Unlike opcode 6 there is no lifecycle check here; requireContext throws if the
            // fragment is no longer attached.
            7 ->
                (argB as PayFragment).mViewModel.checkTrade(
                    (argB as PayFragment).requireContext(),
                    (argA as JPayResult).payTradeNo!!
                )
            8 -> {
                // Changes the priority of whichever thread executes this runnable, and the
                // priority is not restored after argB returns.
                Process.setThreadPriority(10)
                (argB as Runnable).run()
            }
            9 -> {
                val handlerPoster = argA as TaskPolicy
                // penaltyDeath makes any network access by argB crash the process. The policy
                // stays on this thread after the task, since nothing restores the previous one.
                if (handlerPoster.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
                    )
                }
                try {
                    (argB as Runnable).run()
                } catch (th: Throwable) {
                    // Every throwable from the task goes to the policy's handler, so nothing
                    // escapes run.
                    handlerPoster.errorHandler.handle(th)
                }
            }
            10 -> { // creates the default notification channel once
                val flutterPreferenceManager = PreferenceHolder.instance
                val sharedPreferences = flutterPreferenceManager.getPreferences()
                // A missing preferences object counts as not created yet, so channel creation is
                // attempted.
                if (sharedPreferences == null ||
                    !sharedPreferences.getBoolean("hasDefaultChannelCreated", false)
                ) {
                    val systemDefaultChannel =
                        (argB as Context).getString(R.string.system_default_channel)
                    // Falls back to a fixed name when the resource string is empty.
                    val notificationChannelName =
                        if (TextUtils.isEmpty(systemDefaultChannel)) "System Default Channel" else systemDefaultChannel
                    var channelCreated = false
                    val context = argB as Context?
                    if (context != null) {
                        val notificationManager =
                            context.getSystemService("notification") as NotificationManager?
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(
                                kotlin.io.path.b_2.b(notificationChannelName)
                            )
                            // Set only when a manager existed and the create call returned; this
                            // is the value saved below.
                            channelCreated = true
                        }
                    }
                    val preferences = flutterPreferenceManager.getPreferences()
                    if (preferences != null) {
                        // Saving false when no manager was found keeps the check open, so the next
                        // run tries again. commit writes synchronously.
                        preferences.edit().putBoolean("hasDefaultChannelCreated", channelCreated).commit()
                    }
                }
            }
            11 -> { // hands a push command message to the registered callback
                // Each failure path below picks an error text that is logged at the end. A
                // successful dispatch returns first and logs nothing.
                val message = argB as CommandMessage?
                val pushService = PushServiceHolder.INSTANCE
                val error: String
                if (message == null) {
                    error = "message is null , please check param of parseCommandMessage(2)"
                } else if (pushService == null) {
                    error = "pushService is null , please check param of parseCommandMessage(2)"
                } else {
                    val pushCallback = pushService.pushCallback
                    if (pushCallback != null) {
                        // Command codes not listed here are ignored without logging.
                        when (message.command) {
                            12287 -> pushCallback.onError(
                                message.responseCode,
                                message.content,
                                message.packageName,
                                message.miniPackageName
                            )
                            12289 -> {
                                val responseCode = message.responseCode
                                // The register id is stored before the callback runs, and only for
                                // response code 0. The callback itself fires for every response
                                // code.
                                if (responseCode == 0) {
                                    pushService.registerId = message.content
                                }
                                pushCallback.onRegister(
                                    responseCode,
                                    message.content,
                                    message.packageName,
                                    message.miniPackageName
                                )
                            }
                            12290 -> pushCallback.onUnRegister(
                                message.responseCode,
                                message.packageName,
                                message.miniPackageName
                            )
                            12298 -> pushCallback.onSetPushTime(message.responseCode, message.content)
                            12306 -> pushCallback.onGetPushStatus(
                                message.responseCode,
                                NumberUtils.toInt(message.content)
                            )
                            12309 -> pushCallback.onGetNotificationStatus(
                                message.responseCode,
                                NumberUtils.toInt(message.content)
                            )
                            // The parsed value is discarded and a parse failure is swallowed, so
                            // this command never reaches the callback.
                            12318 -> try {
                                Integer.parseInt(message.content)
                            } catch (e: Exception) {
                            }
                        }
                        return
                    }
                    error = "pushService.getPushCallback() is null , please check param of parseCommandMessage(2)"
                }
                Utils.log(error)
            }
            12 -> {
                val pushService = PushServiceHolder.INSTANCE
                val pushReceiverService = argA as DataMessageCallbackService
                // The application context is attached to the push service before the intent and
                // the service are passed on.
                pushService.attachContext(pushReceiverService.applicationContext)
                com.bumptech.glide.d_2.d(
                    pushReceiverService.applicationContext,
                    argB as Intent,
                    pushReceiverService
                )
            }
            13 -> {
                ag.c(argB as List<Any>)
            }
            14 -> {
                (argB as Runnable).run()
                // argB runs outside the lock; only the follow-up call on argA is made while
                // holding the object returned by ai.a.
                synchronized(ai.a(argA as ai)) {
                    ai.b(argA as ai)
                }
            }
            15 -> {
                try {
                    // Registration happens under the lock on argB, and senders must hold the named
                    // permission. Any failure is printed and swallowed.
                    al.a(aq.b().javaClass, "Register broadcast receiver of Bugly.")
                    synchronized(argB as aq) {
                        aq.b(argA as aq).registerReceiver(
                            aq.b(),
                            aq.a(argA as aq),
                            "com.tencent.bugly.BuglyBroadcastReceiver.permission",
                            null
                        )
                    }
                } catch (th6: Throwable) {
                    th6.printStackTrace()
                }
            }
            16 -> {
                val handler = (argA as l0_2).b
                val traceFilePath = argB as String
                // Nothing happens unless the handler's check with true passes.
                if (handler.a(true)) {
                    try {
                        al.c("read trace first dump for create time!")
                        val readFirstDumpInfo =
                            TraceFileHelper.readFirstDumpInfo(traceFilePath, false)
                        // -1 means no time was read, either because no dump info came back or
                        // because its time field was -1. The current time is used instead.
                        var traceTime = if (readFirstDumpInfo != null) readFirstDumpInfo.c else -1L
                        if (traceTime == -1L) {
                            al.d("trace dump fail could not get time!")
                            traceTime = System.currentTimeMillis()
                        }
                        // The trace is handled only when the check on its time returns false.
                        if (!handler.a(traceTime)) {
                            handler.a(traceTime, traceFilePath)
                        }
                    } catch (th: Throwable) {
                        // The error class is logged on every failure, and the stack trace is
                        // printed only when al.a returns false.
                        if (!al.a(th)) {
                            th.printStackTrace()
                        }
                        al.e("handle anr error %s", th.javaClass.toString())
                    }
                }
            }
            17 -> {
                s.b(argB as Context, argA as BuglyStrategy)
            }
            18 -> {
                (argA as x_2).a.a(argB as w_2)
            }
            19 -> throw NullPointerException()
            20 -> { // after 16 tasks the worker is handed back if the dispatcher asks for it
                // Counts the tasks run in this pass. The loop goes on while fewer than 16 have run
                // or while the dispatcher needs no dispatch. So after the 16th task, the 17th is
                // already fetched into argB, and the loop exits if a dispatch is needed.
                var fairness = 0
                var queue: BoundedDispatcher
                do {
                    safeEmit(argB as Runnable)
                    queue = argA as BoundedDispatcher
                    // An empty queue ends both the loop and this run without re-dispatching.
                    val runnable =
                        queue.nextTask()
                            ?: return
                    // argB now holds the next task. If the loop exits here, this task runs first
                    // when this object is dispatched again.
                    argB = runnable
                } while (++fairness < 16 || !queue.dispatcher.isDispatchNeeded())
                // Re-queues this same object, so the pending task in argB keeps its place instead
                // of being dropped.
                queue.dispatcher.dispatch(queue, this)
            }
            21 -> {
                // Exactly one post is taken per run, so the queue must hold one when this
                // executes; an empty queue throws.
                val pendingPost =
                    (argB as PendingPostQueue).poll()
                        ?: throw IllegalStateException("No pending post available")
                (argA as EventBus).invokeSubscriber(pendingPost)
            }
            else -> {
                // Any other opcode treats argB as a suspended continuation and resumes it with
                // argA as the failure. The call goes through the continuation's interceptor, so it
                // resumes on its dispatcher.
                @Suppress("UNCHECKED_CAST")
                (argB as Continuation<Any?>).intercepted().resumeWith(Result.failure(argA as Exception))
            }
        }
    }

    // Only the framework's own "Unable to stop" failure is passed on.
    private fun handleStopFailure(th: RuntimeException) {
        // The class must match exactly, so subclasses, a null message or any other text are all
        // dropped without a log.
        if (th::class.java == RuntimeException::class.java && th.message != null && th.message!!.startsWith(
                "Unable to stop"
            )
        ) {
            throw th
        }
    }

    /**
     * Wraps each task so that a failure goes to the coroutine exception handler instead of ending
     * the opcode 20 loop.
     */
    private fun safeEmit(runnable: Runnable) {
        try {
            runnable.run()
        } catch (th: Throwable) {
            ExceptionHandlers.handleCoroutineException(EmptyCoroutineContext, th)
        }
    }
}
