package app.dialog

/**
 * Told by the coupon list each time a coupon is picked: tag is the picked coupon's id, selectedTag
 * the id of the coupon that was picked before (empty when none was), couponIds the coupons now
 * picked, and changedValue the picked coupon's id.
 */
interface OnCouponActionListener {
    fun onClick(tag: String, selectedTag: String, couponIds: MutableList<Long>, changedValue: Long)
}
