/*
 * Handles values delivered to DeliveryOrderDetailActivity, with the branch fixed by kind at
 * construction. Kind 0 shows the goods list as a bottom sheet, and kind 1 reopens the detail
 * screen for the activity's orderId. Any other kind binds a DeliveryDetailBean onto the activity's
 * selfItemBinding, its DeliveryOrderDetailBinding and its mAdapter. Throttled clicks on the
 * more-goods text and the cancel button go to ThrottledClickAction, with codes 0 and 1 and the
 * same bean. The discount row is toggled by ExpandToggleListener.
 */
package app.callback

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.DiscountLayoutAnimation
import app.binding.DeliveryOrderDetailBinding
import app.dialog.GoodsListDialogFragment
import app.util.ToastUtils
import click.ViewClicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.DeliveryOrderDetailActivity
import cn.evbevan.cookapp.bean.DeliveryDetailBean
import com.alibaba.android.arouter.launcher.ARouter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DeliveryDetailCallback(
    private val activity: DeliveryOrderDetailActivity,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kind 0 expects a list of SKU items. The sheet sizes to its content and sits at the
            // bottom of the screen.
            0 -> GoodsListDialogFragment().apply {
                skuInfoBeans = value as List<Nothing>
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }.showDialog(activity.supportFragmentManager)

            // Navigates to "/delivery/detail" with the current orderId, then finishes this
            // activity with no transition animation, so the screen looks refreshed in place.
            1 -> {
                val id = value as Int
                ARouter.getInstance().build("/delivery/detail")
                    .withLong("data", activity.orderId).greenChannel()
                    .navigation(activity)
                activity.overridePendingTransition(0, 0)
                activity.finish()
            }

            else -> {
                val data = value as DeliveryDetailBean
                // The second view is visible only for self pick-up. With a null pickUpStore, the
                // address, hours and phone fields keep whatever they showed before.
                if (data.selfPickUp) {
                    val selfItemBinding = activity.selfItemBinding
                    (selfItemBinding.secondView as TextView).visibility = View.VISIBLE
                    val pickUpStore = data.pickUpStore
                    pickUpStore?.let {
                        selfItemBinding.fourthText.text = String.format("营业时间: %s", it.businessTime)
                        (selfItemBinding.thirdView as TextView).text = String.format("电话: %s", it.phone)
                        selfItemBinding.firstText.text = it.address
                        (activity.binding() as DeliveryOrderDetailBinding).deliveryTypeText.text =
                            "门店自提"
                    }
                } else {
                    val selfItemBinding = activity.selfItemBinding
                    (selfItemBinding.secondView as TextView).visibility = View.GONE
                    val address = data.address
                    address?.let {
                        // The street is left out when empty, so the address reads "province city
                        // district detail" instead of having a double space where the street would
                        // be.
                        if (TextUtils.isEmpty(it.street)) {
                            selfItemBinding.firstText.text = String.format(
                                "%s %s %s %s",
                                it.province,
                                it.city,
                                it.district,
                                it.detailAddress
                            )
                        } else {
                            selfItemBinding.firstText.text = String.format(
                                "%s %s %s %s %s",
                                it.province,
                                it.city,
                                it.district,
                                it.street,
                                it.detailAddress
                            )
                        }
                        selfItemBinding.fourthText.text = it.contact
                        (selfItemBinding.thirdView as TextView).text = String.format(
                            "电话: %s",
                            it.phone
                        )
                    }
                }
                // The adapter always gets the full itemList. Only the more-goods link depends on
                // the count: 5 shows the link, while 4 or fewer hide both the link and its layout.
                activity.mAdapter.setList(data.itemList)
                val binding = activity.binding() as DeliveryOrderDetailBinding
                if (data.backpackCount > 4) {
                    binding.moreGoodsLayout.visibility = View.VISIBLE
                    binding.moreGoodsText.visibility = View.VISIBLE
                    binding.moreGoodsText.text = "查看全部${data.backpackCount}件商品"
                    ViewClicks.clicks(binding.moreGoodsText)
                        .throttleFirst(1L, TimeUnit.SECONDS)
                        .subscribe(
                            ThrottledClickAction(
                                activity,
                                data,
                                0
                            )
                        )
                } else {
                    binding.moreGoodsLayout.visibility = View.GONE
                    binding.moreGoodsText.visibility = View.GONE
                }
                // Checked in this order: self pick-up first, then type 1, then the included-fee
                // flag. Only the last branch can show a fee and a discount. A self pick-up order
                // with type 1 still gets the pick-up label.
                if (data.selfPickUp) {
                    binding.deliveryTypeText.text = "门店自提"
                } else if (data.type == 1) {
                    binding.deliveryTypeText.text = "快递到付"
                } else {
                    if (data.deliverIncluded == true) {
                        binding.deliveryTypeText.text = activity.getString(R.string.title_free_trans)
                    } else {
                        binding.deliveryTypeText.text = "快递￥" + data.deliveryFeeFinal
                        // A null reduction counts as 0.0, which hides the discount details. Since
                        // discount is a Double, a reduction of 3 renders as "3.0". The arrow
                        // starts rotated 180 degrees, and the row's click listener toggles the
                        // expansion.
                        val discount = data.deliveryCouponReduce?.toDouble() ?: 0.0
                        if (discount > 0) {
                            binding.discountLayout.post(DiscountLayoutAnimation(activity, 9))
                            binding.originalFeeText.text = "￥${data.deliveryFeeOrigin}"
                            binding.discountText.text = "减￥$discount"
                            binding.discountArrow.visibility = View.VISIBLE
                            binding.discountIcon.visibility = View.VISIBLE
                            binding.discountArrow.rotation = 180f
                            binding.discountRow.setOnClickListener(
                                ExpandToggleListener(
                                    activity,
                                    0
                                )
                            )
                        } else {
                            binding.deliveryTypeText.text = String.format("快递￥%s", data.deliveryFeeFinal)
                        }
                    }
                }
                // With an empty note, the note views keep their existing visibility. This branch
                // never hides them.
                if (!TextUtils.isEmpty(data.note)) {
                    binding.noteText.text = data.note
                    binding.noteLayout.visibility = View.VISIBLE
                    binding.noteText.visibility = View.VISIBLE
                }
                // A null or non-positive timestamp skips the block. A value below 10,000,000,000
                // is multiplied by 1000, so 5,000 becomes 5,000,000 ms before it is formatted in
                // the device locale.
                if (data.canceledAt != null && data.canceledAt > 0) {
                    val canceledAt = data.canceledAt
                    // timestamps given in seconds are turned into milliseconds
                    val millis = if (canceledAt < 10000000000L) canceledAt * 1000 else canceledAt
                    binding.canceledTimeText.text =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
                    binding.canceledLayout.visibility = View.VISIBLE
                    binding.canceledLabel.visibility = View.VISIBLE
                    binding.canceledTimeText.visibility = View.VISIBLE
                }
                binding.tradeNoText.text = data.tradeNo
                binding.createdAtText.text = ToastUtils.formatDate(data.createdAt)
                binding.paidAtText.text = ToastUtils.formatDate(data.paidAt)
                // Any non-empty id other than "jupay" or "alipay" falls back to the third label.
                // An empty id leaves the payment row's visibility unchanged.
                if (!TextUtils.isEmpty(data.paymentId)) {
                    binding.paymentTypeText.text = when (data.paymentId) {
                        "jupay" -> "余额支付"
                        "alipay" -> "支付宝支付"
                        else -> "微信支付"
                    }
                    binding.paymentTypeLayout.visibility = View.VISIBLE
                }
                // Each bind subscribes a new one-second throttled click stream on the cancel
                // button. Clicks are handled by ThrottledClickAction with code 1.
                if (data.enableCancel) {
                    ViewClicks.clicks(binding.cancelButton)
                        .throttleFirst(1L, TimeUnit.SECONDS)
                        .subscribe(
                            ThrottledClickAction(
                                activity,
                                data,
                                1
                            )
                        )
                    binding.cancelButton.visibility = View.VISIBLE
                } else {
                    binding.cancelButton.visibility = View.GONE
                }
                // This runs last, so the canceled flag overrides the canceled layout visibility
                // that the timestamp block may have set above.
                if (data.canceled) {
                    binding.canceledLayout.visibility = View.VISIBLE
                } else {
                    binding.canceledLayout.visibility = View.GONE
                }
            }
        }
    }
}
