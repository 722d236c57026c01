package app.dialog

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible

import app.binding.ConstraintEditTextTextsBinding
import cn.evbevan.cookapp.R
import com.bumptech.glide.d_2
import skincolor.ColorCompat

/**
 * A yes/no prompt: shows message with a cancel and a confirm button. Set message and
 * confirmListener before showDialog; the listener hears h0 on confirm and d0 on cancel, and the
 * dialog dismisses itself either way.
 */
class ConfirmDialogFragment : BaseBottomDialog<ConstraintEditTextTextsBinding>() {
    var message: String? = null
    var confirmListener: d_2? = null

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
            confirmListener?.d0()
            dismissSafely()
        }
        binding.subtitleView.setOnClickListener {
            confirmListener?.h0()
            dismissSafely()
        }
    }

    override fun getDimAmount(): Float {
        return 0.6f
    }
}
