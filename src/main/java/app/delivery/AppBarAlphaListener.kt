/*
 * Fades the category layout in as the app bar collapses: fully expanded leaves it transparent and
 * gone, fully collapsed makes it opaque and visible, and in between its alpha follows the collapse
 * progress.
 */
package app.delivery

import android.view.View
import com.google.android.material.appbar.AppBarLayout

class AppBarAlphaListener(val owner:HomeFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(instance: AppBarLayout?, verticalOffset: Int) {
        var happen = 0f;//categoryLayout 实现渐变效果进度
        val scrollRange = instance?.getTotalScrollRange()!!;
        val tGetY = verticalOffset + scrollRange;
        // For example, a range of 200 and an offset of -50 give 150 / 200 = 0.75, so the alpha
        // becomes 0.25.
        happen = tGetY / scrollRange.toFloat() * 1.0f;
        if (happen == 0f) {
            owner.binding.categoryLayout.alpha = 1f
            owner.binding.categoryLayout.visibility = View.VISIBLE
        } else {
            owner.binding.categoryLayout.alpha = 1 - happen;
            if (happen == 1f) {
                owner.binding.categoryLayout.visibility = View.GONE
            }
        }
    }
}
