package cn.evbevan.cookapp.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Because super is never called on detach, whatever the base class releases there is kept.
 */
class JlStaggeredGridLayoutManager(spanCount: Int = 2, orientation: Int = StaggeredGridLayoutManager.VERTICAL) :
    StaggeredGridLayoutManager(spanCount, orientation) {
    // Left empty so the default detach handling is skipped
    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {

    }
}
