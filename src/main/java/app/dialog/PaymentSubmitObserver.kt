/*
 * Checks a payment form when the observer's onNext fires, then asks the fragment's view model to
 * pay with the chosen payment method. The private constructor stores a mode set by whichever
 * public constructor was used: 0 for PayDialogFragment2, 1 for OrderInfoFragment. onNext casts the
 * stored fragment back to that type based on the mode. Each branch checks the agreement box, then
 * the address, then the selected payment method. It shows a toast and stops at the first check
 * that fails.
 */
package app.dialog

import androidx.fragment.app.Fragment

import cn.evbevan.cookapp.bean.ItemPreview
import cn.evbevan.cookapp.bean.PreviewOrderBean
import cn.evbevan.cookapp.bean.TpObserver

import app.delivery.OrderInfoFragment

import app.util.ToastUtils

/**
 * Submits the selected payment method.
 * Mode 0 is used by [PayDialogFragment2], mode 1 by [OrderInfoFragment].
 */
class PaymentSubmitObserver private constructor(
    private val mode: Int,
    private val fragment: Fragment,
    private val preview: ItemPreview,
    private val orderBean: PreviewOrderBean,
) :
    TpObserver() {
    constructor(fragment: PayDialogFragment2, preview: ItemPreview, bean: PreviewOrderBean) :
            this(0, fragment, preview, bean)

    /**
     * The arguments come in a different order from the other constructor (bean before preview),
     * but both pass preview and bean to the same slots.
     */
    constructor(fragment: OrderInfoFragment, bean: PreviewOrderBean,  preview: ItemPreview) :
            this(1, fragment, preview, bean)

    override fun onNext(t: Any) {
        val bean = orderBean
        val preview = preview
        when (mode){
            // super.onNext runs before any check, so it runs even when validation later returns
            // early.
            0->{super.onNext(t)
                fragment as PayDialogFragment2
                val binding1 = fragment.binding!!
                if (!binding1.cbAgreement.isChecked) {
                    ToastUtils.show("请阅读并勾选协议")
                    return
                }
                val selectedAddress = fragment.selectedAddressId
                if (selectedAddress == null) {
                    ToastUtils.show("请填写地址")
                    return
                }
                // indexOfFirst gives -1 when no item has mIsSelect set, including when the list is
                // empty; a null item would throw on the !!.
                val index = fragment.mAdapter.data.indexOfFirst { it!!.mIsSelect }
                if (index < 0) {
                    ToastUtils.show("请选择支付方式")
                    return
                }
                val payment = fragment.mAdapter.getItem(index)
                fragment.mViewModel.payItem(preview.itemId, bean.prepareId!!, payment!!.id)

            }
            else ->{
                super.onNext(t)
                fragment as OrderInfoFragment
                val binding1 = fragment.binding!!
                if (!binding1.cbAgreement.isChecked) {
                    ToastUtils.show("请阅读并勾选协议")
                    // 130 = View.FOCUS_DOWN
                    binding1.scrollView.fullScroll(130)
                    return
                }
                // An address is needed only when selfPickUp is exactly false and saleMode is 0.
                // For example, selfPickUp = null with saleMode 0 and no addressId passes this
                // check.
                if (bean.selfPickUp == false && preview.saleMode == 0 && fragment.addressId == null) {
                    ToastUtils.show("请填写地址")
                    return
                }
                val index = fragment.mAdapter.data.indexOfFirst { it!!.mIsSelect }
                if (index < 0) {
                    ToastUtils.show("请选择支付方式")
                    return
                }
                val payment = fragment.mAdapter.getItem(index)
                // A non-null previewOrder chooses payWithNote with the item id; otherwise
                // payWithoutAddress receives prepareId without the non-null assertion.
                if (fragment.previewOrder != null) {
                    fragment.mViewModel.payWithNote(preview.itemId,
                        bean.prepareId!!,
                        binding1.etNote.text.toString(),
                        payment!!.id)
                } else {
                    fragment.mViewModel.payWithoutAddress(bean.prepareId, payment!!.id, binding1.etNote.text.toString())
                }
            }
        }
    }
}
