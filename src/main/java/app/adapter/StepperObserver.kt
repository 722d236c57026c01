/*
 * Handles one stepper tap for a bag row: kind 0 lowers mSelectNumber but never below 1, and any
 * other kind raises it but never above total. Writing the new count into the field lets an
 * attached QuantityWatcher react.
 */
package app.adapter

import androidx.appcompat.widget.AppCompatEditText
import cn.evbevan.cookapp.bean.BagModelBean
import cn.evbevan.cookapp.bean.TpObserver

class StepperObserver(val bean: BagModelBean, val editor: AppCompatEditText, val kind: Int) : TpObserver() {
    override fun onNext(t: Any) {
        when (kind) {
            0 -> {
                super.onNext(t)
                if (bean.mSelectNumber > 1) {
                    bean.mSelectNumber--
                    editor.setText(bean.mSelectNumber.toString())
                }
            }

            else -> {
                super.onNext(t)
                if (bean.mSelectNumber < bean.total) {
                    bean.mSelectNumber++
                    editor.setText(bean.mSelectNumber.toString())
                }
            }
        }

    }
}
