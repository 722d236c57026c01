/*
 * Completes an order-preview request by stamping the known order id, status and self-pickup flag
 * onto the returned PreviewOrderBean and publishing it to the owner's searchResult.
 */
package app.viewmodel

import cn.evbevan.cookapp.bean.PreviewOrderBean
import cn.evbevan.cookapp.bean.SimpleObserver

class OrderPreviewCallback(
    val orderId: Long,
    val status: Int,
    val selfPickUp: Boolean,
    val owner: ShopViewModel
) : SimpleObserver(false) {

    override fun onSuccess(data: Any?) {
        // A null result publishes nothing.
        val order = data as PreviewOrderBean?
        order?.let {
            it.mOrderId = orderId
            it.mStatus = status
            it.mSelfPickUp = selfPickUp
            owner.searchResult.setValue(it)
        }
    }

    override fun onFail(code: String?, msg: String) {
        super.onFail(code, msg)
        // Only this one error code still publishes, as a blank bean carrying the same three
        // fields; other failures leave searchResult untouched.
        if (code == "002027") {
            val fallback = PreviewOrderBean()
            fallback.mOrderId = orderId
            fallback.mStatus = status
            fallback.mSelfPickUp = selfPickUp
            owner.searchResult.setValue(fallback)
        }
    }
}
