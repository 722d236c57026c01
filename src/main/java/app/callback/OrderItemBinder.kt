/*
 * Turns one screen result into action on OrderDetailActivity. The kind fixed at construction
 * decides which branch every later invoke takes, and the result is cast to the type that branch
 * expects. The binding path writes the order into the views and leaves price, coupon and countdown
 * display to the activity. It also replaces the activity's refreshTimer, so repeated loads share
 * and reset that single timer.
 */
package app.callback

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.binding.OrderDetailBinding
import app.dialog.PayDialogFragment
import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.OrderPreviewData
import cn.evbevan.cookapp.bean.PreviewOrderBean
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import java.util.Timer

/**
 * The order detail screen's results: 0 and 2 the order was deleted (the screen closes), 1 its
 * status changed (the screen reloads), 3 a payment preview (pay dialog or order page), 4 the
 * order itself, bound to the screen.
 */
class OrderItemBinder(val activity: OrderDetailActivity, val kind: Int) : (Any?) -> Unit {

    /**
     * result is ignored for kinds 0, 1 and 2. For kind 3 it must be a PreviewOrderBean and for any
     * other kind an OrderListItem, or the cast throws ClassCastException.
     */
    override fun invoke(result: Any?) {
        when (kind) {
            0, 2 -> activity.finish()
            1 -> activity.reload()
            3 -> {
                val preview = result as PreviewOrderBean
                // Payments to choose from open the pay dialog; without them the order page takes over.
                if (!preview.payments.isNullOrEmpty()) {
                    val dialog = PayDialogFragment()
                    dialog.payments = preview.payments?.toMutableList()
                    dialog.price = preview.amount
                    dialog.addressId = preview.mOrderId
                    dialog.listener = PayResultCallback2(dialog, activity)
                    dialog.gravity = Gravity.BOTTOM
                    dialog.isCanceledOnTouchOutside = false
                    dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    dialog.showDialog(activity.supportFragmentManager)
                } else {
                    // mOrderId must be non-null here, or the !! throws before navigation.
                    ARouter.getInstance().build("/user/order")
                        .withParcelable("data2", OrderPreviewData(preview.mOrderId!!, preview.mSelfPickUp))
                        .navigation(activity)
                }
            }
            else -> bind(result as OrderListItem)
        }
    }

    private fun bind(item: OrderListItem) {
        val binding = activity.binding() as OrderDetailBinding
        binding.activityRefresh.isRefreshing = false
        binding.copyText.text = item.tradeNo
        val delivery = item.delivery
        if (delivery != null) {
            // CopyTextObserver copies the token after the space: the tracking number.
            binding.labeledText.text = String.format("%s %s", delivery.company, delivery.trackingNo)
            binding.labeledText.visibility = View.VISIBLE
            binding.activityDeliveryNumCopy.visibility = View.VISIBLE
        } else {
            binding.labeledText.visibility = View.GONE
            binding.activityDeliveryNumCopy.visibility = View.GONE
        }
        val preview = item.itemPreview
        if (preview != null) {
            Glide.with(activity).load(preview.pictureUrl).into(binding.orderImage)
            // The paid time is read from totalPrice when saleMode is 0 and from headPrice
            // otherwise. For example, saleMode 1 with a headPrice paidTime of 0 or null passes
            // false.
            val paid = if (preview.saleMode == 0) item.totalPrice else item.headPrice
            activity.bindPriceInfo(preview, item, (paid?.paidTime ?: 0L) > 0L)
        }
        // With no delivery the text is null, TextUtils.isEmpty gives true, and false is passed.
        activity.bindCouponReduce(item, !TextUtils.isEmpty(delivery?.couponReduce))
        activity.startCountdowns(item)
        // Unpaid orders close themselves when their time runs out.
        activity.refreshTimer?.cancel()
        activity.refreshTimer = null
        // A null secondRemaining counts as 0, so the countdown rows are hidden and no timer is
        // made.
        if ((item.secondRemaining ?: 0L) > 0L) {
            binding.countdownText.visibility = View.VISIBLE
            binding.tvRemainingTime.visibility = View.VISIBLE
            // The task runs at once and then every 1000 ms, on the Timer's own background thread
            // rather than the main thread.
            activity.refreshTimer = Timer().apply { schedule(OrderCountdownTask(activity, item), 0L, 1000L) }
        } else {
            binding.countdownText.visibility = View.GONE
            binding.tvRemainingTime.visibility = View.GONE
        }
    }
}
