/*
 * Reacts to an event on the delivery detail screen for one order. Mode 0 hands the order id to the
 * activity's view model through handleDelivery, and any other mode opens a confirmation dialog
 * with fixed text.
 */
package app.callback

import cn.evbevan.cookapp.activity.DeliveryOrderDetailActivity
import cn.evbevan.cookapp.bean.DeliveryDetailBean
import cn.evbevan.cookapp.bean.TpObserver
import app.dialog.InputDialogFragment

class DeliveryCancelObserver(
    val activity: DeliveryOrderDetailActivity,
    val bean: DeliveryDetailBean,
    val mode: Int,
) : TpObserver() {

    override fun onNext(t: Any) {
        when (mode) {
            0 -> {
                super.onNext(t)
                activity.mViewModel.handleDelivery(activity, bean.id)
            }

            else -> {
                super.onNext(t)
                val dialog = InputDialogFragment()
                dialog.title = "取消发货"
                dialog.content = "取消发货后，商品将退回至背包，若已支付运费，24小时内会原路退回，请注意查收"
                dialog.cancelText = "暂不取消"
                dialog.confirmText = "确定取消"
                // The dialog's buttons are handled by an ActionClickListener2 built with the same
                // activity and bean and mode 1.
                dialog.listener = ActionClickListener2(activity, bean, 1)
                dialog.showDialog(activity.supportFragmentManager)
            }
        }
    }
}
