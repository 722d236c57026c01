package cn.evbevan.cookapp.bean

/**
 * The product grid's name for the page it observes in couponResult, which is a ModelPreviewBean
 * (data, total, version).
 */
typealias CouponBean = ModelPreviewBean
