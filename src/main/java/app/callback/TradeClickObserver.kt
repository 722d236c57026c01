package app.callback

import cn.evbevan.cookapp.activity.OrderTradeDetailActivity
import cn.evbevan.cookapp.bean.MyTradeListItem
import cn.evbevan.cookapp.bean.TpObserver

/**
 * Clicks on the transfer order page. Kind 0 is the "继续付款" button of an unpaid order: it asks
 * for the order's payment again, and the answer (a BuyBean in buyLive) starts the payment in
 * OrderTradeUpdater.
 */
class TradeClickObserver(
    val kind: Int,
    val activity: OrderTradeDetailActivity,
    val item: MyTradeListItem,
) : TpObserver() {

    override fun onNext(t: Any) {
        super.onNext(t)
        when (kind) {
            0 -> activity.mViewModel.queryOrder(item.futuresOrderId)
        }
    }
}
