package app.delivery

import app.dialog.OnCouponSelectListener
import cn.evbevan.cookapp.bean.DeliveryPreviewBean

/**
 * The delivery coupon choice of [DeliveryOrderInfoFragment]: a picked coupon goes into the stored
 * preview request, which is then sent again; confirming with no pick changes nothing.
 */
class DeliveryCouponSelectListener(
    val deliveryPreview: DeliveryPreviewBean,
    val fragment: DeliveryOrderInfoFragment
) : OnCouponSelectListener {
    override fun onSelect(type: Int, couponId: Long?) {
        if (couponId != null) {
            deliveryPreview.selectedDeliveryCouponId = couponId
            fragment.mViewModel.previewDelivery(deliveryPreview)
        }
    }
}
