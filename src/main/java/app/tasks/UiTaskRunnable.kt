package app.tasks

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import cn.evbevan.cookapp.activity.PayResultActivity

/**
 * Runs the work selected by taskType on target. target must be the type the matching branch casts
 * it to, or run() throws ClassCastException. Any unlisted taskType does nothing.
 *
 * R8 merged library Runnables into this class as further task types (appcompat, customview, core,
 * Glide, Material bottom sheet, Bugly, the network monitor's interceptor cleanup). Those reached
 * package-private library internals or classes outside the build, and the libraries post their own
 * Runnables; only the options-menu rebuild and the Toolbar overflow have public equivalents and stay.
 */
class UiTaskRunnable(
    val target: Any,
    val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            TASK_LOAD_MENU -> {
                val actionBar = target as ActionBar
                actionBar.invalidateOptionsMenu()
            }
            TASK_APPLY_MENU -> {
                val toolbar = target as Toolbar
                toolbar.showOverflowMenu()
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
        }
    }

    companion object {
        const val TASK_LOAD_MENU = 0
        const val TASK_APPLY_MENU = 4
        const val TASK_PAY_CHECK = 9
    }
}
