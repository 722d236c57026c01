package app.callback

import cn.evbevan.cookapp.activity.RechargeActivity
import cn.evbevan.cookapp.bean.JPayResult

/**
 * The app's part of the Runnable group R8 merged under android.support.v4.media.g_2 (the rest is
 * library code): made as (screen, data, opcode) and posted to run a little later. Opcode 6: a
 * top-up whose payment is still open is checked again, while the top-up screen is still shown.
 */
class DelayedPayCheck(val argB: Any?, val argA: Any?, val opcode: Int) : Runnable {

    override fun run() {
        when (opcode) {
            6 -> {
                val activity = argB as RechargeActivity
                // A null payTradeNo throws before the call.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.viewModel.checkTrade(activity, (argA as JPayResult).payTradeNo!!)
                }
            }
        }
    }
}
