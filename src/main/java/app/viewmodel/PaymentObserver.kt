/*
 * Routes payment, purchase and notification-setting responses into LiveData fields according to an
 * integer mode. The fields data and owner are untyped, and each mode casts them. Modes 0 to 11
 * expect data to be a payment id String and owner a ShopViewModel. Every other mode expects data
 * to be a NotificationViewModel and owner a NotificationSettingBean, which only the first
 * constructor can supply. A mismatch throws ClassCastException. The second and third constructors
 * differ only in argument order, and both call super(true).
 */
package app.viewmodel

import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.JPayResult
import cn.evbevan.cookapp.bean.NotificationSettingBean
import cn.evbevan.cookapp.bean.SimpleObserver

class PaymentObserver : SimpleObserver {
    val mode: Int
    val data: Any?
    val owner: Any?

    constructor(mode: Int, data: Any?, owner: Any?) : super() {
        this.mode = mode
        this.data = data
        this.owner = owner
    }

    constructor(viewModel: ShopViewModel, paymentId: String, mode: Int) : super(true) {
        this.mode = mode
        this.owner = viewModel
        this.data = paymentId
    }

    constructor(paymentId: String, viewModel: ShopViewModel, mode: Int) : super(true) {
        this.mode = mode
        this.data = paymentId
        this.owner = viewModel
    }

    override fun onSuccess(response: Any?) {
        when (mode) {
            // Modes 0, 2 and 8 all reach bannerResult, and the remaining modes from 1 to 7 reach
            // deliveryResult or couponListResult.
            0, 2, 8 -> handlePayResult(response as JPayResult?)
            1, 3, 4, 5, 6, 7 -> handleBuy(response as BuyBean?)
            // Modes 9 to 11 ignore the response and post the stored id string itself.
            9 -> (owner as ShopViewModel).signInfoResult.setValue(data as String)
            10 -> (owner as ShopViewModel).authInfoResult.setValue(data as String)
            11 -> (owner as ShopViewModel).notificationSettingResult.setValue(data as String)
            else -> {
                // Any mode outside 0 to 11 lands here and posts owner as the new settings value.
                super.onSuccess(response)
                (data as NotificationViewModel).settingsLive.setValue(owner as NotificationSettingBean?)
            }
        }
    }

    fun handlePayResult(result: JPayResult?) {
        when (mode) {
            // Both branches write the id into payTradeNo before posting, so bannerResult observers
            // get the result tagged with the id given at construction. A null result posts
            // nothing.
            0, 2 -> result?.let {
                val id = data as String
                val vm = owner as ShopViewModel
                it.payTradeNo = id
                vm.bannerResult.setValue(it)
            }
            else -> result?.let {
                val id = data as String
                val vm = owner as ShopViewModel
                it.payTradeNo = id
                vm.bannerResult.setValue(it)
            }
        }
    }

    fun handleBuy(bean: BuyBean?) {
        when (mode) {
            // Modes 1 and 3 to 6 post to deliveryResult, and mode 7 to couponListResult, each with
            // mPaymentId set to the stored id. A null bean posts nothing.
            1, 3, 4, 5, 6 -> bean?.let {
                val id = data as String
                val vm = owner as ShopViewModel
                it.mPaymentId = id
                vm.deliveryResult.setValue(it)
            }
            else -> bean?.let {
                val id = data as String
                val vm = owner as ShopViewModel
                it.mPaymentId = id
                vm.couponListResult.setValue(it)
            }
        }
    }

    override fun onFail(code: String?, message: String) {
        when (mode) {
            // Mode 12 also posts null to settingsLive, so its observers see failure as a null
            // value.
            12 -> {
                super.onFail(code, message)
                (data as NotificationViewModel).settingsLive.setValue(null)
            }
            else -> super.onFail(code, message)
        }
    }

    override fun onError(error: Throwable) {
        when (mode) {
            12 -> {
                // Same as onFail: only mode 12 posts null after the superclass handler.
                super.onError(error)
                (data as NotificationViewModel).settingsLive.setValue(null)
            }
            else -> super.onError(error)
        }
    }
}
