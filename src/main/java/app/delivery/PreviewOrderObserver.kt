/*
 * Reacts to a TpObserver emission for an order preview on DeliveryOrderInfoFragment. The two
 * public constructors differ only in argument order: (order, fragment) builds the goods-display
 * observer and (fragment, order) builds the submit observer. Submitting first checks the agreement
 * box. It then requires a selected payment method only when the final delivery fee is positive,
 * and finally passes the prepare id, payment id and note text to the view model's preview call.
 */
package app.delivery

import android.view.Gravity
import android.view.ViewGroup
import app.dialog.GoodsBottomSheet
import app.util.ToastUtils
import cn.evbevan.cookapp.bean.Payment
import cn.evbevan.cookapp.bean.PreviewOrderBean
import cn.evbevan.cookapp.bean.TpObserver

// type 0 submits the order, any other type shows the goods of the order
class PreviewOrderObserver private constructor(
    private val type: Int,
    private val fragment: DeliveryOrderInfoFragment,
    private val order: PreviewOrderBean
) : TpObserver() {

    constructor(order: PreviewOrderBean, fragment: DeliveryOrderInfoFragment) : this(1, fragment, order)

    constructor(fragment: DeliveryOrderInfoFragment, order: PreviewOrderBean) : this(0, fragment, order)

    override fun onNext(t: Any) {
        super.onNext(t)
        if (type != 0) {
            val dialog = GoodsBottomSheet()
            val skuList = order.skuList
            val backpackCount = order.backpackCount!!
            dialog.skuList = skuList
            dialog.backpackCount = backpackCount
            dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.gravity = Gravity.BOTTOM
            dialog.showDialog(fragment.requireActivity().supportFragmentManager)
            return
        }
        if (!fragment.binding.agreementCheckBox.isChecked) {
            ToastUtils.showToast("请阅读并勾选协议")
            // 130 is View.FOCUS_DOWN
            fragment.binding.scrollView.fullScroll(130)
            return
        }
        // A null fee counts as 0.0, so for example a fee of 0 skips payment selection and preview
        // receives a null payment id.
        val fee = order.deliveryFeeFinal?.toDouble() ?: 0.0
        var payment: Payment? = null
        if (fee > 0) {
            val selectList = fragment.mAdapter.data
            var select = -1
            // The first row whose mIsSelect is true wins; with none selected the user is prompted
            // and nothing is sent.
            for (i in selectList.indices) {
                val item = selectList[i]
                if ((item as Payment?)?.mIsSelect == true) {
                    select = i
                    break
                }
            }
            if (select < 0) {
                ToastUtils.showToast("请选择支付方式")
                return
            } else {
                payment = fragment.mAdapter.getItemOrNull(select) as Payment?
            }
        }
        fragment.mViewModel.preview(order.prepareId,
            payment?.id,
            fragment.binding.noteEditText.text.toString())
    }
}
