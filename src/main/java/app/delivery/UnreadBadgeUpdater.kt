package app.delivery

import android.view.View
import cn.evbevan.cookapp.bean.NotificationUnReadBean

/**
 * The unread counts per notification type (notify/unread/count): the bell's badge shows their
 * sum, and is hidden when nothing is unread.
 */
class UnreadBadgeUpdater(val fragment: HomeFragment) : Function1<Any?, Unit> {

    override fun invoke(result: Any?) {
        if (fragment.view == null) {
            return
        }
        val total = (result as List<*>?)?.filterIsInstance<NotificationUnReadBean>()?.sumOf { it.unreadCount } ?: 0
        val badge = fragment.binding.fragmentBadge
        if (total > 0) {
            badge.text = if (total > 99) "99+" else total.toString()
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.GONE
        }
    }
}
