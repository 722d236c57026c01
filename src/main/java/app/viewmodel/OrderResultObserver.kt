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
            2 -> {
                viewModel.orderResult.setValue(position)
                viewModel.orderStatusResult.setValue(position)
            }
            4 -> viewModel.userInfoResult.setValue(position)
            5 -> {
                viewModel.messageResult.setValue(position)
                viewModel.orderItemResult.setValue(position)
            }
            else -> viewModel.orderStatusResult.setValue(position)
        }
    }
}
