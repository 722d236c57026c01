/*
 * Handles callback results for a trade list screen, picking its action by the index fixed at
 * construction: 0 starts an Alipay or WeChat payment, 1 opens a bottom payment dialog, 2 toggles
 * an item's favorite flag, 3 removes an item, and any other index applies a loaded page of trades
 * to the adapter. The list path reads and advances the owner's page counter, so page 1 replaces
 * the list and later pages append to it. A server timestamp on the first page restarts one timer
 * held in the companion and shared by all handler instances.
 */
package app.delivery

import android.view.Gravity
import android.view.ViewGroup
import app.common.payWithAlipay
import app.common.RefreshTimerTask
import app.common.WechatPayHelper
import app.coroutines.CoroutineScopeFactory
import app.coroutines.IoDispatcherHolder
import app.dialog.PayTradeDialog
import app.util.ToastUtils
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.MyTradeListBean
import cn.evbevan.cookapp.bean.PreTradeBean
import java.util.Timer
import kotlinx.coroutines.launch

/**
 * The argument's type depends on the index, and a mismatched cast throws.
 */
class TradeActionHandler(val owner: TradeListFragment, val index:Int):(Any?)-> Any {
    override fun invoke(p1: Any?): Any {
        when(index) {
            0->{
                val payBean = p1 as (BuyBean)
                // The id is compared through its string form, so a null id becomes "null" and goes
                // to the WeChat branch.
                if ("${payBean.paymentId}" == "alipay") {
                    CoroutineScopeFactory.create(IoDispatcherHolder.dispatcher).launch { payWithAlipay(owner.requireActivity(), payBean) }//启动支付宝支付
                } else {
                    payBean.wechatParams?.let { WechatPayHelper.startWechatPay(owner.requireActivity(), it) }//启动微信支付
                }
            }//支付
            1->{
                val tradeBean = p1 as (PreTradeBean?)
                if(tradeBean != null){
                    val payDialog = (PayTradeDialog())
                    payDialog.preTradeBean = tradeBean
                    payDialog.callback = androidx.recyclerview.widget.ScreenCallback(payDialog, 1)
                    payDialog.gravity = Gravity.BOTTOM
                    payDialog.outsideCancelable = false
                    payDialog.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    payDialog.showDialog(owner.requireActivity().supportFragmentManager)
                }
            }//购买
            2->{
                onItemChanged((p1) as (Int))
            }//收藏
            3->{
                onItemChanged((p1) as (Int))
            }
            else->{
                val listBean = (p1) as (MyTradeListBean?)
                // The refresh spinner stops first, whether or not data arrived.
                owner.binding.secondRefresh.isRefreshing = false
                listBean?.run {
                    if (owner.page == 1) {
                        if (listBean.timestamp>0){
                            ToastUtils.serverTime = listBean.timestamp
                            // Cancelling the old timer before replacing it keeps a single
                            // one-second ticker running, and its first tick fires at once.
                            refreshTimer?.cancel()
                            refreshTimer = Timer(false).apply { schedule(RefreshTimerTask(), 0L, 1000L) }
                        }
                        // With a total of zero the page stays at 1, so the next load asks for the
                        // first page again.
                        if (listBean.total == 0) {
                            owner.mAdapter.setList(null)
                            owner.mAdapter.setEmptyView(owner.createEmptyView())
                        } else {
                            owner.mAdapter.setList((listBean.data))
                            // After page 1 loads, page becomes 2, so the next load-more requests
                            // the second page.
                            owner.page++
                        }
                    } else {
                        // An empty later page ends load-more without advancing the page.
                        if (listBean.data.isNullOrEmpty()) {
                            owner.mAdapter.loadMoreModule.loadMoreEnd()
                        } else {
                            owner.mAdapter.addData((listBean.data))
                            owner.mAdapter.loadMoreModule.loadMoreComplete()
                            owner.page++
                        }
                    }
                }?:if (owner.mAdapter.data.isNotEmpty()) {
                    owner.mAdapter.loadMoreModule.loadMoreFail()
                } else {
                    owner.mAdapter.setEmptyView(owner.createErrorView())
                }
            }//获取我的交易列表
        }
        return Unit
    }
    private companion object {
        /**
         * Shared by every instance, so a new first-page load can cancel a timer started by an
         * earlier handler.
         */
        var refreshTimer: Timer? = null
    }
    /**
     * Index 2 toggles the favorite flag and redraws that row, and a position with no item is
     * ignored; any other index removes the row.
     */
    fun onItemChanged(position: Int) {
        if (index == 2) {
            val personalizeItem = owner.mAdapter.getItemOrNull(position)
            if (personalizeItem != null) {
                personalizeItem.favorite = !personalizeItem.favorite
                owner.mAdapter.notifyItemChanged(position)
            }
        } else {
            owner.mAdapter.removeAt(position)
        }
    }

}
