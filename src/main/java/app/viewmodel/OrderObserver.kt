package app.viewmodel

import cn.evbevan.cookapp.bean.SimpleObserver

/**
 * Answers the cancel of an unpaid backpack delivery payment by reloading that order's detail.
 */
class OrderObserver(val viewModel: ShopViewModel, val orderId: Long) : SimpleObserver() {

    override fun onSuccess(t: Any?) {
        viewModel.getRecommend(orderId)
    }
}
