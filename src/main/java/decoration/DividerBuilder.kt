package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fondesa.recyclerviewdivider.StaggeredDividerBuilder
import com.fondesa.recyclerviewdivider.dividerBuilder

/**
 * Collects the settings of a list's dividers (whether the first and last divider are drawn, their
 * color and their size in pixels) and builds the decoration from them. The decoration is made
 * before the list gets its layout manager (a grid or a staggered grid), so it is the grid divider
 * that reads the manager when it lays out.
 */
class DividerBuilder(val context: Context) {

    var isShowHeaderFooter = true

    var dividerColor = 0

    private var dividerSize = 0

    fun setDividerSize(size: Int) {
        dividerSize = size
    }

    /**
     * The library wants a staggered builder for a StaggeredGridLayoutManager; a list may get its
     * layout manager after its decoration, so the kind is chosen when the list first asks.
     */
    fun getItemDecoration(): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        private var decoration: RecyclerView.ItemDecoration? = null

        private fun decoration(parent: RecyclerView): RecyclerView.ItemDecoration =
            decoration ?: build(parent.layoutManager is StaggeredGridLayoutManager).also { decoration = it }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
            decoration(parent).getItemOffsets(outRect, view, parent, state)

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) =
            decoration(parent).onDraw(c, parent, state)
    }

    private fun build(staggered: Boolean): RecyclerView.ItemDecoration {
        if (staggered) {
            val builder = StaggeredDividerBuilder(context).color(dividerColor).size(dividerSize)
            if (!isShowHeaderFooter) {
                builder.hideSideDividers()
            }
            return builder.build()
        }
        val builder = context.dividerBuilder().color(dividerColor).size(dividerSize)
        if (isShowHeaderFooter) {
            builder.showFirstDivider().showLastDivider()
        }
        return builder.build()
    }
}
