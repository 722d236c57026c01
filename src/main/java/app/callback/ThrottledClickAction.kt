package app.callback

import cn.evbevan.cookapp.activity.DeliveryOrderDetailActivity
import cn.evbevan.cookapp.bean.DeliveryDetailBean
import cn.evbevan.cookapp.bean.TpObserver

/**
 * Clicks on the delivery order detail: 0 asks for all goods of the delivery (shown in a list
 * dialog when they arrive), 1 cancels the delivery (the screen reloads when it is done).
 */
class ThrottledClickAction(
    val activity: DeliveryOrderDetailActivity,
    val data: DeliveryDetailBean,
    val kind: Int,
) : TpObserver() {
    override fun onNext(t: Any) {
        super.onNext(t)
        when (kind) {
            0 -> activity.mViewModel.handleDelivery(activity, data.id)
            else -> activity.mViewModel.cancelDelivery(-1, data.id)
        }
    }
}
