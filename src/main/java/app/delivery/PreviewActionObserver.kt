/*
 * PreviewActionObserver is a TpObserver that turns order-screen events into fragment changes,
 * chosen by the action code. Actions 0 and 1 change the quantity and reload the preview. Actions 2
 * and 3 open the address picker. Every other value opens a bottom PriceInputDialog seeded with the
 * current quantity.
 */
package app.delivery

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import app.dialog.PriceInputDialog
import cn.evbevan.cookapp.activity.AddressActivity
import cn.evbevan.cookapp.bean.TpObserver

class PreviewActionObserver(
    val fragment: OrderInfoFragment,
    val action: Int
) : TpObserver() {
    override fun onNext(t: Any) {
        when (action) {
            0 -> {
                super.onNext(t)
                // There is no upper bound here; each increment triggers a fresh preview load.
                fragment.quantity++
                fragment.loadPreviewData()
            }
            1 -> {
                super.onNext(t)
                // Keeps quantity at least 1: at 1 the event is ignored and no reload happens.
                if (fragment.quantity > 1) {
                    fragment.quantity--
                    fragment.loadPreviewData()
                }
            }
            2, 3 -> {
                super.onNext(t)
                // The picker opens only when deliveryType is 0; for other delivery types these
                // actions do nothing beyond super.onNext.
                if (fragment.deliveryType == 0) {
                    val intent = Intent(fragment.requireContext(), AddressActivity::class.java)
                    fragment.activityResultLauncher.launch(intent)
                }
            }
            else -> {
                super.onNext(t)
                val dialog = PriceInputDialog().apply {
                    currentNumber = fragment.quantity
                    // The dialog's result goes back through PreviewCallback, which holds this
                    // fragment.
                    callback = PreviewCallback(fragment)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    gravity = Gravity.BOTTOM
                }
                dialog.showDialog(fragment.requireActivity().supportFragmentManager)
            }
        }
    }
}
