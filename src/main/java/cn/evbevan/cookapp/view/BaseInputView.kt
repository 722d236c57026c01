/*
 * Builds a login input row by inflating view_input_base into itself, padding it and setting a
 * login background. Each edit goes to an InputTextWatcher and each tap on the title view goes to a
 * ClickDispatcher, and both are handed this view. setIconHintAndType, or the companion helper with
 * its defaults, sets the icon, hint and input type. getNationCode parses a calling code from the
 * title text.
 */
package cn.evbevan.cookapp.view

import app.binding.LinearLayoutImageEditTextBinding
import android.content.Context
import android.text.InputType.TYPE_CLASS_NUMBER
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import cn.evbevan.cookapp.R
import g2.InputTextWatcher
import app.callback.ClickDispatcher
import app.callback.LoginActivityRef

class BaseInputView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    val mBindView: LinearLayoutImageEditTextBinding
    var textListener: LoginActivityRef? = null

    /** The field's text as of the last edit (InputTextWatcher keeps it); null before any edit. */
    var text: String? = null

    //输入状态
    companion object {
        const val DEFAULT_STATE = 0
        /**
         * With only the view passed, this sets the phone icon, the phone-number hint and numeric
         * input.
         */
        fun setInputWithDefaults(
            view: BaseInputView,
            @DrawableRes iconRes: Int = R.drawable.icon_login_phone_v2,
            hint: String = view.context.getString(R.string.login_signin_phone_number),
            inputType: Int = TYPE_CLASS_NUMBER
        ) {
            with(view) {
                setIconHintAndType(iconRes, inputType, hint)
            }
        }
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_input_base, this, true)
        mBindView = LinearLayoutImageEditTextBinding.bind(view)
        // Converts dp to pixels with rounding: at density 3.0, 15dp gives (45 + 0.5).toInt() = 45
        // and 10dp gives 30.
        val dp15 = (15 * context.resources.displayMetrics.density + 0.5f).toInt()
        val dp10 = (10 * context.resources.displayMetrics.density + 0.5f).toInt()
        setPadding(dp15, dp10, dp15, dp10)
        setBackgroundResource(R.drawable.shape_login_bg_main)
        mBindView.activityLoginMainSign.addTextChangedListener(InputTextWatcher(this, 0))
        mBindView.titleView.setOnClickListener(ClickDispatcher(this, 18))
    }

    fun setIconHintAndType(@DrawableRes iconRes: Int, inputType: Int, hint: String) {
        mBindView.iconView.setImageResource(iconRes)
        mBindView.activityLoginMainSign.hint = hint
        mBindView.activityLoginMainSign.inputType = inputType
    }

    fun getNationCode(): String {
        if (mBindView.titleView.text == null) {
            return "86"
        } else {
            // Returns the part after the first '+', so "+852" splits to ["", "852"] and gives
            // "852". Text without a '+' makes split[1] throw IndexOutOfBoundsException.
            val split = mBindView.titleView.text.toString().split("+")
            return split[1]
        }
    }

    fun setEditEnable(enable: Boolean) {
        mBindView.activityLoginMainSign.isEnabled = enable
    }

}
