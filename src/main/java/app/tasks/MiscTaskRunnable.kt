/*
 * A single Runnable whose taskType selects what run() does, casting target and payload to the
 * types that branch expects; a mismatched pair throws ClassCastException. The branches run a task
 * and then call the gate's a(), set a typeface, call a() on a fragment transition object and log
 * it, log and rethrow a strict-mode violation, post a delayed task on the main looper, pass a
 * response and bridge event on, or set a date-format error on a picker's input layout.
 */
package app.tasks

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.a1_2
import androidx.fragment.app.a2_2
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstallerInitializer
import cn.evbevan.cookapp.R
import com.alipay.face.api.ZIMResponse
import com.alipay.mobile.android.verify.bridge.protocol.BridgeEvent
import com.google.android.material.textfield.TextInputLayout
import app.tasks.s
import java.util.Date
import java.util.Random

/**
 * Multi-purpose special case runnable.
 */
class MiscTaskRunnable(
    val taskType: Int,
    val target: Any,
    val payload: Any
) : Runnable {

    override fun run() {
        when (taskType) {
            TASK_RUN_SERIAL -> {
                val gate = target as s
                val task = payload as Runnable
                try {
                    task.run()
                } finally {
                    gate.a()
                }
            }
            TASK_SET_TYPEFACE -> {
                val typefaceTarget = target as a8.g0_2
                val typeface = payload as Typeface
                typefaceTarget.G(typeface)
            }
            TASK_REMOVE_OP -> {
                val transitionInfo = target as androidx.fragment.app.j_2
                val op = payload as a2_2
                transitionInfo.a()
                // The verbose log is written only when a1_2.I(2) returns true.
                if (a1_2.I(2)) {
                    Log.v("FragmentManager", "Transition for operation $op has completed")
                }
            }
            TASK_STRICT_MODE_DEATH -> {
                val reason = target as String
                val violation = payload as Violation
                val warning = "Policy violation with PENALTY_DEATH in $reason"
                Log.e("FragmentStrictMode", warning, violation)
                // The violation is logged first so its reason is recorded, then thrown out of
                // run() to whatever runs this task.
                throw violation
            }
            TASK_PREFETCH_PROFILES -> {
                target as ProfileInstallerInitializer
                val context = payload as Context
                // From API 28 the handler comes from h1.h_2.a on the main looper; older versions
                // get a plain main-looper Handler.
                val handler = if (Build.VERSION.SDK_INT >= 28)
                    h1.h_2.a(Looper.getMainLooper()) else Handler(Looper.getMainLooper())
                // Math.max(1000, 1) is always 1000, so jitter is 0 to 999 and the delay falls
                // between 5000 and 5999 ms; for example, jitter 250 gives 5250 ms.
                val jitter = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(h1.e_2(context, 0), (jitter + 5000).toLong())
            }
            TASK_SEND_ALIGN -> {
                val sdk = target as ZIMResponse
                val event = payload as BridgeEvent
                com.alipay.mobile.android.verify.sdk.s.b(sdk, event)
            }
            else -> { // case 3
                // Reached for taskType 3 and also for any value the branches above do not match.
                val picker = target as com.google.android.material.datepicker.h_2
                val errorText = payload as String
                val inputLayout: TextInputLayout = picker.a
                val context = inputLayout.context
                val invalidFormat = context.getString(R.string.mtrl_picker_invalid_format)
                val useText = context.getString(R.string.mtrl_picker_invalid_format_use)
                // Spaces become non-breaking spaces so the expected format and the example date do
                // not wrap mid-pattern inside the error text.
                val msgUse = String.format(useText, errorText.replace(' ', '\u00A0'))
                val exampleText = context.getString(R.string.mtrl_picker_invalid_format_example)
                val msgEx = String.format(
                    exampleText,
                    picker.c.format(Date(com.google.android.material.datepicker.k0_2.f().timeInMillis))
                        .replace(' ', '\u00A0')
                )
                // The three strings are shown as a single error on the input layout before
                // picker.a() is called.
                inputLayout.error = "${invalidFormat}\n${msgUse}\n${msgEx}"
                picker.a()
            }
        }
    }

    companion object {
        const val TASK_RUN_SERIAL = 0
        const val TASK_SET_TYPEFACE = 1
        const val TASK_REMOVE_OP = 2
        const val TASK_SHOW_DATE_FORMAT_ERROR = 3
        const val TASK_STRICT_MODE_DEATH = 4
        const val TASK_PREFETCH_PROFILES = 5
        const val TASK_SEND_ALIGN = 6
    }
}
