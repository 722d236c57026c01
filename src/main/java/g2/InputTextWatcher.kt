package g2

import android.text.Editable
import android.text.TextWatcher
import cn.evbevan.cookapp.view.BaseInputView

/**
 * Watches the edit field of a BaseInputView. Kind 0 (the only one made) keeps the view's [BaseInputView.text]
 * equal to what the field holds after every edit, so readers of the view get the typed text.
 */
class InputTextWatcher(val view: BaseInputView, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            else -> view.text = s?.toString()
        }
    }
}
