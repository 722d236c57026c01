/*
 * Pairs an Int drawable and a mutable selection flag, false by default, with a fixed name.
 */
package cn.evbevan.cookapp.bean

data class NavigationItem(
    var drawable: Int,
    var isSelect: Boolean = false,
    val name: String
)
