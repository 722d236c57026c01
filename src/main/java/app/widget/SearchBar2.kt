package app.widget

import com.google.android.material.textfield.TextInputLayout

/** A search field in a TextInputLayout that a click resets to empty (ClickDispatcher kind 22). */
class SearchBar2(val layout: TextInputLayout) {

    fun reset() {
        layout.editText?.text?.clear()
        layout.refreshEndIconDrawableState()
    }
}
