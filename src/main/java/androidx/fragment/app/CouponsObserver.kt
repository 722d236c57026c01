package androidx.fragment.app

import cn.evbevan.cookapp.activity.CouponsActivity
import cn.evbevan.cookapp.bean.CouponListBean

/**
 * Puts a page of the user's coupons into the coupons screen's list (kind 2, the coupons list).
 * The first page replaces the list, or shows the empty view when there are no coupons; later
 * pages are appended, and an empty later page ends loading more. pageIndex moves on after every
 * page that had coupons.
 */
class CouponsObserver(val activity: CouponsActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val bean = value as CouponListBean? ?: return
        val adapter = activity.mAdapter
        if (activity.pageIndex == 1) {
            if (bean.data.isNullOrEmpty()) {
                adapter.setList(null)
                adapter.setEmptyView(activity.createEmptyView())
            } else {
                adapter.setList(bean.data)
                activity.pageIndex++
            }
        } else {
            if (bean.data.isNullOrEmpty()) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.addData(bean.data)
                adapter.loadMoreModule.loadMoreComplete()
                activity.pageIndex++
            }
        }
    }
}
