/*
 * A dialog that shows a number string as its title over a screen dimmed to 0.7. The number lives
 * in the fragment arguments, and a tap on the icon goes to a ClickDispatcher built with this
 * dialog.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.IconTitleBinding
import app.callback.ClickDispatcher

/**
 * The no-argument constructor lets the FragmentManager create the dialog again; the number then
 * comes back from the saved arguments.
 */
class CheckNumDialog() :
    BaseBottomDialog<IconTitleBinding>() {

    /** The code goes into the arguments, so the dialog that the system makes again shows it too. */
    constructor(number: String) : this() {
        arguments = Bundle().apply { putString("number", number) }
    }

    /**
     * Empty when the key is missing. requireArguments throws if the dialog was built with the
     * no-argument constructor and never given arguments.
     */
    val number: String get() = requireArguments().getString("number") ?: ""

    companion object {
        const val CODE_DEFAULT = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.iconImage.setOnClickListener(ClickDispatcher(this, 2))
        binding!!.titleText.text = number
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        IconTitleBinding.inflate(inflater, container, false)

    override fun getDimAmount() = 0.7f
}
