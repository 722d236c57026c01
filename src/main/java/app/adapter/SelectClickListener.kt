/*
 * Toggles a bag item's selection on click. Deselecting hides the quantity controls, detaches the
 * quantity watcher and resets the count to 1; selecting shows the controls, dims the minus button
 * at 1 and the plus button at the item's total, attaches the watcher and records it in the field's
 * tag. The adapter's refresher, if set, is then asked to refresh.
 */
package app.adapter

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout

import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BagModelBean

class SelectClickListener(
    private val model: BagModelBean,
    private val check: ImageView,
    private val control: ConstraintLayout,
    private val numberInput: AppCompatEditText,
    private val textWatcher: QuantityWatcher,
    private val reduceButton: ImageView,
    private val addButton: ImageView,
    private val adapter: BagItemAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (model.mIsSelect) {
            check.setImageResource(R.drawable.icon_select_nor_shader)
            control.visibility = View.GONE
            // The watcher is removed before setText, so resetting the count to 1 does not fire it.
            numberInput.removeTextChangedListener(textWatcher)
            model.mSelectNumber = 1
            numberInput.setText(model.mSelectNumber.toString())
        } else {
            check.setImageResource(R.drawable.icon_select_sel_shader)
            control.visibility = View.VISIBLE
            if (model.mSelectNumber == 1) {
                reduceButton.alpha = 0.2f
            }
            if (model.total == model.mSelectNumber) {
                addButton.alpha = 0.2f
            } else {
                addButton.alpha = 1f
            }
            numberInput.addTextChangedListener(textWatcher)
            numberInput.tag = textWatcher
        }

        // The flag flips only after both branches have read the old state.
        model.mIsSelect = !model.mIsSelect
        adapter
            .refresher
            ?.refresh()
    }
}
