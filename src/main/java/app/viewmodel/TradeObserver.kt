/*
 * Routes the result of one FuturesViewModel request into that view model's LiveData, with mode
 * choosing the field. onSuccess casts data to the bean type expected for the mode, so pairing a
 * mode with the wrong request throws ClassCastException. Values are assigned with setValue, which
 * LiveData only accepts on the main thread.
 */
package app.viewmodel

import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.MyTradeListBean
import cn.evbevan.cookapp.bean.MyTradeListItem
import cn.evbevan.cookapp.bean.OrderListBean
import cn.evbevan.cookapp.bean.PreTradeBean
import cn.evbevan.cookapp.bean.SimpleObserver
import cn.evbevan.cookapp.bean.TradeConfigBean

class TradeObserver(
    val vm: FuturesViewModel,
    val mode: Int
) : SimpleObserver() {

    fun onOrderList(list: MyTradeListBean?) {
        when (mode) {
            0, 1, 4, 11 -> vm.tradeListLive.value = list
            else -> vm.tradeListLive.value = list
        }
    }

    fun onCheckResult(res: BuyBean?) {
        when (mode) {
            3 -> res?.let { vm.buyLive.value = it }
            else -> res?.let { vm.buyLive.value = it }
        }
    }

    fun onOrderConfirm(res: MyTradeListItem?) {
        when (mode) {
            6 -> res?.let { vm.tradeItemLive.value = it }
            else -> res?.let { vm.tradeItemLive.value = it }
        }
    }

    /**
     * For the list modes the base handling runs first, then tradeListLive is set to null so
     * observers get a null list instead of keeping the previous page.
     */
    override fun onError(e: Throwable) {
        when (mode) {
            0, 1, 4, 11, 12 -> {
                super.onError(e)
                vm.tradeListLive.value = null
            }
            else -> super.onError(e)
        }
    }

    override fun onFail(code: String?, msg: String) {
        when (mode) {
            0, 1, 4, 11, 12 -> {
                super.onFail(code, msg)
                vm.tradeListLive.value = null
            }
            2 -> {
                super.onFail(code, msg)
                // Only failure code 003018 clears preTradeLive for mode 2; any other failure
                // leaves the last PreTradeBean in place.
                if (code == "003018") vm.preTradeLive.value = null
            }
            else -> super.onFail(code, msg)
        }
    }

    /**
     * Modes without a branch, including 5, set successLive to true. List modes pass null data
     * through to tradeListLive, while the other bean branches skip null.
     */
    override fun onSuccess(data: Any?) {
        when (mode) {
            5 -> vm.successLive.value = true
            0, 1, 4, 11, 12 -> onOrderList(data as MyTradeListBean?)
            2 -> (data as PreTradeBean?)?.let { vm.preTradeLive.value = it }
            3, 8 -> onCheckResult(data as BuyBean?)
            10 -> (data as OrderListBean?)?.let { vm.orderDetailLive.value = it }
            9, 6 -> onOrderConfirm(data as MyTradeListItem?)
            7 -> (data as TradeConfigBean?)?.let { vm.confirmLive.value = it }
            else -> vm.successLive.value = true
        }
    }
}
