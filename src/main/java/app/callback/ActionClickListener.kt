/*
 * Handles a click by using `kind` to choose one of three actions, casting `target` and `payload`
 * to the types that action needs. Kind 0 opens a confirmation dialog before an address is deleted.
 * Kind 1 opens a bottom coupon picker over the pay dialog. Any other kind opens the same picker
 * for a delivery order fragment. Both coupon branches first pre-mark the coupon whose id matches
 * the current selection. They attach a selection listener only when the coupon list is non-empty.
 */
package app.callback

import android.os.Parcelable
import android.view.Gravity
import android.view.View
import app.dialog.ConfirmDialogFragment
import app.dialog.CouponDialogFragment
import app.dialog.CouponSelectListener
import app.dialog.PayDialogFragment2
import app.delivery.DeliveryCouponSelectListener
import app.delivery.DeliveryOrderInfoFragment
import cn.evbevan.cookapp.activity.AddressAddActivity
import cn.evbevan.cookapp.bean.AddressItem
import cn.evbevan.cookapp.bean.PreviewOrderBean

/**
 * `target` and `payload` must match the types that the `kind` branch casts them to, or the click
 * throws a ClassCastException.
 */
class ActionClickListener(
    val target: Any,
    val payload: Parcelable,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as AddressAddActivity
                val address = payload as AddressItem
                // ask before deleting the address
                val confirmDialog = ConfirmDialogFragment()
                confirmDialog.message = "确定要删除改地址吗?"
                // The deletion is handed to `AddressConfirmListener` with the activity and
                // address, so it runs only through the dialog's confirm callback.
                confirmDialog.confirmListener = AddressConfirmListener(activity, address, 0)
                confirmDialog.showDialog(activity.supportFragmentManager)
            }
            1 -> {
                val dialog = target as PayDialogFragment2
                val order = payload as PreviewOrderBean
                // A null or empty coupon list still opens the picker, but with no coupons and no
                // listener.
                val coupons = order.eggCoupons
                val couponDialog = CouponDialogFragment()
                if (!coupons.isNullOrEmpty()) {
                    // previous selection mark
                    var lastIndex = -1
                    // Stops at the first id equal to the pay dialog's `selectedCouponId`, so with
                    // ids [5, 7, 7] and a selection of 7 only index 1 is marked.
                    for (i in coupons.indices) {
                        if (coupons[i].couponId == dialog.selectedCouponId) {
                            lastIndex = i
                            break
                        }
                    }
                    // mark last selection
                    if (lastIndex > -1) {
                        coupons[lastIndex].mIsSelect = true
                    }
                    couponDialog.coupons = coupons
                    couponDialog.type = 1
                    // Picks are routed back to the pay dialog through `CouponSelectListener`.
                    couponDialog.listener = CouponSelectListener(dialog, 0)
                } else {
                    couponDialog.coupons = null
                    couponDialog.type = 1
                    // no listener set
                }
                couponDialog.gravity = Gravity.BOTTOM
                couponDialog.height = -2
                // `requireActivity` throws IllegalStateException if the pay dialog is not attached
                // to an activity.
                couponDialog.showDialog(dialog.requireActivity().supportFragmentManager)
            }
            else -> {
                val fragment = target as DeliveryOrderInfoFragment
                val order = payload as PreviewOrderBean
                val coupons = order.deliveryCoupons
                val deliveryPreview = fragment.deliveryPreview
                // Without a delivery preview nothing is shown, because both the matching and the
                // listener depend on it.
                if (deliveryPreview != null) {
                    val couponDialog = CouponDialogFragment()
                    if (!coupons.isNullOrEmpty()) {
                        var lastIndex = -1
                        for (i in coupons.indices) {
                            // Matches against the preview's `selectedDeliveryCouponId`, using the
                            // same first-match rule as the egg coupon branch.
                            if (coupons[i].couponId == deliveryPreview.selectedDeliveryCouponId) {
                                lastIndex = i
                                break
                            }
                        }
                        if (lastIndex > -1) {
                            coupons[lastIndex].mIsSelect = true
                        }
                        couponDialog.coupons = coupons
                        // Type 2 here, against 1 in the egg coupon branch.
                        couponDialog.type = 2
                        // The listener gets both the preview and the fragment.
                        couponDialog.listener = DeliveryCouponSelectListener(deliveryPreview, fragment)
                    } else {
                        couponDialog.coupons = null
                        couponDialog.type = 2
                    }
                    couponDialog.gravity = Gravity.BOTTOM
                    couponDialog.height = -2
                    couponDialog.showDialog(fragment.requireActivity().supportFragmentManager)
                }
            }
        }
    }
}
