/*
 * Routes the data results of PayDialogFragment2 to one of three handlers, chosen by the fragment
 * number given at construction: 0 takes a placed order, 1 a payment result, and any other number
 * an order preview. Each branch casts result to its expected type, so the wrong kind of object
 * throws ClassCastException. The order branch records an already paid order through
 * owner.payCallback or starts Alipay or WeChat Pay through WechatPayHelper. The payment branch
 * records the outcome or rechecks later, and the preview branch fills the address, product,
 * coupon, payment list and pay button views.
 */
package app.dialog

import android.text.Html
import android.text.TextUtils
import android.view.View
import app.callback.ActionClickListener
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.EggItemBean
import cn.evbevan.cookapp.bean.JPayResult
import cn.evbevan.cookapp.bean.PreviewOrderBean
import com.jakewharton.rxbinding3.view.clicks
import app.common.WechatPayHelper
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import app.dialog.PaymentSubmitObserver as PayFragmentLambda2

/**
 * 确认订单页的数据回调：0 为下单结果，1 为支付结果，其余为订单预览
 */
class PayFragmentLambda(
    private val owner: PayDialogFragment2,
    private val fragment: Int
) : Lambda<Unit>(1),
    Function1<Any?, Unit> {

    override operator fun invoke(result: Any?) {
        when (this.fragment) {
            0 -> {
                val buy = result as BuyBean
                // An order that is already paid skips the payment SDKs and is saved as an egg with
                // status 1 and its trade number.
                if (buy.paid) {
                    owner.payCallback?.saveEgg(
                        EggItemBean(
                            owner.itemId, buy.payTradeNo, 1
                        )
                    )
                } else if (buy.mPaymentId.equals("alipay")) {
                    WechatPayHelper.startAlipay(
                        owner.requireActivity(),
                        buy
                    )
                } else {
                    buy.wechatParams?.let { wechat ->
                        WechatPayHelper.startWechatPay(
                            owner.requireActivity(),
                            wechat
                        )
                    }
                }
                return
            }

            1 -> {
                val payResult = result as JPayResult
                when (payResult.result) {
                    // Result 0 posts a DelayedPayCheck to run one second later on the view's
                    // message queue, and any result other than 0, 1 or 2 is ignored.
                    0 -> owner.binding!!.activityChannelList
                        .postDelayed(app.callback.DelayedPayCheck(owner, payResult, 7), 1000L)

                    // Results 1 and 2 are saved with that same number as the egg status.
                    1 -> owner.payCallback?.saveEgg(EggItemBean(owner.itemId, payResult.payTradeNo, 1))

                    2 -> owner.payCallback?.saveEgg(EggItemBean(owner.itemId, payResult.payTradeNo, 2))
                }
                return
            }

            else -> {
                val bean: PreviewOrderBean = result as PreviewOrderBean
                owner.binding!!.addressEntry
                    .setOnClickListener(ActionClickListener(owner, bean, 1))
                // A preview with an address selects its id and swaps the placeholder text and
                // icons for the address block.
                bean.address?.let {
                    owner.selectedAddressId = it.id
                    owner.mTopBindView.addressGroup.visibility = View.VISIBLE
                    owner.binding!!.addressContainer.visibility = View.VISIBLE
                    owner.mTopBindView.textView.visibility = View.GONE
                    owner.mTopBindView.iconLeft.visibility = View.GONE
                    owner.mTopBindView.iconRight.visibility = View.GONE
                    // The street is left out when empty, so province "A", city "B", district "C"
                    // and detail "D" show as "A B C D".
                    if (TextUtils.isEmpty(it.street)) {
                        owner.mTopBindView.locationAddressView.text = String.format(
                            "%s %s %s %s",
                            it.province,
                            it.city,
                            it.district,
                            it.detailAddress
                        )
                    } else {
                        owner.mTopBindView.locationAddressView.text = String.format(
                            "%s %s %s %s %s",
                            it.province,
                            it.city,
                            it.district,
                            it.street,
                            it.detailAddress
                        )
                    }
                    owner.mTopBindView.nameView.text = it.contact
                    owner.mTopBindView.phoneView.text = String.format("电话: %s", it.phone)
                }
                bean.itemPreview?.let {
                    // throttleFirst lets only the first tap in each second reach the submit
                    // observer.
                    owner.binding!!.payButton.clicks().throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(PayFragmentLambda2(owner, it, bean))
                    owner.binding!!.productName.text = it.productName
                    val request = com.bumptech.glide.Glide.with(owner)
                        .asBitmap().load(it.pictureUrl)
                    val imageView = owner.binding!!.productImage
                    request.into(PreviewImageTarget(owner, imageView))
                }
                // With no coupons the label keeps its visibility as it was. With coupons, a chosen
                // coupon shows "减" and the reduction as "￥" plus eggReducePrice, and no coupon
                // shows title_unuse and hides the price.
                if (!bean.eggCoupons.isNullOrEmpty()) {
                    owner.binding!!.eggCouponLabel.visibility = View.VISIBLE
                    if (owner.selectedCouponId != null) {
                        owner.binding!!.eggCouponLabel.setText("减")
                        owner.binding!!.eggPriceView.text = String.format("￥%s", bean.eggReducePrice)
                        owner.binding!!.eggPriceView.visibility = View.VISIBLE
                    } else {
                        owner.binding!!.eggCouponLabel
                            .setText(owner.getString(R.string.title_unuse))
                        owner.binding!!.eggPriceView.visibility = View.GONE
                    }
                }
                owner.mAdapter.setList(
                    bean.payments)
                // The button shows "确认支付" in black, followed by the total in red: totalPrice
                // "12.50" gives ￥12.50.
                owner.binding!!.payButton.text = Html.fromHtml(
                    "<font color=\"#000000\">确认支付</font>" +
                            " <font color=\"#FF2424\">￥" + bean.totalPrice + "</font>"
                )
                return
            }
        }
    }
}
