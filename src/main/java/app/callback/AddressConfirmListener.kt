package app.callback

import cn.evbevan.cookapp.activity.AddressAddActivity
import cn.evbevan.cookapp.bean.AddressItem
import com.bumptech.glide.DialogButtonListener

/**
 * The confirm dialog's answer to "delete this address?" on the address edit screen (kind 0): on
 * confirm the address is deleted; the screen hears the outcome through its editResult observer.
 * The edit screen shows one address, not a list row, so the position sent along is 0.
 */
class AddressConfirmListener(
    val activity: AddressAddActivity,
    val address: AddressItem,
    val kind: Int
) : DialogButtonListener() {
    override fun onConfirm() {
        activity.mViewModel.deleteAddress(0, address.id.toString())
    }
}
