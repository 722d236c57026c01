/*
 * Handles taps on the order list. A row tap moves the single selection to that row and refreshes
 * only the two affected rows with the "check" payload. A child tap opens that order's detail page,
 * using the order id.
 */
package app.callback

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import app.common.CommonUtils
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.TrendOrderActivity
import cn.evbevan.cookapp.bean.OrderListItem
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 订单列表点击任务
 */
class TrendOrderClickListener(private val activity: TrendOrderActivity) :
    OnItemChildClickListener, OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the first selected item is found, which keeps at most one row selected as long as
        // each tap goes through this method.
        var index = -1
        val itemList = activity.mAdapter.data
        for (i in itemList.indices) {
            val item = itemList[i] as OrderListItem
            if (item.mIsSelect) {
                index = i
                break
            }
        }
        // Tapping the row that is already selected changes nothing and sends no refresh.
        if (index == position) {
            return
        }
        val currentItem = itemList[position] as OrderListItem
        currentItem.mIsSelect = true
        activity.mAdapter.notifyItemChanged(position, "check")
        // Example: with row 2 selected and row 5 tapped, row 5 is set and refreshed, then row 2 is
        // cleared and refreshed. If nothing was selected, the index stays -1 and only the tapped
        // row is refreshed.
        if (index > -1) {
            val preItem = itemList[index] as OrderListItem
            preItem.mIsSelect = false
            activity.mAdapter.notifyItemChanged(index, "check")
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the child tap passes through the click throttle; selection changes in `onItemClick`
        // run on every tap.
        if (CommonUtils.canClickIgnore) {
            return
        }
        val item = activity.mAdapter.getItem(position) as OrderListItem
        ARouter.getInstance()
            .build("/order/detail")
            .withLong("data", item.id)
            .withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            .navigation(activity)
    }

}
