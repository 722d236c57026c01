package app.widget

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A password field in a TextInputLayout whose end icon shows or hides the text
 * (ClickDispatcher's default branch switches the transformation of [field]).
 */
class PasswordInput(val layout: TextInputLayout) {

    val field: EditText?
        get() = layout.editText

    /** Brings the end icon in line with the text now shown or hidden. */
    fun toggle() {
        layout.refreshEndIconDrawableState()
    }
}
