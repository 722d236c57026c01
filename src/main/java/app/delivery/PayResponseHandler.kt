/*
 * PayResponseHandler is a function object that handles a response according to the kind fixed at
 * construction. For kind 0 the response is an order purchase: it is stored on the fragment, then
 * it either opens the pay result or starts Alipay or WeChat payment. Every other kind treats the
 * response as an order preview. That preview is either bound to the fragment or used to re-sync
 * the quantity from the input field.
 */
package app.delivery

import app.binding.CountInputView
import app.common.payWithAlipay
import app.common.WechatPayHelper
import app.coroutines.CoroutineScopeFactory
import app.coroutines.IoDispatcherHolder
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.PreviewOrderBean
import kotlinx.coroutines.launch

class PayResponseHandler(
    val fragment: OrderInfoFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // A plain cast, so a null or differently typed result throws here before anything
                // is stored.
                val buyBean = result as BuyBean
                // Stored on the fragment before branching, so the fragment keeps the latest
                // purchase whichever path runs.
                fragment.buyBean = buyBean
                if (buyBean.paid) {
                    fragment.openPayResult(buyBean)
                } else {
                    // Only the exact id "alipay" takes this path; any other id tries WeChat.
                    if (buyBean.mPaymentId == "alipay") {
                        // The activity is taken on the calling thread, before the coroutine starts
                        // on the IO dispatcher.
                        val launch = fragment.requireActivity()
                        CoroutineScopeFactory.create(IoDispatcherHolder.dispatcher).launch {
                            payWithAlipay(launch, buyBean)
                        }
                    } else {
                        // When wechatParams is null, an unpaid non-Alipay order starts no payment
                        // at all.
                        buyBean.wechatParams?.let { wechatParams ->
                            val launch = fragment.requireActivity()
                            WechatPayHelper.startWechatPay(launch, wechatParams)
                        }
                    }
                }
            }
            else -> {
                val previewData = result as PreviewOrderBean
                // A non-null prepareId is the only condition that binds the preview.
                if (previewData.prepareId != null) {
                    fragment.bindPreview(previewData)
                } else {
                    // With no prepareId the preview isn't bound and quantity is reset from the
                    // input text; while it shows no number the quantity stays as it is.
                    fragment.quantity =
                        (fragment.binding as CountInputView).countInput.text.toString()
                            .toIntOrNull() ?: fragment.quantity
                }
            }
        }
    }
}
