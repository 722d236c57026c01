package decoration

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.fondesa.recyclerviewdivider.dividerBuilder

/**
 * Collects the settings of a list's dividers (whether the first and last divider are drawn, their
 * color and their size in pixels) and builds the recyclerview-divider decoration from them.
 */
class DividerBuilder(val context: Context) {

    var isShowHeaderFooter = true

    var dividerColor = 0

    private var dividerSize = 0

    fun setDividerSize(size: Int) {
        dividerSize = size
    }

    fun getItemDecoration(): RecyclerView.ItemDecoration {
        val builder = context.dividerBuilder().color(dividerColor).size(dividerSize)
        if (isShowHeaderFooter) {
            builder.showFirstDivider().showLastDivider()
        }
        return builder.build()
    }
}
