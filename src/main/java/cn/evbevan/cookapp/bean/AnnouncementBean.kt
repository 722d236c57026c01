package cn.evbevan.cookapp.bean

import cn.evbevan.cookapp.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The announcement detail screen's name for the notify/announce/get result, which is a
 * NotificationDetailBean.
 */
typealias AnnouncementBean = NotificationDetailBean

/**
 * createdAt as epoch milliseconds, in the format of the notification list, e.g.
 * "2024.05.01 12:30:00" (default locale and time zone).
 */
val AnnouncementBean.createdTime: String
    get() = SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(Date(createdAt))

/**
 * Announcements carry no icon of their own; they show the notification icon of the user centre.
 */
fun AnnouncementBean.getIcon(): Int = R.drawable.icon_order_notifi
