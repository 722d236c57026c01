package divider

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import kotlin.math.roundToInt
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.Divider

/**
 * Utility class for computing the item divider size with a fallback by a default value.
 */
class DividerSize(context: Context, val fixedSize: Int?) {
  val defaultSize = TypedValue.applyDimension(1, 1f, context.resources.displayMetrics).roundToInt()

  /**
   * Compute the corresponding item divider size by the given divider spec and a related
   * drawable.
   *
   * @param grid the grid the divider belongs to
   * @param divider the divider param
   * @param dividerDrawable the divider drawable
   * @return the corresponding item divider size with a fallback by a default value
   */
  fun getDividerSize(grid: Grid, divider: Divider, dividerDrawable: Drawable): Int {
    // A fixed size, when given, takes precedence over both the drawable and the default.
    fixedSize?.let { return it }
    val drawableSize =
      if (divider.orientation.isHorizontal) dividerDrawable.intrinsicHeight else dividerDrawable.intrinsicWidth
    // Drawable reports -1 when it has no intrinsic size, as a plain color does; the default size
    // is used then.
    return if (drawableSize == -1) defaultSize else drawableSize
  }
}
