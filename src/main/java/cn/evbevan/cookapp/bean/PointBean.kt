package cn.evbevan.cookapp.bean

/**
 * Answer of points/product/exchange: the points left after the exchange.
 */
data class PointBean(
    val points: String?
)
