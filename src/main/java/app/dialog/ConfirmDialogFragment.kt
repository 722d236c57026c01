package app.dialog

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible

import app.binding.ConstraintEditTextTextsBinding
import cn.evbevan.cookapp.R
import com.bumptech.glide.DialogButtonListener
import skincolor.ColorCompat

/**
 * A yes/no prompt: shows message with a cancel and a confirm button. Set message and
 * confirmListener before showDialog; the listener hears onConfirm on confirm and onCancel on cancel, and the
 * dialog dismisses itself either way.
 */
class ConfirmDialogFragment : BaseBottomDialog<ConstraintEditTextTextsBinding>() {
    var message: String? = null
    var confirmListener: DialogButtonListener? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ConstraintEditTextTextsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.detailView.text = message
        view.findViewById<android.widget.TextView>(R.id.dialogHeadline)?.isVisible = false
        binding.footerView.isVisible = false
        binding.inputEditText.isVisible = false
        (binding.subtitleView.background as? GradientDrawable)
            ?.setColor(ColorCompat.getColor(requireContext(), R.color.light_5C4))
        binding.titleView.setOnClickListener {
            confirmListener?.onCancel()
            dismissSafely()
        }
        binding.subtitleView.setOnClickListener {
            confirmListener?.onConfirm()
            dismissSafely()
        }
    }

    override fun getDimAmount(): Float {
        return 0.6f
    }
}
