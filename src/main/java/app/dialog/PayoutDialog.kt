/*
 * Builds a bottom sheet from the dialog_open_payout layout by hand. createBinding checks that each
 * required child exists and wraps the root in a ConstraintImageTextBinding. onViewCreated then
 * applies the base background and routes two views to DialogClickListener with indices 0 and 1.
 * Dimming and the animation style come from the two overrides.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConstraintImageTextBinding
import app.callback.TrendPublishActivityRef
import cn.evbevan.cookapp.R
import androidx.viewbinding.ViewBindings

class PayoutDialog : BaseBottomDialog<ConstraintImageTextBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0x0000000
    }

    var payoutListener: TrendPublishActivityRef? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.contentLayout.background = backgroundDrawable
        // The listener tells the two clicks apart only by index: DEFAULT_INDEX for imageView and
        // DEFAULT_INDEX + 1 for titleView.
        binding!!.imageView.setOnClickListener(DialogClickListener(this, DEFAULT_INDEX))
        binding!!.titleView.setOnClickListener(DialogClickListener(this, DEFAULT_INDEX + 1))
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun getAnimationStyle(): Int = R.style.BottomDialogAnimation


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ConstraintImageTextBinding {
        // attachToRoot is false, so root is the layout's own top view and can be cast to
        // ConstraintLayout below.
        val root = inflater.inflate(R.layout.dialog_open_payout, container, false)
        // Every required child must exist; the id of the first missing one is reported
        var missingId = R.id.dialogAliDes
        if (ViewBindings.findChildViewById(root, R.id.dialogAliDes) as TextView? != null) {
            missingId = R.id.dialogAliIcon
            if (ViewBindings.findChildViewById(root, R.id.dialogAliIcon) as ImageView? != null) {
                missingId = R.id.dialogAliOpen
                val openView = ViewBindings.findChildViewById(root, R.id.dialogAliOpen) as TextView?
                if (openView != null) {
                    missingId = R.id.dialogAliTitle
                    if (ViewBindings.findChildViewById(root, R.id.dialogAliTitle) as TextView? != null) {
                        missingId = R.id.dialog_close
                        val closeView = ViewBindings.findChildViewById(root, R.id.dialog_close) as ImageView?
                        if (closeView != null) {
                            // The root fills both the first and last argument of the binding.
                            // dialogAliDes, dialogAliIcon, dialogAliTitle and dialog_title are
                            // only checked for presence, not kept.
                            val layout = root as ConstraintLayout
                            if (ViewBindings.findChildViewById(root, R.id.dialog_title) as TextView? != null) {
                                return ConstraintImageTextBinding(layout, openView, closeView, layout)
                            }
                            missingId = R.id.dialog_title
                        }
                    }
                }
            }
        }
        // Example: if dialogAliDes and dialogAliIcon exist but dialogAliOpen is missing, missingId
        // still holds dialogAliOpen here, and its resource name goes into the exception.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
