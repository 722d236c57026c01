/*
 * Routes a text field's editor action to one of several targets selected by type. target is cast
 * to the class that type expects, so a mismatched pair throws ClassCastException. Types 1 and 2
 * clear focus from the remark field and hide the keyboard on Done, and type 0 submits a
 * PriceInputDialog. Every other type serves a SearchInputLayout on an unspecified or search
 * action. Returning true marks the action as handled.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.callback.KeyboardUtils
import app.delivery.DeliveryOrderInfoFragment
import app.delivery.OrderInfoFragment
import cn.evbevan.cookapp.view.SearchInputLayout

class SearchEditorActionListener(private val target: Any, private val type: Int) : TextView.OnEditorActionListener {
	override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
		return when (type) {
			1 -> {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					(target as DeliveryOrderInfoFragment).let {
						it.binding!!.activityRemarkEdit.clearFocus()
						KeyboardUtils.hideSoftInput(it.requireContext(), it.binding!!.activityRemarkEdit)
					}

					true
				} else {
					false
				}
			}

			2 -> {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					(target as OrderInfoFragment).let {
						it.binding!!.activityRemarkEdit.clearFocus()
						KeyboardUtils.hideSoftInput(it.requireContext(), it.binding!!.activityRemarkEdit)
					}

					true
				} else {
					false
				}
			}

			0 -> {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					(target as PriceInputDialog).onSubmit()

					true
				} else {
					false
				}
			}

			else -> {
				// The input listener receives the raw text even when it is blank, but the result
				// is true only for non-blank text, so "  " is reported yet returns false.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
					(target as SearchInputLayout).let {
						if (it.context is Activity) {
							val acti = it.context as Activity
							(acti.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
								(acti.currentFocus ?: View(acti)).windowToken,
								0,
							)
						}
						it.mBindView.inputEditText.text.toString().also { v ->
							it.inputListener?.onInputCompleted(v)
						}
					}.trim().isNotEmpty()
				} else {
					false
				}
			}
		}

	}
}
