package app.dialog

/**
 * The egg coupon choice of [PayDialogFragment2]: a picked coupon replaces the dialog's coupon and
 * the egg order preview is requested again with it; confirming with no pick changes nothing.
 */
class CouponSelectListener(val dialog: PayDialogFragment2, val kind: Int) : OnCouponSelectListener {
    override fun onSelect(type: Int, couponId: Long?) {
        if (couponId != null) {
            dialog.selectedCouponId = couponId
            dialog.submitOrder()
        }
    }
}
