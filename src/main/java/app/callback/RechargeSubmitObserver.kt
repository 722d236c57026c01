/*
 * Observer that checks the recharge form on each emission and, if every check passes, sends a
 * recharge request. Checks run in order: the agreement checkbox (rechargeType 0 only), a selected
 * amount entry, then a whole-number amount for the custom entry. Each failure shows a toast and
 * returns. The selection fills either amountId or customAmount, leaving the other null. Both go
 * with the egg flag and the selected tab's payment id into a JSON body, and the response feeds
 * PaymentObserver.
 */
package app.callback

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.binding.RechargeActivityBinding
import okhttp3.RequestBody
import app.listeners.RxUtils
import app.util.ToastUtils
import app.viewmodel.PaymentObserver
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.RechargeActivity
import cn.evbevan.cookapp.bean.TpObserver
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RechargeSubmitObserver(val activity: RechargeActivity) : TpObserver() {
    override fun onNext(t: Any) {
        super.onNext(t)
        // With rechargeType 1 the agreement check is skipped.
        if (activity.rechargeType == 0 && !(activity.binding as RechargeActivityBinding).agreementCheck.isChecked) {
            ToastUtils.show("请阅读并勾选用户购买协议")
            return
        }
        activity.run {
            // it!! throws on a null adapter entry; only the first selected entry counts.
            val index = mAdapter.data.indexOfFirst {
                it!!.mIsSelect
            }
            if (index == -1) {
                ToastUtils.show("请选择充值金额")
                return
            }
            var customAmount: Int?
            var amountId: Int?
            mAdapter.data[index]!!.run {
                // an id of -1 marks the entry with a user-entered amount
                if (id == -1) {
                    // The row's view exists only while that row is laid out; a row off screen
                    // yields null here and is handled as empty input.
                    val view = (mAdapter.recyclerView?.findViewHolderForLayoutPosition(index) as BaseViewHolder?)
                            ?.getViewOrNull<View>(R.id.adapterRechargeSelf) as TextView?
                    if (view == null || TextUtils.isEmpty(view.text.toString())) {
                        ToastUtils.show("请输入充值金额")
                        return
                    }
                    // toIntOrNull gives null for text that is not a whole number, such as "12.5" or a value
                    // above Int.MAX_VALUE.
                    val amount = view.text.toString().toIntOrNull()
                    if (amount == null) {
                        ToastUtils.show("请输入充值金额")
                        return
                    }
                    customAmount = amount
                    amountId = null
                } else {
                    amountId = id
                    customAmount = null
                }
            }
            val tabIndex = (binding as RechargeActivityBinding).paymentTabs.selectedTabPosition
            // If rechargeAmount is null, nothing is sent and no toast is shown.
            rechargeAmount?.let {
                val viewModel = mViewModel
                val egg = rechargeType == 1
                // A null payments list makes !! throw NullPointerException; the selected tab
                // position must also be a valid index into payments.
                val paymentId = it.payments?.get(tabIndex)!!.id
                val repository = viewModel.repository
                val map = HashMap<String, Any?>()
                map["egg"] = egg
                // Exactly one of these is non-null: a custom entry of 50 sends amountId null and
                // customAmount 50.
                map["amountId"] = amountId
                map["customAmount"] = customAmount
                map["paymentId"] = paymentId
                val body = RxUtils.toJsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                RxUtils.compose(repository.api.recharge(body), "compose(...)").subscribe(PaymentObserver(7, paymentId, viewModel))
            }
        }
    }
}
