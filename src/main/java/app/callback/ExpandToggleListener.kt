package app.callback

import android.view.View
import app.binding.DeliveryOrderDetailBinding
import cn.evbevan.cookapp.activity.DeliveryOrderDetailActivity

/**
 * Click on the delivery fee row of the delivery order detail (kind 0): folds or unfolds the fee
 * reduction (original fee, reduction text and icon). The arrow points up (180) while unfolded.
 */
class ExpandToggleListener(
    private val activity: DeliveryOrderDetailActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            else -> {
                val binding = activity.binding() as DeliveryOrderDetailBinding
                val expand = binding.discountText.visibility != View.VISIBLE
                val visibility = if (expand) View.VISIBLE else View.GONE
                binding.originalFeeText.visibility = visibility
                binding.discountText.visibility = visibility
                binding.discountIcon.visibility = visibility
                binding.discountArrow.rotation = if (expand) 180f else 0f
            }
        }
    }
}
