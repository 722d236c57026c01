/*
 * Binds trade rows to TrendOrderView cells, using the nested orderPreview for the order view and
 * the outer row for trend data, the disable label, the counterparty and the buy button. tradeMode
 * and orderStatus are fixed for each adapter and pick how every row is drawn. Each row runs two
 * countdowns that share the position-keyed countDownTimers map, and convert, onViewRecycled and
 * onDetachedFromRecyclerView cancel entries from it.
 */
package app.adapter

import android.os.CountDownTimer
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.MyTradeListItem
import cn.evbevan.cookapp.view.TrendOrderView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import app.common.DialogClickHandler

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class MyTradeAdapter(private val tradeMode: Int, private val orderStatus: Int) :
    BaseQuickAdapter<MyTradeListItem?, BaseViewHolder>(R.layout.adapter_exchange_item), LoadMoreModule {

    private val countDownTimers : HashMap<Int, CountDownTimer?> = HashMap()

    override fun convert(holder: BaseViewHolder, item: MyTradeListItem?) {
        item?.let {
            // Inside apply, this is the preview and it is the outer row. A row with no
            // orderPreview binds nothing, so its cell keeps its previous content.
            it.orderPreview?.apply {
                val trendOrderView = holder.getView<TrendOrderView>(R.id.adapterTrendView)
                trendOrderView.bindTrend(it.price, it.changeIncrease, it.changePrice, it.favorite)
                trendOrderView.bindOrderItem(this, tradeMode, orderStatus)
                countDownTimers[holder.bindingAdapterPosition]?.let { timer ->
                    timer.cancel()
                    countDownTimers.remove(holder.bindingAdapterPosition)
                }
                // Both countdowns use the same position and map and differ in their last argument:
                // 1 for the preview's expiry and 2 for the row's.
                trendOrderView.startCountDown(this.expiredAt, countDownTimers, holder.bindingAdapterPosition, 1)
                trendOrderView.startCountDown(it.expiredAt, countDownTimers, holder.bindingAdapterPosition, 2)
                val disableType = it.disableType
                val disableReason = it.disableReason
                // This reads the visibility left by the binding calls above, so it must stay after
                // them. A disableType of 0 gives the first label and any other value gives the
                // second; the click handler receives disableReason.
                if (trendOrderView.binding.disableText.visibility == View.VISIBLE){
                    val disableTip = if (disableType == 0){
                        "主动下架"
                    }else{
                        "系统下架"
                    }
                    trendOrderView.binding.disableText.apply {
                        text = disableTip
                        setOnClickListener(DialogClickHandler(2, disableReason, disableTip, trendOrderView))
                    }
                }

                // Statuses -1, 0 and 3 show the sale start time and the seller, and 1 shows the
                // buyer. Any other status shows the seller and drives the button from the row's
                // orderStatus with true, instead of from futuresStatus with false.
                when (orderStatus) {
                    -1, 0, 3 -> {
                        trendOrderView.setSaleStartTime(it.saleStartedAt)
                        trendOrderView.setBuyUserInfo(it.sellerUser)
                        trendOrderView.updateBuyButton(it.sellerUser?.uid, it.futuresStatus, false)
                    }
                    1 -> {
                        trendOrderView.setBuyUserInfo(it.buyerUser)
                        trendOrderView.updateBuyButton(it.sellerUser?.uid, it.futuresStatus, false)
                    }
                    else -> {
                        trendOrderView.setBuyUserInfo(it.sellerUser)
                        trendOrderView.updateBuyButton(it.sellerUser?.uid, it.orderStatus, true)
                    }
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        countDownTimers.values.forEach { it?.cancel() }
        countDownTimers.clear()
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        countDownTimers[holder.bindingAdapterPosition]?.let { timer ->
            timer.cancel()
            countDownTimers.remove(holder.bindingAdapterPosition)
        }
    }
}
