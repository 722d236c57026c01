/*
 * Runs the confirmed order action for the item through the detail page's view model, with the kind
 * passed in selecting the request. Kinds 1 and 2 call view model methods with the id as a string
 * or as it is. Kind 0 and every other kind post a JSON body holding only orderId through the
 * repository's API and subscribe an OrderResultObserver to the result.
 */
package app.callback

import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.bean.OrderListItem

import com.bumptech.glide.DialogButtonListener
import okhttp3.RequestBody
import app.listeners.RxUtils
import app.viewmodel.OrderResultObserver

/**
 * 订单详情页订单操作回调。
 *
 * @property activity 订单详情页
 * @property item 当前订单项
 * @property kind 操作类型
 */
class OrderActionRunnable(
    val activity: OrderDetailActivity,
    val item: OrderListItem,
    val kind: Int,
) : DialogButtonListener() {
    override fun onConfirm() {
        when (kind) {
            KIND_RELOAD -> {
                val vm = activity.mViewModel
                // The view model is read from the activity at confirm time, not when the listener
                // is built.
                vm.requestWithOrderId(-1, item.id.toString())
            }
            KIND_DELIVERY -> {
                val vm = activity.mViewModel
                vm.requestWithId(-1, item.id)
            }
            KIND_REVOKE_REQUEST -> {
                val vm = activity.mViewModel
                val orderId = item.id.toString()
                val repository = vm.repository
                // The body map has the single key orderId, with the id converted to a string.
                val requestBody = RxUtils.hashMapOfEntry("orderId", orderId)
                val requestBodyFactory = RequestBody.Companion
                val body = RxUtils.toJsonRequestBody(repository.gson, requestBody, "toJson(...)", requestBodyFactory)
                // This branch and the else branch differ only in the API call and the last
                // OrderResultObserver argument, 6 here and 3 there.
                val observable = RxUtils.applyCompose(repository.api.postOrderUpdate(body), "compose(...)")
                observable.subscribe(OrderResultObserver(vm, -1, 6))
            }
            else -> {
                val vm = activity.mViewModel
                val orderId = item.id.toString()
                val repository = vm.repository
                val requestBody = RxUtils.hashMapOfEntry("orderId", orderId)
                val requestBodyFactory = RequestBody.Companion
                val body = RxUtils.toJsonRequestBody(repository.gson, requestBody, "toJson(...)", requestBodyFactory)
                val observable = RxUtils.applyCompose(repository.api.postOrderRequest(body), "compose(...)")
                observable.subscribe(OrderResultObserver(vm, -1, 3))
            }
        }
    }

    private companion object {
        const val KIND_REVOKE_REQUEST = 0
        const val KIND_RELOAD = 1
        const val KIND_DELIVERY = 2
    }
}
