/*
 * Applies points-mall results by mode. Mode 0 takes a MallListBean page and feeds the paged
 * adapter. It also stops the refresh indicator and advances the page counter only after a page
 * with data. Any other mode handles a successful redemption whose result is the new points balance
 * as a string.
 */
package app.callback

import cn.evbevan.cookapp.activity.ShopMallActivity
import cn.evbevan.cookapp.bean.MallListBean
import app.util.ToastUtils

class ShopMallCallback(private val activity: ShopMallActivity, private val mode: Int): Function1<Any?, Unit> {

    override fun invoke(result: Any?) {
        when(mode) {
            0 -> {
                val m = result as MallListBean?
                activity.binding.refreshLayout.isRefreshing = false
                if (m != null) {
                    // On the first page, points set both scaleFactor and the label; a total of 0
                    // shows the empty view and keeps page at 1, while data replaces the list and
                    // moves page to 2.
                    if (activity.page == 1) {
                        activity.scaleFactor = m.points.toDouble()
                        activity.mStubMallBinding.points.text = m.points
                        if (m.total == 0) {
                            activity.mAdapter.setEmptyView(activity.createEmptyView())
                        } else {
                            activity.mAdapter.setList(m.data)
                            activity.page++
                        }
                    } else {
                        // On later pages, empty data marks load-more as ended; otherwise rows are
                        // appended and page advances.
                        if (m.data.isNullOrEmpty()) {
                            activity.mAdapter.loadMoreModule.loadMoreEnd()
                        } else {
                            activity.mAdapter.addData(m.data)
                            activity.mAdapter.loadMoreModule.loadMoreComplete()
                            activity.page++
                        }
                    }
                } else {
                    // A null result shows the error view when nothing is listed yet, or otherwise
                    // marks load-more as failed.
                    if (activity.mAdapter.data.isEmpty()) {
                        activity.mAdapter.setEmptyView(activity.createErrorView())
                    } else {
                        activity.mAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            }
            else -> {
                val msg = result as String?
                ToastUtils.show("兑换成功")
                activity.scaleFactor = msg!!.toDouble()
                activity.mStubMallBinding.points.text = msg
            }
        }
    }
}
