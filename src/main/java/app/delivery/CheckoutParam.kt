package app.delivery

import cn.evbevan.cookapp.bean.BuyBean

/** What the delivery checkout hands to the payment screen: the chosen payment method and the order. */
data class CheckoutParam(
    val paymentMethod: Int,
    val buyData: BuyBean
)
