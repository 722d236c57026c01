package app.ui

import android.view.View
import app.binding.OrderDetailBinding
import cn.evbevan.cookapp.activity.OrderDetailActivity

/**
 * Clicks on the order detail screen: 0 goes back; 1 folds or unfolds the tail payment detail;
 * 2 and 3 fold or unfold the deposit detail. The arrow points up (180°) while its detail shows.
 */
class DeliveryToggleListener(val activity: OrderDetailActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = activity.binding() as OrderDetailBinding
        when (kind) {
            0 -> activity.finish()
            1 -> toggle(binding.activityRestPriceDetail, binding.activityRestPriceArrow)
            else -> toggle(binding.activityPriceDetail, binding.activityRestPriceArrowSecond)
        }
    }

    private fun toggle(detail: View, arrow: View) {
        val shown = detail.visibility == View.VISIBLE
        detail.visibility = if (shown) View.GONE else View.VISIBLE
        arrow.rotation = if (shown) 0f else 180f
    }
}
