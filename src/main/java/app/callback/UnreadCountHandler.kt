package app.callback

import cn.evbevan.cookapp.activity.NotificationActivity
import cn.evbevan.cookapp.bean.NotificationUnReadBean

import app.binding.PagerTabBinding

/**
 * Resource 0 takes a list of unread counts; any other value takes one tab index whose badge is
 * cleared.
 */
class UnreadCountHandler(val activity: NotificationActivity, val resource: Int) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (resource) {
            0 -> {
                val list = result as List<NotificationUnReadBean?>?
                for (item in list!!) {
                    if (item == null) {
                        continue
                    }
                    val tab = (activity.binding as PagerTabBinding).tabLayout
                    // Each notification type has its own tab position.
                    when (item.type) {
                        0 -> NotificationActivity.updateBadge(item.unreadCount, activity, tab.getTabAt(1))
                        1 -> NotificationActivity.updateBadge(item.unreadCount, activity, tab.getTabAt(2))
                        2 -> NotificationActivity.updateBadge(item.unreadCount, activity, tab.getTabAt(4))
                        3 -> NotificationActivity.updateBadge(item.unreadCount, activity, tab.getTabAt(3))
                        4 -> NotificationActivity.updateBadge(item.unreadCount, activity, tab.getTabAt(5))
                        5 -> NotificationActivity.updateBadge(item.unreadCount, activity, tab.getTabAt(6))
                        else -> {}
                    }
                }
            }

            else -> {
                val type = result as Int?
                val tab = (activity.binding as PagerTabBinding).tabLayout
                // Count 0 clears the badge; a null index throws.
                NotificationActivity.updateBadge(0, activity, tab.getTabAt(type!!))
            }

        }
    }
}
