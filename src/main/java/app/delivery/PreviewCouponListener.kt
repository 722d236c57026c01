/*
 * PreviewCouponListener is a click listener that opens the fragment's coupon dialog. couponType 0
 * shows the preview's delivery coupons with code 2. Every other couponType shows its product
 * coupons with code 1.
 */
package app.delivery

import android.view.View
import cn.evbevan.cookapp.bean.PreviewOrderBean

class PreviewCouponListener(
    val fragment: OrderInfoFragment,
    val bean: PreviewOrderBean,
    val couponType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (couponType) {
            0 -> fragment.showCouponDialog(
                2,
                bean.deliveryCoupons
            )

            else -> fragment.showCouponDialog(
                1,
                bean.productCoupons
            )
        }
    }
}
