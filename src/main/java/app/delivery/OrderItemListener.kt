/*
 * Handles taps on order rows and on their child views in OrderListFragment2. Both handlers share a
 * one-second throttle kept in CommonUtils: a tap is dropped if it comes within 1000 ms of the last
 * accepted one or while clickLocked is set. A row tap always opens the order detail. A child tap
 * branches on the order status to do one of four things: process the order, ask to delete it, ask
 * to confirm receipt, or send an order request. Any other status opens the detail. Both dialogs
 * run OrderActionTask only on confirm.
 */
package app.delivery

import android.os.Handler
import android.os.Looper
import android.view.View
import app.common.CommonUtils
import app.listeners.ListenerHelper as CallHelper
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.OrderListItem
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.request.RequestHelper
import okhttp3.RequestBody
import app.dialog.InputDialogFragment
import app.viewmodel.TaggedObserver
import app.adapter.ProductOrderAdapter

/** The order row at a position of the list, or null past its end. */
private operator fun ProductOrderAdapter.get(position: Int) = getItemOrNull(position) as OrderListItem?

    internal class OrderItemListener(val fragment : OrderListFragment2) : OnItemChildClickListener, OnItemClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // guard against repeated clicks within one second
            val currentTimeMillis = System.currentTimeMillis()
            val fastClick: Boolean
            // Worked example: the last accepted tap is at 5000 ms and the lock is clear. A tap at
            // 5800 gives 800, under 1000, and is dropped; a tap at 6000 gives exactly 1000 and is
            // accepted.
            if (currentTimeMillis - CommonUtils.lastClickTime >= 1000L && !CommonUtils.clickLocked) {
                CommonUtils.lastClickTime = currentTimeMillis
                CommonUtils.clickLocked = true
                // Only the time and the lock are set here. Clearing clickLocked is left to the
                // helper, which gets a main-looper Handler and a 1000 ms delay.
                CallHelper.postUnlock(Handler(Looper.getMainLooper()), 1000L)
                fastClick = false
            } else {
                fastClick = true
            }
            if (!fastClick) {
                // The adapter get operator returns null past the end of the list, so a stale
                // position is ignored rather than throwing.
                val orderItem: OrderListItem?  = fragment.mAdapter[position]

                if (null != orderItem) {
                    when (orderItem.status) {
                        // Statuses 0 and 2 share one call that passes the status and selfPickUp,
                        // leaving the branching to processOrder.
                        0, 2 -> {
                            fragment.mViewModel.processOrder(
                                fragment.requireContext(), orderItem.id, orderItem.status,
                                orderItem.selfPickUp
                            )
                        }
                        44 -> {
                            val dialog = InputDialogFragment()
                            dialog.content = "订单删除后无法恢复，确定删除吗？"
                            // Action 0 makes the confirmed dialog delete this order at this
                            // position.
                            dialog.listener = OrderActionTask(fragment, orderItem, position, 0)
                            dialog.showDialog(fragment.requireActivity().supportFragmentManager)
                        }
                        12 -> {
                            val dialog = InputDialogFragment()
                            dialog.title = "确认收货吗？"
                            dialog.content = "确保商品无误后再确认收货哦~"
                            // Action 1 makes the confirmed dialog confirm receipt for this order.
                            dialog.listener = OrderActionTask(fragment, orderItem, position, 1)
                            dialog.showDialog(fragment.requireActivity().supportFragmentManager)
                        }
                        // This status builds the request here rather than in the view model. Base
                        // params plus orderId become a JSON body, and the response goes to a
                        // TaggedObserver given the view model and 0.
                        6 -> {
                            val viewModel = fragment.mViewModel
                            val id = orderItem.id
                            val repository = viewModel.repository()
                            val map = RequestHelper.baseParams(repository)
                            map["orderId"] = id
                            val body = CallHelper.toJsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                            CallHelper.composeChecked(repository.api.orderRequest(body), "compose(...)")
                                .subscribe(TaggedObserver(viewModel, 0))
                        }
                        else -> {
                            ARouter.getInstance().build("/order/detail"
                            ).withLong("data", orderItem.id
                            ).withTransition(R.anim.slide_in_right, R.anim.slide_out_right
                            ).greenChannel().navigation(fragment.requireContext())
                        }
                    }
                }
            }
        }

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // guard against repeated clicks within one second
            val currentTimeMillis = System.currentTimeMillis()
            val fastClick: Boolean
            if (currentTimeMillis - CommonUtils.lastClickTime >= 1000L && !CommonUtils.clickLocked) {
                CommonUtils.lastClickTime = currentTimeMillis
                CommonUtils.clickLocked = true
                CallHelper.postUnlock(Handler(Looper.getMainLooper()), 1000L)
                fastClick = false
            } else {
                fastClick = true
            }
            if (!fastClick) {
                // Unlike the child handler, a missing row here throws at the !! instead of being
                // ignored.
                val orderItem : OrderListItem = fragment.mAdapter[position]!!
                ARouter.getInstance().build(
                    "/order/detail"
                ).withLong("data", orderItem.id
                ).withTransition(R.anim.slide_in_right, R.anim.slide_out_right
                ).greenChannel().navigation(fragment.requireContext())
            }
        }

    }
