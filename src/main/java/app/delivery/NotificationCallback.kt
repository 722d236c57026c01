/*
 * Callback for the notice list fragment, where the type picks one of two jobs. Type 0 takes an
 * adapter position and marks that item done. When noticeTypeIndex is -1, it also asks the hosting
 * NotificationActivity's view model to fetch the unread count again. Other types take a loaded
 * NotificationBean page, stop the refresh spinner and use the fragment's lastNoticeId as a cursor:
 * null means a first page that replaces the list, and otherwise the page is appended or load-more
 * is marked as ended. Each non-null page's version is written back to lastNoticeId for the next
 * call.
 */
package app.delivery

import app.binding.RefreshListFragmentBinding
import app.delivery.NotificationFragment as NoticeListFragment
import cn.evbevan.cookapp.activity.NotificationActivity
import cn.evbevan.cookapp.bean.NotificationBean
import cn.evbevan.cookapp.bean.NotificationBeanItem

// Type 0 marks an item as done by position; other types apply a loaded notification page.
class NotificationCallback(val owner: NoticeListFragment, val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val owner = this.owner
        when (this.type) {
            0 -> {
                val int = value as Int
                val noticeAdapter = owner.mAdapter
                // The !! throws if the position is outside the adapter's data, and the cast throws
                // if the item is not a NotificationBeanItem.
                val item = noticeAdapter.getItemOrNull(int)!! as NotificationBeanItem
                item.done = true
                // The unread count is fetched again only when noticeTypeIndex is -1. The host
                // activity must then be a NotificationActivity, or the cast throws.
                if (owner.noticeTypeIndex == -1) {
                    val activity = owner.requireActivity() as NotificationActivity
                    val viewModel = activity.mViewModel
                    viewModel.fetchUnreadCount()
                }
            }
            else -> {
                val notificationBean = value as NotificationBean?
                val binding = owner.binding as RefreshListFragmentBinding
                // The spinner is stopped before any branch, so it stops whether the page arrived,
                // was empty or was null.
                binding.secondRefresh.setRefreshing(false)
                if (notificationBean != null) {
                    val lastNoticeId = owner.lastNoticeId
                    if (lastNoticeId == null) {
                        if (notificationBean.data.isNullOrEmpty()) {
                            owner.mAdapter.setEmptyView(owner.emptyView())
                        } else {
                            owner.mAdapter.setList(notificationBean.data)
                        }
                    } else {
                        val version = notificationBean.version
                        val data = notificationBean.data
                        // Load-more ends here when the returned version equals the stored
                        // lastNoticeId or the page has no data. Only a new version with data is
                        // appended.
                        if (lastNoticeId == version || data.isNullOrEmpty()) {
                            owner.mAdapter.loadMoreModule.loadMoreEnd()
                        } else {
                            owner.mAdapter.addData(notificationBean.data)
                            owner.mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                    owner.lastNoticeId = notificationBean.version
                } else if (!owner.mAdapter.data.isEmpty()) {
                    owner.mAdapter.loadMoreModule.loadMoreFail()
                } else {
                    owner.mAdapter.setEmptyView(owner.errorView())
                }
            }
        }
    }
}
