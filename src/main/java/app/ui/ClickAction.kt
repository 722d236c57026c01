package app.ui

import app.callback.OrderActionRunnable
import app.dialog.CheckNumDialog
import app.dialog.InputDialogFragment
import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Clicks on the order detail screen, for the order shown:
 * 0 the order's action for its status (pay, confirm receipt, pickup code, delete),
 * 1 opens the ordered product, 2 cancels the order (an unpaid one, or the tail of a pre-sale one).
 * Confirm receipt, delete and cancel ask first; OrderActionRunnable does them.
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
                12 -> ask("确认收货吗？", "确保商品无误后再确认收货哦~", 2)
                6 -> CheckNumDialog(item.pickUpCode ?: "").showDialog(activity.supportFragmentManager)
                44 -> ask(null, "订单删除后无法恢复，确定删除吗？", 1)
            }
            1 -> item.itemPreview?.let {
                ARouter.getInstance().build("/product/detail").withInt("id", it.productId).navigation(activity)
            }
            // a due tail is given up (kind 0 of OrderActionRunnable); an unpaid order is cancelled
            else -> when (item.status) {
                2 -> ask(null, "确定放弃支付尾款吗？", 0)
                0 -> ask(null, "确定取消该订单吗？", 3)
            }
        }
    }

    /** A confirm dialog whose confirm runs OrderActionRunnable ACTION on this order. */
    private fun ask(title: String?, content: String, action: Int) {
        val dialog = InputDialogFragment()
        dialog.title = title
        dialog.content = content
        dialog.listener = OrderActionRunnable(activity, item, action)
        dialog.showDialog(activity.supportFragmentManager)
    }
}
