package base

/**
 * A lambda the shop screens read (R8 merged it under this name): the points mall's sort tabs, whose position is the
 * sortType sent to points/product/list.
 */
object PayCallback {

    @JvmField
    val shopMallTabs: () -> Array<String> = { arrayOf("综合", "销量", "价格") }
}
