/*
 * Applies results delivered to DeliveryListFragment, with the behaviour chosen by the type fixed
 * at construction. It can mark one row cancelled, open a goods-list dialog, or merge a page of
 * delivery records into the adapter. The page path reads and advances fragment.page, so each
 * successful load moves the next request on by one page.
 */
package app.delivery

import android.view.Gravity
import android.view.ViewGroup
import app.dialog.GoodsListDialogFragment
import cn.evbevan.cookapp.bean.DeliveryApplyBean
import cn.evbevan.cookapp.bean.DeliveryApplyListBean
import cn.evbevan.cookapp.bean.SkuInfoBean

// type 0: an item was cancelled, 1: show a goods list, otherwise: a page of deliveries was loaded
class DeliveryListCallback(private val fragment: DeliveryListFragment, private val type: Int) : Function1<Any?, Unit> {
    override fun invoke(t: Any?) {
        when (type) {
            0 -> {
                // Here t is the adapter position; a position with no item is ignored, otherwise
                // the row is flagged canceled and redrawn in place.
                val item: DeliveryApplyBean? = fragment.mAdapter.getItemOrNull(t as Int) as DeliveryApplyBean?
                if (item != null) {
                    item.canceled = true
                    fragment.mAdapter.notifyItemChanged(t)
                }
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val skuInfoBeans = t as List<SkuInfoBean>
                val dialog = GoodsListDialogFragment()
                dialog.skuInfoBeans = skuInfoBeans
                dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT
                dialog.gravity = Gravity.BOTTOM
                dialog.showDialog(fragment.requireActivity().supportFragmentManager)
            }
            else -> {
                val bean = t as DeliveryApplyListBean?
                fragment.binding.secondRefresh.isRefreshing = false
                if (bean != null) {
                    // Page 1 replaces the list and later pages append. For example, a first load
                    // with total 12 shows those rows and sets page to 2, while a later page with
                    // no data calls loadMoreEnd without advancing page.
                    if (fragment.page == 1) {
                        if (bean.total == 0) {
                            fragment.mAdapter.setList(null)
                            fragment.mAdapter.setEmptyView(fragment.emptyView)
                            fragment.emptyBinding.firstText.text = "暂无记录"
                        } else {
                            fragment.mAdapter.setList(bean.data)
                            fragment.page++
                        }
                    } else {
                        if (bean.data.isNullOrEmpty()) {
                            fragment.mAdapter.loadMoreModule.loadMoreEnd()
                        } else {
                            fragment.mAdapter.addData(bean.data)
                            fragment.mAdapter.loadMoreModule.loadMoreComplete()
                            fragment.page++
                        }
                    }
                } else {
                    // A null result counts as failure: with rows already shown only load-more
                    // fails, otherwise the whole list shows the error view.
                    if (fragment.mAdapter.data.isNotEmpty()) {
                        fragment.mAdapter.loadMoreModule.loadMoreFail()
                    } else {
                        fragment.mAdapter.setEmptyView(fragment.errorView)
                    }
                }
            }
        }
    }

}
