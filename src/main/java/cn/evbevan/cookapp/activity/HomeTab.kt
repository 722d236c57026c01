package cn.evbevan.cookapp.activity

/**
 * The wallet pages: each tab is a WalletInfoFragment showing the record list of its position,
 * 0 the money records and 1 the coin (reward) records.
 */
enum class HomeTab(val position: Int) {
    WALLET(0),
    REWARD(1)
}
