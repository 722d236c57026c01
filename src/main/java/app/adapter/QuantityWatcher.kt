/*
 * Keeps a selected bag row's typed count within the item's total and mirrors it into the bean. It
 * then updates the stepper buttons, notifies the adapter's refresher and moves the cursor to the
 * end.
 */
package app.adapter

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import app.util.ToastUtils
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BagModelBean

//监听
class QuantityWatcher(val editor: AppCompatEditText, val bean: BagModelBean, val adapter: BagItemAdapter, val minusButton: ImageView, val plusButton: ImageView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (!TextUtils.isEmpty(editor.text?.trim())) {
            // Non-numeric or out-of-range input becomes Int.MAX_VALUE so that it gets clamped.
            // Example: with total 5, typing 9 rewrites the text to 5 and shows a toast; that
            // setText runs this watcher again, which then stores 5.
            val selectNumber = editor.text.toString().toIntOrNull() ?: Int.MAX_VALUE
            if (selectNumber > bean.total) {
                editor.setText(bean.total.toString())
                ToastUtils.show(String.format(adapter.context.getString(R.string.total_available), bean.total))
            } else bean.mSelectNumber = selectNumber
            // Minus is disabled as well as dimmed at 1 or below, while plus is only dimmed at
            // total.
            if (bean.mSelectNumber <= 1) {
                minusButton.isEnabled = false
                minusButton.alpha = 0.2f
            } else {
                minusButton.isEnabled = true
                minusButton.alpha = 1f
            }
            if (bean.mSelectNumber >= bean.total) plusButton.alpha = 0.2f
            else plusButton.alpha = 1f
            adapter.refresher?.refresh()
            editor.setSelection(editor.text.toString().length)
        }
    }
}
