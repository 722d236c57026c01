package app.dialog

import cn.evbevan.cookapp.bean.BuyBean

/**
 * What the payment dialog reports to the screen that opened it.
 */
interface PayCallback2 {
    /** The order was paid; data is the paid order, null when the dialog holds none yet. */
    fun handlePayResult(data: BuyBean?)

    /** The payment failed; the opener keeps its state unless it says otherwise. */
    fun onPayFailed() {}
}
