/*
 * Shows a configurable bottom dialog with a message, an optional headline and footer, an optional
 * input field and cancel/confirm buttons. Callers set the public fields before the view is
 * created. onViewCreated reads them once to apply text, visibility, colours and input filters.
 * Button taps go through InputDialogClickListener, which calls the DialogButtonListener before
 * dismissing, so getInputText still works inside those callbacks. When linkable is set, the
 * content is replaced by agreement text with tappable links.
 */
package app.dialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.view.isVisible

import app.binding.ConstraintEditTextTextsBinding
import app.common.CommonUtils
import android.text.InputFilter.LengthFilter
import cn.evbevan.cookapp.R
import com.bumptech.glide.DialogButtonListener
import skincolor.ColorCompat

class InputDialogFragment : BaseBottomDialog<ConstraintEditTextTextsBinding>() {
    var listener: DialogButtonListener? = null
    var content: String? = null

    /** The headline above the content; none hides it. */
    var title: String? = null
    var footer: String? = null
    var linkable: Boolean = false
    /**
     * The literal "gone" hides the cancel button, and that text is still assigned to the now
     * hidden button.
     */
    var cancelText: String? = null
    var confirmText: String? = null
    /**
     * Parsed with Color.parseColor, for example "#FF5C40"; a string it cannot parse throws
     * IllegalArgumentException while the view is created.
     */
    var backgroundColor: String? = null
    override var gravity: Int = Gravity.CENTER
    /**
     * When false, the input field keeps the visibility the layout gives it, and inputType is not
     * applied.
     */
    var inputVisible = false
    var inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    /**
     * Int.MAX_VALUE means no length limit; any other value installs a LengthFilter.
     */
    var maxLength: Int = Int.MAX_VALUE
    /**
     * Int.MAX_VALUE means no limit; any other value keeps a typed number from going above it.
     */
    var maxValue: Int = Int.MAX_VALUE

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ConstraintEditTextTextsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Set unconditionally here; in linkable mode the agreement text assigned below replaces
        // it.
        binding.detailView.text = content
        view.findViewById<android.widget.TextView>(R.id.dialogHeadline)?.let { headline ->
            headline.text = title
            headline.isVisible = !TextUtils.isEmpty(title)
        }
        // The cast requires the confirm button's background to be a GradientDrawable; the same
        // drawable is recoloured below when backgroundColor is set, overriding this default
        // colour.
        val background = binding.subtitleView.background as GradientDrawable
        background.setColor(ColorCompat.getColor(requireContext(), R.color.light_5C4))
        binding.titleView.setOnClickListener(InputDialogClickListener(this, 0))
        binding.subtitleView.setOnClickListener(InputDialogClickListener(this, 1))
        if (TextUtils.isEmpty(footer)) {
            binding.footerView.isVisible = false
        } else {
            binding.footerView.text = footer
        }
        if (cancelText == "gone") {
            binding.titleView.isVisible = false
        }
        binding.detailView.gravity = gravity
        cancelText?.let {
            binding.titleView.text = it
        }
        confirmText?.let {
            binding.subtitleView.text = it
        }

        backgroundColor?.let {
            background.setColor(Color.parseColor(it))
            binding.subtitleView.background = background
        }

        if (inputVisible) {
            binding.inputEditText.isVisible = true
            binding.inputEditText.inputType = inputType
        }

        if (maxLength != Int.MAX_VALUE) {
            // Assigning the array replaces any filters from the layout; this runs before the
            // maxValue filter is appended, so both apply together.
            binding.inputEditText.filters = arrayOf(LengthFilter(maxLength))
        }

        if (maxValue != Int.MAX_VALUE) {
            binding.inputEditText.filters += InputFilter { source, start, end, dest, dstart, dend ->
                val text = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
                // Checks the text as it would read after the edit: with maxValue 100 and "10"
                // typed, adding "5" gives 105 and is rejected with "", while adding "0" gives 100
                // and is accepted with null. Non-numeric or too-long text becomes Long.MAX_VALUE
                // and is rejected, and empty text is allowed so the field can be cleared.
                if (text.isEmpty() || (text.toLongOrNull() ?: Long.MAX_VALUE) <= maxValue) null else ""
            }
        }

        if (linkable) {
            binding.detailView.movementMethod = ScrollingMovementMethod.getInstance()
            // Caps the message at 300dp; LinkMovementMethod, set below, is a scrolling method too,
            // so long agreement text both scrolls and has clickable spans.
            binding.detailView.maxHeight =
                CommonUtils.dpToPx(
                    requireContext(),
                    300f
                )
            binding.detailView.highlightColor =
                ColorCompat.getColor(requireContext(), R.color.transparent) // 设置透明高亮色，避免选中时显示颜色块
            binding.detailView.movementMethod = LinkMovementMethod.getInstance()
            // In linkable mode the content field is ignored and the message comes from string
            // resources.
            binding.detailView.text = CommonUtils.buildAgreementText(
                requireContext(),
                getString(R.string.login_agreement_first2),
                getString(R.string.login_continue_means_agree_to_the2),
                getString(R.string.login_agreement_second2),
                R.color.light_1e1
            )
        } else {
            content?.let {
                binding.detailView.text = it
            }
        }
    }

    override fun getDimAmount(): Float {
        return 0.6f
    }

    /**
     * Reads through the binding, so it must be called while the view exists, such as from a
     * listener callback.
     */
    fun getInputText(): String {
        return binding.inputEditText.text.toString()
    }
}
