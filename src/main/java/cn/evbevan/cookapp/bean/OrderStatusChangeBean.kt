package cn.evbevan.cookapp.bean

/**
 * Answer of the order status check after paying a delivery fee: status true means the order is
 * paid. msg and errors are set together when the check failed.
 */
data class OrderStatusChangeBean(
    val status: Boolean = false,
    val msg: String? = null,
    val errors: Any? = null
)
