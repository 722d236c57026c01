/*
 * Applies view-model results to the order list of OrderListFragment2, choosing by a kind fixed per
 * instance. Kind 0 replaces or removes an updated order matched by id. Kinds 1 and 2 update or
 * remove the row at a given position through refreshItem. Kind 3 shows a check-number dialog, and
 * kind 4 either opens payment or goes to the order page. Any other kind loads one page of orders
 * with paging, empty and error views. A first page carrying a positive server timestamp stores it
 * and restarts a shared one-second timer, which stops when the fragment is destroyed.
 */
package app.delivery

import android.view.Gravity
import android.view.ViewGroup
import app.binding.RefreshListFragmentBinding
import app.dialog.CheckNumDialog
import app.dialog.PayDialogFragment
import app.callback.PayResultCallback2
import app.util.ToastUtils
import app.common.RefreshTimerTask
import cn.evbevan.cookapp.bean.OrderListBean
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.OrderPreviewData
import cn.evbevan.cookapp.bean.PreviewOrderBean
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Timer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

    internal class OrderResultHandler(val fragment : OrderListFragment2, private val kind: Int)
        : Function1<Any?, Unit> {

        private companion object {
            /**
             * Kept in the companion, so every handler instance shares one timer, and starting a
             * new one cancels whichever one was running.
             */
            private var timer : Timer? = null
        }

        private fun startTimer() {
            timer?.cancel()
            // false makes the timer thread non-daemon. RefreshTimerTask runs at once and then
            // every 1000 ms.
            val t = Timer(false)
            timer = t
            t.schedule(RefreshTimerTask(), 0L, 1000L)
            // The observer captures this t, so destroying its fragment cancels that timer even
            // after a newer one has replaced it. It clears the shared field only while the field
            // still holds t, then removes itself.
            fragment.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source : LifecycleOwner, event : Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        t.cancel()
                        if (timer === t) timer = null
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        }

        /**
         * Kind 1 always removes the row. Otherwise a statusType of 0 keeps the row, sets its
         * status to 20 and redraws it, while any other statusType, or null, removes it. A null
         * position throws at the !!.
         */
        private fun refreshItem(test : Int?) {
            when (kind) {
                1 -> {
                    fragment.mAdapter.remove(test!!)
                }

                else -> {
                    fragment.statusType?.let {
                        if (it == 0) {
                            val item : OrderListItem
                                    = fragment.mAdapter.data[test!!] as OrderListItem
                            item.status = 20
                            fragment.mAdapter.notifyItemChanged(test)
                        } else {
                            fragment.mAdapter.remove(test!!)
                        }
                    } ?: fragment.mAdapter.remove(test!!)
                }
            }
        }

        override fun invoke(msg : Any?) {
            when (kind) {
                0 -> {
                    val item = msg as OrderListItem
                    // Linear search by id. Example: rows with ids 7, 9 and 12 and an item with id
                    // 9 give position 1. An id not in the list gives -1, and nothing changes.
                    val position = fragment.mAdapter.data.withIndex().firstOrNull {
                            indexedValue ->
                        item.id == (indexedValue.value as OrderListItem).id
                    }?.index ?: -1
                    if (position > -1) {
                        fragment.statusType?.let {
                            // Same rule as refreshItem: a statusType of 0 swaps in the updated
                            // item in place, while any other value or null drops the row.
                            if (it == 0) {
                                fragment.mAdapter.data[position] = item
                                fragment.mAdapter.notifyItemChanged(position)
                            } else {
                                fragment.mAdapter.remove(position)
                            }
                        } ?: fragment.mAdapter.remove(position)
                    }
                }


                1 -> {
                    val result : Int = msg as Int
                    refreshItem(result)
                }

                2 -> {
                    val result : Int = msg as Int
                    refreshItem(result)
                }

                3 -> {
                    val result : String = msg as String
                    CheckNumDialog(result).showDialog(fragment.requireActivity().supportFragmentManager)
                }

                4 -> {
                    val result : PreviewOrderBean = msg as PreviewOrderBean

                    // A non-empty payments list opens the bottom pay dialog with a mutable copy of
                    // the payments and the amount. mOrderId is passed as its addressId, and
                    // tapping outside does not close it.
                    if (!result.payments.isNullOrEmpty()) {
                        val dialog = PayDialogFragment()
                        dialog.payments = result.payments.toMutableList()
                        dialog.price = result.amount
                        dialog.addressId = result.mOrderId
                        dialog.listener = PayResultCallback2(fragment, dialog)
                        dialog.gravity = Gravity.BOTTOM
                        dialog.isCanceledOnTouchOutside = false
                        dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        dialog.showDialog(fragment.requireActivity().supportFragmentManager)
                    } else {
                        // With no payments, mOrderId must be non-null or the !! throws. The order
                        // page receives it with mSelfPickUp inside a parcelable.
                        val data = OrderPreviewData(result.mOrderId!!, result.mSelfPickUp)
                        ARouter.getInstance().build(
                            "/user/order"
                        ).withParcelable("data2", data
                        ).navigation(fragment.requireActivity())
                    }
                }

                else -> {// 正常list
                    val list : OrderListBean? = msg as OrderListBean?
                    val binding = fragment.binding!! as RefreshListFragmentBinding
                    // The refresh indicator is stopped before the null check, so it ends on both
                    // success and failure.
                    binding.secondRefresh.isRefreshing = false
                    if (null != list) {
                        // page starts at 1 and advances only when rows were added. An empty first
                        // page or an empty later page leaves it where it was, so a retry asks for
                        // the same page.
                        if (fragment.page == 1) {
                            // Only a positive timestamp is stored. Each such first-page load
                            // replaces the previous Timer with one firing every 1000 ms from now.
                            if (list.timestamp > 0) {
                                ToastUtils.serverTimestamp = list.timestamp

                                //启动
                                startTimer()
                            }

                            if (list.total == 0) {
                                fragment.mAdapter.setList(null)
                                fragment.mAdapter.setEmptyView(fragment.createEmptyView())
                            } else {
                                fragment.mAdapter.setList(list.data)
                                fragment.page += 1
                            }
                        } else {
                            // An empty later page ends load-more rather than failing, so the
                            // footer stops asking for more.
                            if (list.data.isNullOrEmpty()) {
                                fragment.mAdapter.loadMoreModule.loadMoreEnd()
                            } else {
                                fragment.mAdapter.addData(list.data)
                                fragment.mAdapter.loadMoreModule.loadMoreComplete()
                                fragment.page += 1
                            }
                        }
                    } else {
                        // A null list counts as a failure. If rows are already shown, only the
                        // load-more footer fails; otherwise the error view is shown.
                        if (fragment.mAdapter.data.isNotEmpty()) {
                            fragment.mAdapter.loadMoreModule.loadMoreFail()
                        } else {
                            fragment.mAdapter.setEmptyView(fragment.createErrorView())
                        }
                    }
                }
            }
        }

    }
