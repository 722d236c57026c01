package cn.evbevan.cookapp.activity

import com.alibaba.sdk.android.push.AndroidPopupActivity

/**
 * Only the system-notice-opened callback of the push SDK popup is overridden.
 */
class PopupPushActivity : AndroidPopupActivity() {
    override fun onSysNoticeOpened(s: String, s1: String, map: MutableMap<String, String>) {
        // Nothing to handle when a system notification is opened
    }
}
