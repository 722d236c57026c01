/*
 * Bottom dialog for a loading state: once its view exists it shows the optional caption and
 * attaches a LoadingKeyListener built from itself to the dialog.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ConstraintTextBinding

class LoadingDialog : BaseBottomDialog<ConstraintTextBinding>() {
    var message: String? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ConstraintTextBinding {
        return ConstraintTextBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // message is read only here, so it must be set before the view is created; null leaves the
        // caption as the layout defines it.
        message?.let {
            binding!!.captionText.apply {
                text = it
                visibility = View.VISIBLE
            }
        }

        dialog?.setOnKeyListener(LoadingKeyListener(this))
    }

}
