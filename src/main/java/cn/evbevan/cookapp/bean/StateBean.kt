package cn.evbevan.cookapp.bean

/**
 * The wallet detail list's name for the page it observes in refundResult, which is a BalanceBean
 * (balance, total, data).
 */
typealias StateBean = BalanceBean
