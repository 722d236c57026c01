/*
 * Shows or hides the icon image of an ExchangeCenterFragment's SearchTabPagerBinding. Mode 0 makes
 * it visible and animates its alpha to 1; any other mode sets it to GONE.
 */
package app.delivery

import android.view.View
import app.binding.SearchTabPagerBinding

class VisibilityRunnable(
    private val fragment: ExchangeCenterFragment,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (this.mode) {
            0 -> {
                // Showing is skipped when the fragment is detached or its activity is finishing or
                // destroyed; hiding has no such check.
                if (fragment.isAdded() && !fragment.requireActivity().isFinishing() && !fragment.requireActivity()
                        .isDestroyed()
                ) {
                    (fragment.binding as SearchTabPagerBinding).iconImage
                        .setVisibility(View.VISIBLE)
                    (fragment.binding as SearchTabPagerBinding).iconImage
                        .animate()
                        .alpha(1.0f)
                }
            }

            else -> {
                (fragment.binding as SearchTabPagerBinding).iconImage
                    .setVisibility(View.GONE)
            }
        }
    }
}
