/*
 * Passes a checked-change event on by type code. Code 0 tells the `TrendPublishActivity` target to
 * refresh its submit state. Other codes forward the event to the target if it is a checked-change
 * listener and drop it otherwise.
 */
package app.callback

import android.view.KeyEvent
import android.widget.CompoundButton
import cn.evbevan.cookapp.activity.TrendPublishActivity
import com.google.android.material.chip.Chip

class TrendPublishCheckListener(val target: KeyEvent.Callback, val type: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (type) {
            // Throws if the target is not a `TrendPublishActivity`.
            0 -> {
                (target as TrendPublishActivity).updateSubmitState()
            }

            else -> {
                (target as? CompoundButton.OnCheckedChangeListener)?.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
