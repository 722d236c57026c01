/*
 * Binds a paged list of OrderListItem rows to TrendOrderView cells, each with a selection icon and
 * a countdown to the item's expiredAt. A full bind goes through the first convert, and a payload
 * refresh goes through the second, which only swaps the selection icon. countDownTimers is keyed
 * by adapter position and handed to TrendOrderView.startCountDown. convert, onViewRecycled and
 * onDetachedFromRecyclerView each cancel and remove entries from it.
 */
package app.adapter

import android.os.CountDownTimer

import androidx.recyclerview.widget.RecyclerView

import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.view.TrendOrderView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class ExchangeItemAdapter: BaseQuickAdapter<OrderListItem?, BaseViewHolder>(R.layout.adapter_exchange_item), LoadMoreModule {

    private val mode: Int = 1
    /**
     * The value type is nullable, and every cancel here uses ?. so a null entry is skipped, not
     * cancelled.
     */
    val countDownTimers : HashMap<Int, CountDownTimer?> = HashMap()

    override fun convert(holder: BaseViewHolder, item: OrderListItem?) {
        item?.let {
            val trendOrderView = holder.getView<TrendOrderView>(R.id.adapterTrendView)
            trendOrderView.bindOrderItem(it, mode, 1)
            if (it.mIsSelect) {
                trendOrderView.binding.selectImage.setImageResource(R.drawable.icon_select_sel)
            } else {
                trendOrderView.binding.selectImage.setImageResource(R.drawable.icon_select_nor)
            }
            // Any timer left at this position by an earlier bind is cancelled and dropped before
            // the new countdown starts, so a rebound cell does not keep the previous item's
            // countdown running.
            countDownTimers[holder.bindingAdapterPosition]?.let { timer ->
                timer.cancel()
                countDownTimers.remove(holder.bindingAdapterPosition)
            }
            trendOrderView.startCountDown(it.expiredAt, countDownTimers, holder.bindingAdapterPosition, 1)
        }
    }

    /**
     * Page 1 replaces the list, a later page is appended. An empty or missing page ends the
     * loading of more pages; otherwise the load-more view is ready for the next page.
     */
    fun orLoadList(list: List<OrderListItem>?, page: Int) {
        if (page == 1) {
            setList(list)
        } else if (list != null) {
            addData(list)
        }
        // This check also applies to page 1, so an empty first page ends load-more straight away.
        if (list.isNullOrEmpty()) {
            loadMoreModule.loadMoreEnd()
        } else {
            loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels and drops every position-to-timer entry once the adapter leaves its RecyclerView.
        countDownTimers.values.forEach { it?.cancel() }
        countDownTimers.clear()
    }

    /**
     * This is a partial refresh: only the selection icon follows mIsSelect, and the countdown and
     * order data stay as the full convert bound them.
     */
    override fun convert(holder: BaseViewHolder, item: OrderListItem?, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        item?.let {
            val trendOrderView = holder.getView<TrendOrderView>(R.id.adapterTrendView)
            if (it.mIsSelect) {
                trendOrderView.binding.selectImage.setImageResource(R.drawable.icon_select_sel)
            } else {
                trendOrderView.binding.selectImage.setImageResource(R.drawable.icon_select_nor)
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        countDownTimers[holder.bindingAdapterPosition]?.let { timer ->
            timer.cancel()
            countDownTimers.remove(holder.bindingAdapterPosition)
        }
    }

}
