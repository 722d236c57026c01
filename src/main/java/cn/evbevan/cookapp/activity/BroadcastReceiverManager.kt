package cn.evbevan.cookapp.activity

/**
 * Broadcast actions the app sends to itself.
 */
object BroadcastReceiverManager {
    /** Asks the app's screens to close, after the account has been logged out or cancelled. */
    const val ACTION_EXIT_APP = "cn.evbevan.cookapp.ACTION_EXIT_APP"
}
