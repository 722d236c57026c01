package app.dialog

/**
 * Told by [CouponDialogFragment] when its choice is confirmed: type is the dialog's type, passed
 * back unchanged, and couponId the coupon picked in the dialog, or null when none was picked.
 */
interface OnCouponSelectListener {
    fun onSelect(type: Int, couponId: Long?)
}
