/*
 * Handles coupon dialog button taps: action 0 reports the fragment's type and selected id to its
 * listener, if set, before dismissing; any other action only dismisses.
 */
package app.dialog

import android.view.View

class CouponClickListener(
    private val fragment: CouponDialogFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // 确认
                fragment.run {
                    listener?.onSelect(type, selectedId)
                    dismissSafely()
                }
            }

            else -> {
                // 取消
                fragment.dismissSafely()
            }
        }
    }
}
