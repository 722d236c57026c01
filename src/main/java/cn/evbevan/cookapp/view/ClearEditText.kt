/*
 * Edit text that shows a clear icon at its right end while it has focus and holds text, and
 * empties itself when that icon is tapped. It is its own focus listener and text watcher, so both
 * focus changes and edits toggle the icon. Once setSearchListener finds an enclosing
 * SearchInputLayout, focus changes also slide that layout up or back. Search or done keyboard
 * actions then pass the text to the listener.
 */
package cn.evbevan.cookapp.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import cn.evbevan.cookapp.R
import g2.EditorActionListener

class ClearEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs),
    View.OnFocusChangeListener, TextWatcher {


    var clearIcon: Drawable? = null
    var focused = false
    var searchListener: EditorActionListener? = null

    init {
        // Slot 2 is the right drawable. One set in XML is reused as the clear icon; otherwise the
        // default delete icon is loaded.
        if (compoundDrawables[2] != null) {
            clearIcon = compoundDrawables[2]
        } else {
            clearIcon = ContextCompat.getDrawable(context, R.drawable.icon_close_input_delete)
        }
        // setCompoundDrawables needs bounds already set, so the icon is sized to its intrinsic
        // size once, here.
        clearIcon!!.setBounds(
            0, 0, clearIcon!!.intrinsicWidth,
            clearIcon!!.intrinsicHeight
        )
        setClearIconVisible(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    private fun setClearIconVisible(visible: Boolean) {
        val drawableRight = if (visible) clearIcon else null
        setCompoundDrawables(
            compoundDrawables[0], compoundDrawables[1],
            drawableRight, compoundDrawables[3]
        )
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        focused = hasFocus
        if (hasFocus) {
            setClearIconVisible(text!!.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
        if (null != this.searchListener) {
            val searchInputLayout = searchListener!!.searchInputLayout
            // Moving up by scrollHeight requires needTranslation, but any loss of focus returns
            // the layout to 0 whenever needAnimal is set.
            if (searchInputLayout.needAnimal) {
                if (hasFocus) {
                    if (searchInputLayout.needTranslation) {
                        searchInputLayout.animate()
                            .translationY(-searchInputLayout.scrollHeight.toFloat())
                        if (searchInputLayout.inputListener != null) searchInputLayout.inputListener?.translationTop(
                            searchInputLayout.scrollHeight
                        )
                    }
                    searchInputLayout.mBindView.iconView.visibility = VISIBLE
                } else {
                    searchInputLayout.animate().translationY(0f)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Edits made while unfocused, such as a setText from code, leave the icon hidden.
        if (focused) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun afterTextChanged(s: Editable) {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (clearIcon != null) {
            if (event.action == MotionEvent.ACTION_UP) {
                val eventX = event.x.toInt()
                // A release is a tap on the icon when x falls in the drawable-plus-padding band
                // minus the outer padding, and y falls within the icon's height centred
                // vertically. For example, a view height of 100 and an icon height of 40 give a
                // distance of 30, so y must lie between 30 and 70.
                val isInnerWidth = (eventX > width - totalPaddingRight) && (
                        eventX < (width - paddingRight))
                val rect = clearIcon!!.bounds
                val height = rect.height()
                val eventY = event.y.toInt()
                val distance = (getHeight() - height) / 2
                val isInnerHeight = (eventY > distance) && (eventY < (distance + height))
                if (isInnerWidth && isInnerHeight) {
                    // Clearing triggers onTextChanged, which hides the icon while focused. The
                    // event still goes on to super.
                    setText("")
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Reports submitted searches to listener; the field must sit in a SearchInputLayout, which
     * moves up while the field has focus.
     */
    fun setSearchListener(listener: (String) -> Unit) {
        var parentView = parent
        // parent is null until the view is attached. With no SearchInputLayout above it,
        // searchListener becomes null and both search and the focus animation stay off.
        while (parentView != null && parentView !is SearchInputLayout) {
            parentView = parentView.parent
        }
        searchListener = (parentView as? SearchInputLayout)?.let { EditorActionListener(it, listener) }
    }

    /** A search or done action from the keyboard submits the field's text. */
    override fun onEditorAction(actionCode: Int) {
        if (actionCode == EditorInfo.IME_ACTION_SEARCH || actionCode == EditorInfo.IME_ACTION_DONE) {
            searchListener?.onSearch?.invoke(text.toString())
        }
        super.onEditorAction(actionCode)
    }

}
