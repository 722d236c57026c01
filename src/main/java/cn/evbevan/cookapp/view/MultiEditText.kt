/*
 * Edit text whose Enter key performs the editor action instead of inserting a newline.
 */
package cn.evbevan.cookapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText

class MultiEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    //处理回车问题
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)?: return null
        // Multi-line fields set IME_FLAG_NO_ENTER_ACTION. Clearing only that bit restores the
        // action key.
        outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        return connection
    }
}
