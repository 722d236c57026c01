package app.viewmodel

import cn.evbevan.cookapp.bean.SimpleObserver

/**
 * Posts the list position of a row whose address or order action succeeded; -1 stands for the
 * detail screen. mode names the action:
 * 0 default address set, 1 address deleted, 2 receipt confirmed, 3 order cancelled,
 * 4 backpack delivery cancelled, 5 order deleted, 6 tail payment cancelled.
 */
class OrderResultObserver(
    val viewModel: ShopViewModel,
    val position: Int,
    val mode: Int
) : SimpleObserver() {

    override fun onSuccess(t: Any?) {
        when (mode) {
            0 -> viewModel.defaultAddressResult.setValue(position)
            1 -> {
                viewModel.deleteAddressResult.setValue(position)
                viewModel.editResult.setValue(position)
            }
            // a list row that stays (status 20 on the all-orders tab); the detail screen reloads
            2 -> {
                viewModel.messageResult.setValue(position)
                viewModel.orderStatusResult.setValue(position)
            }
            4 -> viewModel.userInfoResult.setValue(position)
            // a list row that goes; the detail screen closes
            5 -> {
                viewModel.orderResult.setValue(position)
                viewModel.orderItemResult.setValue(position)
            }
            else -> viewModel.orderStatusResult.setValue(position)
        }
    }
}
