/*
 * Wraps an inflated search field in a ConstraintLayout and forwards its events to two optional
 * callbacks. All setup runs once in init during construction. Unless the tag marks the view as
 * disallowed, init routes search events to inputListener, consumes the keyboard's search and done
 * actions, wires titleView as a clear button and reports text changes to textWatcher. Both
 * callbacks are read each time an event fires, so they can be assigned after construction.
 */
package cn.evbevan.cookapp.view

import android.animation.Animator
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConstraintClearEditTextBinding
import cn.evbevan.cookapp.R
import widget.SearchCallback
import widget.SearchListener

class SearchInputLayout : ConstraintLayout {
    lateinit var mBindView: ConstraintClearEditTextBinding
    var needAnimal = true
    var needTranslation = true
    var textWatcher: SearchCallback? = null
    var inputListener: SearchListener? = null

    private val mScrollHeight: Float by lazy {
        30f
    }

    /** How far, in pixels, the layout moves up while its field has focus. */
    val scrollHeight: Int
        get() = mScrollHeight.toInt()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_search_input, this, true)
        mBindView =
            ConstraintClearEditTextBinding.bind(rootView)
        animate().setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        // The tag is read during construction, so only a tag set in the layout XML can reach this
        // branch; setting it later has no effect here.
        if (!TextUtils.isEmpty(tag as String?)) {
            // A "disallow" tag turns the field into a non-editable, clickable search entry
            if (tag == "disallow") {
                mBindView.activityNameInput.isFocusable = false
                mBindView.activityNameInput.setOnKeyListener(null)
                mBindView.activityNameInput.inputType = InputType.TYPE_NULL
                mBindView.activityNameInput.setOnClickListener { }
                // The empty listeners only mark the field and the layout as clickable while typing
                // is disabled.
                setOnClickListener { }
                // Returning here skips all wiring below, so inputListener, textWatcher and the
                // clear button never act for a disallowed field.
                return
            }
        }
        mBindView.activityNameInput.setSearchListener { searchText ->
            inputListener?.searchValue(
                searchText
            )
        }
        // Returning true consumes the search and done actions; any other action returns false and
        // keeps its default handling.
        mBindView.activityNameInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_DONE -> {
                    hideKeyBoard(this)
                    true
                }
                else -> false
            }
        }
        // Clearing goes through the watcher below, which hides this button and reports an empty
        // string to textWatcher.
        mBindView.titleView.setOnClickListener { mBindView.activityNameInput.setText("") }
        mBindView.activityNameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // The clear button shows only while there is text: typing "a" makes it visible,
                // and deleting back to empty hides it.
                if (!TextUtils.isEmpty(charSequence)) {
                    mBindView.titleView.visibility = VISIBLE
                } else {
                    mBindView.titleView.visibility = GONE
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // Runs after every edit, including calls to setText, and passes the whole current
                // text.
                textWatcher?.onTextChanged(editable.toString())
            }
        })
    }

    fun setHintDate(hint: String) {
        if (!TextUtils.isEmpty(hint)) {
            mBindView.activityNameInput.hint = hint
        }
    }

    fun setText(text: String) {
        // Empty input is ignored, so setText("") leaves the current text as it is; titleView is
        // the way to clear it.
        if (!TextUtils.isEmpty(text)) {
            mBindView.activityNameInput.setText(text)
        }
    }

    companion object {
        const val DEFAULT_HINT_COLOR: Int = 0
        private fun hideKeyBoard(v: View) {
        }
    }
}
