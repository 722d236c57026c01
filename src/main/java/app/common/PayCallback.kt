package app.common

import cn.evbevan.cookapp.bean.BuyBean

/**
 * The outcome of a payment started through WechatPayHelper (Alipay or WeChat), given to the screen
 * that started it.
 */
interface PayCallback {
    /** The payment went through: the screen shows the paid order's result. */
    fun openPayResult(buyBean: BuyBean)

    /** The payment failed or was left unfinished: the order stays open to be paid later. */
    fun openOrderDetail(buyBean: BuyBean)
}
