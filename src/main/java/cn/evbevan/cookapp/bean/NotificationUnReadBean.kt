package cn.evbevan.cookapp.bean

/**
 * Unread count of one notification type (notify/unread/count): type 0 公告, 1 中奖通知, 2 发货通知,
 * 3 补款通知, 4 上新通知, 5 开价通知.
 */
data class NotificationUnReadBean(
    val type: Int,
    val unreadCount: Int
)
