package app.ui

import app.dialog.CheckNumDialog
import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Clicks on the order detail screen, for the order shown:
 * 0 the order's action for its status (pay, confirm receipt, pickup code, delete),
 * 1 opens the ordered product, 2 deletes the order.
 */
class ClickAction(
    val activity: OrderDetailActivity,
    val item: OrderListItem,
    val kind: Int,
) : TpObserver() {
    override fun onNext(t: Any) {
        super.onNext(t)
        val viewModel = activity.mViewModel
        when (kind) {
            0 -> when (item.status) {
                // Unpaid (0) and tail due (2) ask for the payment preview; it comes back as searchResult.
                0, 2 -> viewModel.processOrder(activity, item.id, -1, item.selfPickUp)
                12 -> viewModel.confirmReceipt(-1, item.id)
                6 -> CheckNumDialog(item.pickUpCode ?: "").showDialog(activity.supportFragmentManager)
                44 -> viewModel.deleteOrder(-1, item.id.toString())
            }
            1 -> item.itemPreview?.let {
                ARouter.getInstance().build("/product/detail").withInt("id", it.productId).navigation(activity)
            }
            else -> viewModel.deleteOrder(-1, item.id.toString())
        }
    }
}
