package app.widget

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** A search field in a TextInputLayout whose end icon clears the text (ClickDispatcher kind 21). */
class SearchBar(val layout: TextInputLayout) {

    val input: EditText?
        get() = layout.editText

    /** Called after the text was cleared: brings the end icon in line with the empty field. */
    fun clear() {
        layout.refreshEndIconDrawableState()
    }
}
