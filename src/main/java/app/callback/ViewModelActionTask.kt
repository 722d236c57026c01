/*
 * Confirms a delete or cancel for one list item, with the type choosing both the host and the item
 * class. Type 0 deletes an address through AddressActivity, type 1 cancels a delivery through
 * DeliveryListFragment, and any other type deletes a trade through the trade list fragment. Host
 * and item must match the type, or the casts throw ClassCastException.
 */
package app.callback

import app.delivery.DeliveryListFragment
import app.delivery.TradeListFragment as OrderListFragment
import com.bumptech.glide.DialogButtonListener
import android.os.Parcelable
import cn.evbevan.cookapp.activity.AddressActivity
import cn.evbevan.cookapp.bean.AddressItem
import cn.evbevan.cookapp.bean.DeliveryApplyBean
import cn.evbevan.cookapp.bean.MyTradeListItem

class ViewModelActionTask(val `object`: Any, val parcelable: Parcelable, val position: Int, val type: Int) :
    DialogButtonListener() {
    override fun onConfirm() {
        if (type != 0) {
            if (type != 1) {
                val fragment = `object` as OrderListFragment
                (fragment.mViewModel)
                    .deleteTrade(
                        fragment.requireContext(),
                        (parcelable as MyTradeListItem).id,
                        position
                    )
            } else {
                val fragment = `object` as DeliveryListFragment
                // The position comes before the id here, as in deleteAddress below.
                fragment.viewModel
                    .cancelDelivery(position, (parcelable as DeliveryApplyBean).id)
            }
        } else {
            (`object` as AddressActivity).mViewModel
                .deleteAddress(position, (parcelable as AddressItem).id.toString())
        }
    }
}
