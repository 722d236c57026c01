package contract

import com.chad.library.adapter.base.listener.OnLoadMoreListener

/**
 * A screen whose list is loaded a page at a time: the adapter's load-more asks it for the next
 * page.
 */
interface PageContract : OnLoadMoreListener {
    fun loadSearchResults()

    override fun onLoadMore() = loadSearchResults()
}
