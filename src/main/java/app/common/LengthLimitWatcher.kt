/*
 * Caps an EditText at a weighted length, where any character at or above 0x80 counts as two.
 * beforeTextChanged records the cursor and the old length, and afterTextChanged uses them to
 * isolate the inserted text. It trims that text until the limit holds, toasts the limit, then
 * calls the subclass's onInputChanged.
 */
package app.common

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import cn.evbevan.cookapp.R
import app.util.ToastUtils
import app.common.AppBootstrap as App
import java.util.regex.Pattern

abstract class LengthLimitWatcher(private val editText: EditText, private val maxLength: Int) : TextWatcher {
	private var selectionStart: Int = 0
	private var selectionEnd:Int = 0
	private var selectVoerEnd:Int = 0
	private var selectVoerStart =0

  override fun afterTextChanged(p1: Editable?) {
  var editable = editText.getText()!!
			// The length gained is the inserted span, read from the old cursor; e.g. "abc" with
			// the cursor at 3, then pasting "de", gives len 2 and newStr "de".
			val len = editable.toString().length - selectVoerStart

			val newStr: CharSequence
			if (len > 0) {
				newStr = editable.subSequence(selectVoerEnd, selectVoerEnd + len)
			} else {
				newStr = ""
			}

			var selectEnd = if (len < 0) editText.getSelectionStart() else selectVoerEnd + len
			if (selectEnd < 0) selectEnd = 0

			editText.setSelection(selectEnd)

			selectionStart = editText.getSelectionStart()
			selectionEnd = editText.getSelectionEnd()

			// Detached while the text is edited and reset, so setText does not re-enter this
			// watcher; it is re-attached at the end.
			editText.removeTextChangedListener(this)
			if (!TextUtils.isEmpty(newStr)) {
				val pattern = Pattern.compile("\\[[\u4e00-\u9fa5\\w]+\\]")
				val m = pattern.matcher(newStr)
	// A bracketed token is removed as one block when over the limit, rather than trimmed character
	// by character.
	if (m.find()) {
            if (countWeightedLength(p1.toString().trim()) > maxLength) {
                p1?.delete(selectVoerEnd, selectionEnd)
				editText.setSelection(selectVoerEnd)

				selectionStart = editText.getSelectionStart()
				selectionEnd = editText.getSelectionEnd()
				ToastUtils.show(String.format(App.getApplication().getString(R.string.input_max_length), maxLength))
            }
        } else if (!TextUtils.isEmpty(p1.toString().trim())) {
            while (countWeightedLength(p1.toString().trim()) > maxLength) {
                // Each pass deletes one character before the cursor and moves both selection
                // indices back by one.
                p1?.delete(--selectionStart,selectionEnd--)
				ToastUtils.show(String.format(App.getApplication().getString(R.string.input_max_length), maxLength))
            }
        }
			}

			editText.setText(p1)
			editText.setSelection(selectionStart)

			val str = countWeightedLength(p1.toString().trim())
			onInputChanged()

			editText.addTextChangedListener(this)
		}
  

  override fun beforeTextChanged(p1: kotlin.CharSequence?, p2: Int, p3: Int, p4: Int) {
	selectVoerEnd= editText.getSelectionStart()
	selectVoerStart = if(p1 == null){ 0 }else{p1.length}
  }

  override fun onTextChanged(p1: kotlin.CharSequence?, p2: Int, p3: Int, p4: Int) {
  }

	abstract fun onInputChanged()
	companion object{
		//  计算长度，汉字算两个
		fun countWeightedLength(input: String): Int {
			var count = 0
			for (c in input.toCharArray()) {
				// Each range test is covered by the last one, so "ab中" counts 1 + 1 + 2 = 4.
				if (c.toInt() >= 0x2E80 && c.toInt() <= 0xFE4F || c.toInt() >= 0xA13F && c.toInt() <= 0xAA40 || c.toInt() >= 0x0080) {
					count += 2
				} else {
					count++
				}
			}
			return count
		}
	}
}
