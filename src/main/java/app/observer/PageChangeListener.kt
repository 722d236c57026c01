package app.observer

import app.delivery.BaseViewBindingFragment
import cn.evbevan.cookapp.MainActivity

/**
 * The bottom navigation's link to the main page that hosts it: a tab click switches the main
 * page's pager through [activity], and a tab index and a page's menu item id are matched through
 * the pages the main page shows.
 */
class PageChangeListener(val activity: MainActivity) {

    /** The menuId of the page at index, or View.NO_ID when there is no such page. */
    fun menuIdAt(index: Int): Int =
        (pages().getOrNull(index) as? BaseViewBindingFragment<*>)?.menuId ?: android.view.View.NO_ID

    /** The index of the page whose menuId is menuId, or -1. */
    fun indexOf(menuId: Int): Int =
        pages().indexOfFirst { (it as? BaseViewBindingFragment<*>)?.menuId == menuId }

    private fun pages(): List<Any?> = activity.mPageAdapter.items
}
