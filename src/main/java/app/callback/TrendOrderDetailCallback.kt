/*
 * Fills the trade order detail screen and reacts to trade results, picked by a type code. Code 0
 * stores the passed `MyTradeListItem` on the activity and then binds the favorite icon, price
 * change, sale time, seller, buy button, order preview, countdown and product views. It also
 * subscribes throttled click streams on the buy and favorite views. Code 1 opens the payment
 * dialog for a `PreTradeBean`, or marks the product offline when it is null, and code 2 always
 * marks it offline. Other codes toggle the stored favorite flag, so code 0 must have run first.
 */
package app.callback

import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ScreenCallback
import app.dialog.PayTradeDialog
import event.ProductOfflineEvent
import session.UserSession
import app.util.ToastUtils
import click.ViewClicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.TrendOrderDetailActivity
import cn.evbevan.cookapp.bean.MyTradeListItem
import cn.evbevan.cookapp.bean.PreTradeBean
import io.reactivex.internal.operators.observable.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class TrendOrderDetailCallback(val activity: TrendOrderDetailActivity, val type: Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // A null or non-`MyTradeListItem` value throws here; every later read of
                // `tradeItem` relies on this assignment with `!!`.
                activity.tradeItem = value as MyTradeListItem
                if (activity.tradeItem!!.favorite) {
                    activity.binding.favoriteIcon.setImageResource(R.drawable.icon_dynamic_like)
                } else {
                    activity.binding.favoriteIcon.setImageResource(R.drawable.icon_dynamic_unlike)
                }

                // A null flag hides the line; true shows a premium over the original price and
                // false a discount, both with `changePrice`.
                if (activity.tradeItem!!.changeIncrease!=null) {
                    if (activity.tradeItem!!.changeIncrease!!) {
                        activity.binding.changePriceText.text =
                            "较原价溢价￥%s".format(activity.tradeItem!!.changePrice)
                    } else {
                        activity.binding.changePriceText.text =
                            "较原价优惠￥%s".format(activity.tradeItem!!.changePrice)
                    }
                    activity.binding.changePriceText.visibility = View.VISIBLE
                } else {
                    activity.binding.changePriceText.visibility = View.GONE
                }

                // values below 10^10 are in seconds and get converted to milliseconds
                val st:Long = if(activity.tradeItem!!.saleStartedAt < 10000000000L){
                     // Example: 1,600,000,000 is below 10^10, so it becomes 1,600,000,000,000 ms;
                     // a value already that large is kept.
                     activity.tradeItem!!.saleStartedAt * 1000
                }else{
                    activity.tradeItem!!.saleStartedAt
                }
                // Formatted in the device's default locale and time zone.
                activity.binding.saleTimeText.text =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(
                        Date(st)
                    )
                activity.binding.priceText.text = "￥%s".format(activity.tradeItem!!.price)


                if (activity.tradeItem!!.sellerUser != null) {
                    val headImageUrl = activity.tradeItem!!.sellerUser!!.headImageUrl
                    ImageLoader.load(
                        activity,
                        headImageUrl,
                        activity.binding.activityUserAvatar,
                        null,
                        null,
                        24
                    )
                    activity.binding.sellerNameText.text = activity.tradeItem!!.sellerUser!!.name

                    // With no logged-in user the button is always enabled and shows "buy",
                    // whatever `futuresStatus` is.
                    if (UserSession.getInstance().user == null) {
                        activity.binding.buyButton.isEnabled = true
                        activity.binding.buyButton.text = "购买"
                    } else {
                        val suid = activity.tradeItem!!.sellerUser!!.uid
                        // Status 0 enables the button and shows "take down" only when the
                        // logged-in user is the seller. Statuses 1 (deal done) and 2 (taken down)
                        // change only the label and leave `isEnabled` as it was. Any other status
                        // changes nothing.
                        when (activity.tradeItem!!.futuresStatus) {
                            0 -> {
                                activity.binding.buyButton.isEnabled = true
                                val uid = UserSession.getInstance().user?.id
                                // A null user id falls through to "buy", so a seller without an id
                                // sees the buy label.
                                if (UserSession.getInstance().user != null &&
                                    uid != null &&
                                    suid == uid
                                ) {
                                    activity.binding.buyButton.text = "下架"
                                } else {
                                    activity.binding.buyButton.text = "购买"
                                }
                            }

                            1 -> {
                                activity.binding.buyButton.text = "已成交"
                            }

                            2 -> {
                                activity.binding.buyButton.text = "已下架"
                            }
                        }
                    }
                }


                if (activity.tradeItem!!.orderPreview != null) {
                    val orderPreview = activity.tradeItem!!.orderPreview!!
                    // Without a tail price the view keeps its previous text, unless status 3 below
                    // sets it.
                    if (orderPreview.tailPrice != null)
                        activity.binding.tailPriceText.text = "￥%s".format(orderPreview.tailPrice!!.origin)
                    activity.binding.quantityText.text = "数量X%s".format(orderPreview.quantity)

                    // Runs after the tail price line, so status 3's "awaiting price" text
                    // overrides any price set above. Unlisted statuses leave the status text
                    // unchanged.
                    when (orderPreview.status) {
                        3 -> {
                            activity.binding.statusText.text = "等待开价"
                            activity.binding.tailPriceText.text = "待开价"
                        }

                        1 -> activity.binding.statusText.text = "待通知补款"
                        2 -> activity.binding.statusText.text = "待付尾款"
                        44 -> activity.binding.statusText.text = "交易关闭"
                    }

                    if (orderPreview.expiredAt != null) {
                        // The expiry minus `ToastUtils.serverTimeOffset` is the end time in
                        // milliseconds given to a new timer, which is started and stored on the
                        // activity each time code 0 runs.
                        val endTime = orderPreview.expiredAt!! - ToastUtils.serverTimeOffset
                        activity.countDownTimer =
                            OrderCountdownTimer(
                                target = activity,
                                millis = endTime,
                                mode = 1
                            ).start()

                        activity.binding.countdownView.visibility = View.VISIBLE
                    } else {
                        activity.binding.countdownView.visibility = View.GONE
                    }

                    val itemPreview = orderPreview.itemPreview
                    if (itemPreview != null) {
                        val url = itemPreview.pictureUrl
                        ImageLoader.load(
                            activity,
                            url,
                            activity.binding.activityProduct,
                            R.drawable.shape_image_error4,
                            null,
                            16
                        )
                        activity.binding.productNameText.text = itemPreview.productName
                        activity.binding.specificationText.text = itemPreview.specification
                        // `TextUtils.isEmpty` is true for null or "". For pre-sale id 2 with no
                        // total, the total becomes red "awaiting price" HTML. Otherwise both ids
                        // show the plain deposit and total.
                        when (itemPreview.preSaleId) {
                            2 -> {
                                if (TextUtils.isEmpty(itemPreview.preSaleTotalPrice)) {
                                    val str =
                                        "定金 %s，总价%s".format(
                                            itemPreview.preSaleHeadPrice,
                                            "<font color=\"#FF2424\"> 待开价</font>"
                                        )
                                    activity.binding.preSaleText.text =
                                        Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
                                } else {
                                    activity.binding.preSaleText.text =
                                        "定金 %s，总价%s".format(
                                            itemPreview.preSaleHeadPrice,
                                            itemPreview.preSaleTotalPrice
                                        )
                                }
                            }

                            else -> {
                                activity.binding.preSaleText.text =
                                    "定金 %s，总价%s".format(
                                        itemPreview.preSaleHeadPrice,
                                        itemPreview.preSaleTotalPrice
                                    )
                            }
                        }
                    }
                }

                // `throttleFirst` lets through only the first click in each one-second window. Buy
                // and favorite use `TrendOrderObserver` with the arguments in opposite order, so
                // which overload runs depends on that order. Each run of code 0 adds new
                // subscriptions.
                ViewClicks.clicks(activity.binding.buyButton)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(TrendOrderObserver(activity, activity.tradeItem!!))

                ViewClicks.clicks(activity.binding.favoriteIcon)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(TrendOrderObserver(activity.tradeItem!!, activity))
            }

            1 -> {
                // A null bean is treated as the product being offline.
                val preTradeBean = value as PreTradeBean?
                if (preTradeBean != null) {
                    val dialog = PayTradeDialog()
                    dialog.preTradeBean = preTradeBean
                    dialog.listener = ScreenCallback(activity, 0)
                    // The dialog sits at the bottom, wraps its content's height, and is not
                    // dismissed by a touch outside it.
                    dialog.dialogGravity = Gravity.BOTTOM
                    dialog.cancelOutside = false
                    dialog.dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                    dialog.showDialog(activity.supportFragmentManager)
                } else {
                    activity.binding.buyButton.text = "已下架"
                    activity.binding.buyButton.isEnabled = false
                    // Posting `ProductOfflineEvent` on the default bus lets any subscriber react
                    // to the product going offline.
                    EventBus.getDefault().post(ProductOfflineEvent())
                }
            }

            2 -> {
                // Same offline handling as a null bean in code 1, without a value check.
                activity.binding.buyButton.text = "已下架"
                activity.binding.buyButton.isEnabled = false
                EventBus.getDefault().post(ProductOfflineEvent())
            }

            else -> {
                // Flips only the local flag and icon; `tradeItem` must already be set by code 0 or
                // `!!` throws.
                activity.tradeItem!!.favorite = !activity.tradeItem!!.favorite

                if (activity.tradeItem!!.favorite) {
                    activity.binding.favoriteIcon.setImageResource(R.drawable.icon_dynamic_like)
                } else {
                    activity.binding.favoriteIcon.setImageResource(R.drawable.icon_dynamic_unlike)
                }
            }
        }
    }
}
