package app.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Builds the gaps of a grid list (a grid or a staggered grid): spacing pixels between the columns
 * and between the rows, painted in color. With drawFirst the first row also gets a gap above it.
 */
class GridDividerBuilder(val context: Context) {

    private var drawFirst = true
    private var color = 0
    private var spacing = 0

    fun setDrawFirst(drawFirst: Boolean): GridDividerBuilder = apply { this.drawFirst = drawFirst }

    fun setColor(color: Int): GridDividerBuilder = apply { this.color = color }

    fun setSpacing(spacing: Int): GridDividerBuilder = apply { this.spacing = spacing }

    fun build(): RecyclerView.ItemDecoration = GridDivider(drawFirst, color, spacing)

    private class GridDivider(val drawFirst: Boolean, color: Int, val spacing: Int) : RecyclerView.ItemDecoration() {

        private val paint = Paint().apply { this.color = color }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            val (spanCount, spanIndex) = when (val manager = parent.layoutManager) {
                is StaggeredGridLayoutManager ->
                    manager.spanCount to (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                is GridLayoutManager ->
                    manager.spanCount to manager.spanSizeLookup.getSpanIndex(position, manager.spanCount)
                else -> 1 to 0
            }
            // Each column gives up an equal share of the gaps, so the columns stay equally wide.
            outRect.left = spacing * spanIndex / spanCount
            outRect.right = spacing - spacing * (spanIndex + 1) / spanCount
            val firstRow = (parent.layoutManager as? GridLayoutManager)
                ?.let { it.spanSizeLookup.getSpanGroupIndex(position, spanCount) == 0 } ?: (position < spanCount)
            outRect.top = if (!firstRow || drawFirst) spacing else 0
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (paint.alpha == 0) {
                return
            }
            val bounds = Rect()
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // The gaps are the parts of the decorated bounds the item does not cover.
                c.save()
                c.clipRect(bounds)
                c.clipOutRect(child.left, child.top, child.right, child.bottom)
                c.drawRect(bounds, paint)
                c.restore()
            }
        }
    }
}
