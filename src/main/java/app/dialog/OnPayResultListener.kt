package app.dialog

import cn.evbevan.cookapp.bean.BuyBean

/**
 * What PayTradeDialog reports when a transfer purchase ends, paid or not: the order it bought, or
 * null when none was made.
 */
interface OnPayResultListener {
    fun onPayResult(buyBean: BuyBean?)
}
