package decoration

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.utils.GridDividerBuilder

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

    fun getItemDecoration(): RecyclerView.ItemDecoration =
        GridDividerBuilder(context).setDrawFirst(isShowHeaderFooter).setColor(dividerColor).setSpacing(dividerSize).build()
}
