package cn.evbevan.cookapp.bean

/**
 * One page of mall orders (mall/order/list, futures/mall/order/available/list). total is the count
 * of all orders, so 0 on the first page means the list is empty; timestamp is the server time used
 * for the payment countdowns.
 */
data class OrderListBean(
    val data: List<OrderListItem>?,
    val total: Int,
    val timestamp: Long
)
