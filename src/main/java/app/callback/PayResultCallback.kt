/*
 * Handles two kinds of results for PayResultActivity, with the type chosen at construction. Any
 * non-zero type reads the value as a JPayResult, stores it on the activity and updates the screen
 * by result code. Type 0 reads a ModelPreviewBean and fills the activity's recommendation adapter.
 */
package app.callback

import app.event.PaySuccessEvent
import org.greenrobot.eventbus.EventBus
import app.tasks.UiTaskRunnable
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.PayResultActivity
import cn.evbevan.cookapp.bean.JPayResult
import cn.evbevan.cookapp.bean.ModelPreviewBean

class PayResultCallback(val activity: PayResultActivity, val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (type != 0) {
            // For a non-zero type the value must be a non-null JPayResult, or this cast throws.
            val jpr = value as JPayResult
            activity.payResult = jpr
            // Code 0 schedules UiTaskRunnable with id 9 on the order view after 1000 ms; codes
            // other than 0, 1 and 2 only store the result.
            if (jpr.result == 0) {
                activity.getBinding().activityGoOrder.postDelayed(UiTaskRunnable(activity, 9), 1000)
            } else if (jpr.result == 1) {
                // Code 1 posts PaySuccessEvent first, then sets the title, footer text and footer
                // top icon.
                EventBus.getDefault().post(PaySuccessEvent())
                activity.titleBarBinding!!.titleText.text = "支付成功"
                activity.getBinding().footerView.text = "支付成功"
                activity.getBinding().footerView
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_pay_right, 0, 0)
            } else if (jpr.result == 2) {
                activity.titleBarBinding!!.titleText.text = "支付失败"
                activity.getBinding().footerView.text = "支付失败"
                activity.getBinding().footerView
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_result_wrong, 0, 0)
            }
        } else {
            val previewBean = value as ModelPreviewBean?
            val recommendAdapter = activity.mAdapter
            // Loading is hidden in every type 0 case: a null bean shows the error view, and null
            // or empty data shows the empty view.
            activity.hideLoading()
            if (previewBean != null) {
                if (!previewBean.data.isNullOrEmpty()) {
                    recommendAdapter.setList(previewBean.data)
                } else {
                    recommendAdapter.setEmptyView(activity.createEmptyView())
                }
            } else {
                recommendAdapter.setEmptyView(activity.createErrorView())
            }
        }
    }
}
