/*
 * Handles clicks for a PayoutDialog. Action 0 only dismisses the dialog. Any other action first
 * navigates to the "/bind/payout" route with ARouter, and then dismisses the dialog.
 */
package app.dialog

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class DialogClickListener(val owner: PayoutDialog, val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                owner.dismissSafely()
            }
            else -> {
                // Navigation happens only when payoutListener is non-null; the dialog is dismissed
                // in every case.
                owner.payoutListener?.apply {
                    ARouter.getInstance().build("/bind/payout")
                        .navigation(activity)
                }
                owner.dismissSafely()
            }
        }
    }
}
