/*
 * Pay-dialog callback for two hosts: an order detail activity (type 0) or an order list fragment
 * (type 1). On every result it dismisses the dialog. On non-null data it reloads order tracking
 * and opens the pay result route with the order id, trade number and type 0.
 */
package app.callback

import app.delivery.OrderListFragment2
import app.dialog.PayCallback2
import app.dialog.PayDialogFragment
import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.bean.BuyBean
import com.alibaba.android.arouter.launcher.ARouter

class PayResultCallback2 : PayCallback2 {

    val type: Int
    val context: Any
    val action: PayDialogFragment

    /**
     * The two constructors differ only in parameter order and host type, and that order picks the
     * type code.
     */
    constructor(action: PayDialogFragment, activity: OrderDetailActivity) {
        this.type = 0
        this.action = action
        context = activity
    }

    constructor(fragment: OrderListFragment2, action: PayDialogFragment) {
        this.type = 1
        this.context = fragment
        this.action = action
    }

    override fun handlePayResult(data: BuyBean?) {
        when (type) {
            0 -> {
                action.dismissSafely()
                // A null result skips the reload and navigation; the dialog is still dismissed.
                data?.run {
                    val activity = context as OrderDetailActivity
                    // Tracking reloads the activity's own orderId, while the route below carries
                    // the BuyBean's orderId, since run makes the bean the receiver.
                    activity.mViewModel.loadOrderTracking(activity.orderId)
                    ARouter.getInstance().build("/pay/result").withLong("data", orderId)
                            .withString("payTradeNo", payTradeNo)
                            .withInt("type", 0)
                            .greenChannel()
                            .navigation(activity)
                }
            }
            else -> {
                action.dismissSafely()
                data?.run {
                    val fragment = context as OrderListFragment2
                    // Here tracking reloads the BuyBean's orderId; requireContext below throws
                    // IllegalStateException if the fragment is detached.
                    fragment.viewModel.loadOrderTracking(orderId)
                    ARouter.getInstance().build("/pay/result").withInt("type", 0).withLong("data", orderId).withString("payTradeNo", payTradeNo).greenChannel().navigation(fragment.requireContext())
                }
            }
        }
    }
}
