/*
 * Handles three kinds of results for the order trade detail screen, chosen by actionType: a
 * purchase response starts a payment, a Boolean result reloads the detail, and anything else is
 * rendered as a trade list item. Rendering does nothing when orderPreview is null. Otherwise it
 * fills the shared trade view, then the common fields, then a buyer or seller block picked by
 * activity.pageType, and last a block picked by orderStatus. Later steps can overwrite earlier
 * ones, so their order matters. Status 0 may store a started countdown timer on the activity and
 * wire the pay button.
 */
package app.callback

import android.text.TextUtils
import android.view.View
import cn.evbevan.cookapp.activity.OrderTradeDetailActivity
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.MyTradeListItem
import app.binding.OrderTradeDetailBinding
import kotlinx.coroutines.launch
import io.reactivex.internal.operators.observable.ImageLoader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.common.payWithAlipay
import app.common.WechatPayHelper
import click.ViewClicks
import app.util.ToastUtils

class OrderTradeUpdater(val activity: OrderTradeDetailActivity, val actionType: Int) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (actionType) {
            0 -> {
                val buyInfo = data as BuyBean
                if (buyInfo.paymentId == "alipay") {
                    // Alipay runs in a coroutine on the main dispatcher, any other payment goes through WeChat
                    CoroutineScope(Dispatchers.Main).launch { payWithAlipay(activity, buyInfo) }
                } else {
                    // A null wechatParams starts no payment and shows nothing.
                    buyInfo.wechatParams?.let { WechatPayHelper.startWechatPay(activity, it) }
                }
            }
            // Any Boolean leads to the reload; a value of another type throws at the cast before
            // refreshDetail runs.
            1 -> {
                data as Boolean
                activity.refreshDetail()
            }
            else -> {
                (data as MyTradeListItem).orderPreview?.also { previewData ->
                    val tradeStateCode = when (data.orderStatus) {
                        // Traced: orderStatus 1 gives 7, 2 gives 8, and every other status,
                        // including 0 and 5, gives 6, which setOrder receives along with the fixed
                        // value 1.
                        1 -> 7
                        2 -> 8
                        else -> 6
                    }
                    (activity.viewBinding() as OrderTradeDetailBinding).activityTradeView.setOrder(previewData, tradeStateCode, 1)
                    (activity.viewBinding() as OrderTradeDetailBinding).activityTradeView.setPriceChange(data.price, data.changeIncrease, data.changePrice, null)
                    (activity.viewBinding() as OrderTradeDetailBinding).activityTradeView.binding.actionView.visibility = View.GONE
                    (activity.viewBinding() as OrderTradeDetailBinding).tradeNoText.text = data.tradeNo
                    // TextUtils.isEmpty is true for null as well as for an empty string. The row
                    // is only ever shown here, never hidden, so an empty number leaves it in
                    // whatever state it already had.
                    if (!TextUtils.isEmpty(data.alipayTradeNo)) {
                        (activity.viewBinding() as OrderTradeDetailBinding).alipayTradeNoText.text = data.alipayTradeNo
                        (activity.viewBinding() as OrderTradeDetailBinding).alipayTradeNoLayout.visibility = View.VISIBLE
                    }
                    (activity.viewBinding() as OrderTradeDetailBinding).createTimeText.text = ToastUtils.formatTime(data.createdAt)

                    // pageType 1 shows the buyer user and any other value shows the seller user. A
                    // null user still sets the label but leaves the avatar and name untouched.
                    if (activity.pageType == 1) {
                        (activity.viewBinding() as OrderTradeDetailBinding).userLabelText.text = "买家名称"
                        data.buyerUser?.also { User ->
                            ImageLoader.load(activity, User.headImageUrl, (activity.viewBinding() as OrderTradeDetailBinding).activityUserAvatar)
                            (activity.viewBinding() as OrderTradeDetailBinding).userNameText.text = User.name
                        }
                    } else {
                        (activity.viewBinding() as OrderTradeDetailBinding).userLabelText.text = "卖家名称"
                        data.sellerUser?.also { User ->
                            ImageLoader.load(activity, User.headImageUrl, (activity.viewBinding() as OrderTradeDetailBinding).activityUserAvatar)
                            (activity.viewBinding() as OrderTradeDetailBinding).userNameText.text = User.name
                        }
                    }
                    (activity.viewBinding() as OrderTradeDetailBinding).amountText.text = String.format("￥%s", data.price)

                    // These blocks run after the common fields and override them: for statuses 1
                    // and 5 with pageType 1, amountText is replaced with sellerReceived instead of
                    // price. Statuses other than 0, 1, 2 and 5 keep only the common fields.
                    when (data.orderStatus) {
                        0 -> {
                            // With pageType 1 the bottom layout is hidden. With any other pageType
                            // the pay layout is shown and the pay button is enabled.
                            if (activity.pageType == 1) {
                                (activity.viewBinding() as OrderTradeDetailBinding).statusText.text = "等待买家付款"
                                (activity.viewBinding() as OrderTradeDetailBinding).amountLabelText.text = "待收款"
                                (activity.viewBinding() as OrderTradeDetailBinding).bottomLayout.visibility = View.GONE
                            } else {
                                (activity.viewBinding() as OrderTradeDetailBinding).amountLabelText.text = "需付款"
                                (activity.viewBinding() as OrderTradeDetailBinding).statusText.text = "请您尽快付款"
                                (activity.viewBinding() as OrderTradeDetailBinding).payLayout.visibility = View.VISIBLE
                                (activity.viewBinding() as OrderTradeDetailBinding).payButton.text = "继续付款"
                                (activity.viewBinding() as OrderTradeDetailBinding).payButton.isEnabled = true
                                // throttleFirst lets the first click through and drops any further
                                // clicks in the next second, so a quick double tap reaches
                                // TradeClickObserver once.
                                ViewClicks.clicks((activity.viewBinding() as OrderTradeDetailBinding).payButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(TradeClickObserver(0, activity, data))
                            }
                            // A null expiredAt skips both the timer and the remark.
                            data.expiredAt?.let { time ->
                                val result = time.toLong()
                                val now = ToastUtils.currentTime
                                // The timer gets the remaining span; for example, an expiry of
                                // 1_000_000 with now at 940_000 gives 60_000. An expiry at or
                                // before now still shows the remark, but no timer starts.
                                if (result > now) {
                                    activity.countDownTimer = OrderCountdownTimer(activity, result - now, 0).start()
                                }
                                (activity.viewBinding() as OrderTradeDetailBinding).remarkText.visibility = View.VISIBLE
                            }
                        }
                        // Statuses 1 and 5 render the same way. The close reason is shown as the
                        // remark even for these paid orders.
                        1, 5 -> {
                            (activity.viewBinding() as OrderTradeDetailBinding).payTimeText.text = ToastUtils.formatTime(data.paidAt)

                            (activity.viewBinding() as OrderTradeDetailBinding).payMethodText.text = when (data.paymentId) {
                                "jupay" -> "余额支付"
                                "alipay" -> "支付宝支付"
                                else -> "微信支付"
                            }
                            (activity.viewBinding() as OrderTradeDetailBinding).paymentInfoLayout.visibility = View.VISIBLE
                            (activity.viewBinding() as OrderTradeDetailBinding).remarkText.visibility = View.VISIBLE
                            (activity.viewBinding() as OrderTradeDetailBinding).remarkText.text = data.closeReason

                            // With pageType 1 the amount becomes sellerReceived, and the total and
                            // service fee are broken out in the fee detail section.
                            if (activity.pageType == 1) {
                                (activity.viewBinding() as OrderTradeDetailBinding).statusText.text = "买家已付款"
                                (activity.viewBinding() as OrderTradeDetailBinding).amountLabelText.text = "实收款"
                                (activity.viewBinding() as OrderTradeDetailBinding).amountText.text = String.format("￥%s", data.sellerReceived)
                                (activity.viewBinding() as OrderTradeDetailBinding).totalPriceText.text = String.format("￥%s", data.price)
                                (activity.viewBinding() as OrderTradeDetailBinding).serviceFeeText.text = String.format("减￥%s", data.serviceFee)
                                (activity.viewBinding() as OrderTradeDetailBinding).feeDetailLayout.visibility = View.VISIBLE
                                (activity.viewBinding() as OrderTradeDetailBinding).expandArrow.visibility = View.VISIBLE
                                (activity.viewBinding() as OrderTradeDetailBinding).contentLayout.post(OrderDetailRefreshTask(activity, 1))

                                (activity.viewBinding() as OrderTradeDetailBinding).expandArrow.rotation = 180f
                                (activity.viewBinding() as OrderTradeDetailBinding).amountText.setOnClickListener(OrderDetailClickListener(activity, 1))
                                (activity.viewBinding() as OrderTradeDetailBinding).expandArrow.setOnClickListener(OrderDetailClickListener(activity, 2))
                            } else {
                                (activity.viewBinding() as OrderTradeDetailBinding).statusText.text = "已付款"
                                (activity.viewBinding() as OrderTradeDetailBinding).amountLabelText.text = "已付款"
                            }
                        }
                        // A closed order shows its reason and close time and hides the bottom
                        // layout for both page types.
                        2 -> {
                            (activity.viewBinding() as OrderTradeDetailBinding).statusText.text = "已关闭"
                            (activity.viewBinding() as OrderTradeDetailBinding).remarkText.text = data.closeReason
                            (activity.viewBinding() as OrderTradeDetailBinding).remarkText.visibility = View.VISIBLE
                            (activity.viewBinding() as OrderTradeDetailBinding).closeTimeText.text = ToastUtils.formatTime(data.closedAt)
                            (activity.viewBinding() as OrderTradeDetailBinding).closeTimeLayout.visibility = View.VISIBLE
                            (activity.viewBinding() as OrderTradeDetailBinding).closeTimeText.visibility = View.VISIBLE
                            // The label follows the same pageType split as status 0.
                            if (activity.pageType == 1) {
                                (activity.viewBinding() as OrderTradeDetailBinding).amountLabelText.text = "待收款"
                            } else {
                                (activity.viewBinding() as OrderTradeDetailBinding).amountLabelText.text = "需付款"
                            }
                            (activity.viewBinding() as OrderTradeDetailBinding).bottomLayout.visibility = View.GONE
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
