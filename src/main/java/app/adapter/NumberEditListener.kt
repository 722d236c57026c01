/*
 * Handles the keyboard's Done action for a bag item's quantity field: blank or whitespace-only
 * text is replaced with the model's current mSelectNumber, then the field loses focus and the soft
 * keyboard is hidden.
 */
package app.adapter

import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import cn.evbevan.cookapp.bean.BagModelBean

import app.callback.KeyboardUtils

class NumberEditListener(
    private val editText: AppCompatEditText,
    private val model: BagModelBean,
    private val adapter: BagItemAdapter
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val text = editText.text
            if (TextUtils.isEmpty(text?.trim())) {
                editText.setText(model.mSelectNumber.toString())
            }
            editText.clearFocus()
            KeyboardUtils.hideSoftInput(adapter.context, editText)
            // Returning true consumes Done; false lets the system handle every other action.
            return true
        }
        return false
    }
}
