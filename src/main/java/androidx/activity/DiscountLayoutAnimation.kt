package androidx.activity

import android.animation.LayoutTransition
import android.view.ViewGroup
import app.binding.DeliveryOrderDetailBinding
import cn.evbevan.cookapp.activity.DeliveryOrderDetailActivity

/**
 * A Runnable the delivery order detail posts on a view.
 * Kind 9: once the discount rows are laid out, their layout animates further changes, so the
 * fee detail folds and unfolds smoothly.
 */
class DiscountLayoutAnimation(private val activity: DeliveryOrderDetailActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val layout = (activity.binding() as DeliveryOrderDetailBinding).discountLayout
                (layout as? ViewGroup)?.layoutTransition = LayoutTransition()
            }
        }
    }
}
