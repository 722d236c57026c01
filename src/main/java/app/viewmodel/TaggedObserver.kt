/*
 * Lets one observer class serve many requests: the integer type fixed at construction decides, in
 * onSuccess, onFail and onError, which ShopViewModel field receives the data. On success the data
 * is cast to the class that field expects, and for some types the base onSuccess runs first.
 * Failures always call the base handler. For types 1, 3, 4 and 8 only, a failure also publishes a
 * fallback: an empty PreviewOrderBean for type 1 and null for the others.
 */
package app.viewmodel

import cn.evbevan.cookapp.bean.BagListBean
import cn.evbevan.cookapp.bean.CheckVersionBean
import cn.evbevan.cookapp.bean.ModelPreviewBean
import cn.evbevan.cookapp.bean.PreviewOrderBean
import cn.evbevan.cookapp.bean.Reward
import cn.evbevan.cookapp.bean.SimpleObserver
import cn.evbevan.cookapp.bean.UserInfoBean
import cn.evbevan.cookapp.bean.VipBean

// Routes each request's result to the matching view model field, chosen by the request type.
class TaggedObserver : SimpleObserver {
    val host: ShopViewModel
    val type: Int

    /**
     * Passes true to the base observer, while the three-argument constructor keeps the base
     * default instead.
     */
    constructor(host: ShopViewModel, type: Int) : super(true) {
        this.host = host
        this.type = type
    }

    // The extra parameter only tells this constructor apart; the observer keeps its default flag.
    constructor(host: ShopViewModel, type: Int, marker: Int) : super() {
        this.host = host
        this.type = type
    }

    override fun onSuccess(data: Any?) {
        // Each cast uses as, so data of an unexpected class throws ClassCastException. Types 4
        // (through postList), 5, 7 and 8 are the only ones that call the base onSuccess.
        when (type) {
            0 -> postMessage(data as String?)
            1 -> postPreviewOrder(data as PreviewOrderBean?)
            2 -> postPreviewOrder(data as PreviewOrderBean?)
            // Null data publishes nothing for this type and the other let-guarded types.
            3 -> data?.let { host.couponResult.setValue(it as ModelPreviewBean) }
            4 -> postList(data as List<*>?)
            5 -> {
                val reward = data as Reward?
                super.onSuccess(reward)
                if (reward != null) host.listResult.setValue(reward)
            }
            6 -> postList(data as List<*>?)
            7 -> {
                super.onSuccess(data)
                // Posts true whatever the data was, including null.
                host.headImageResult.setValue(true)
            }
            8 -> {
                val bag = data as BagListBean?
                super.onSuccess(bag)
                // Publishes even when bag is null, unlike the let-guarded branches.
                host.favoriteResult.setValue(bag)
            }
            9 -> postMessage(data as String?)
            10 -> data?.let { host.certifyStatusResult.setValue(it as Int) }
            11 -> postUserInfo(data as UserInfoBean?)
            12 -> postUserInfo(data as UserInfoBean?)
            13 -> data?.let { host.logoutResult.setValue(it as CheckVersionBean) }
            else -> data?.let { host.vipResult.setValue(it as VipBean) }
        }
    }

    override fun onFail(code: String?, msg: String) {
        when (type) {
            // Type 2 shares type 1's success path but gets no fallback here.
            1 -> {
                super.onFail(code, msg)
                // Unlike OrderPreviewCallback's fallback, this bean gets no order id, status or
                // pickup flag.
                val fallback = PreviewOrderBean()
                host.searchResult.setValue(fallback)
            }
            3 -> {
                super.onFail(code, msg)
                host.couponResult.setValue(null)
            }
            4 -> {
                super.onFail(code, msg)
                host.addressListResult.setValue(null)
            }
            8 -> {
                super.onFail(code, msg)
                host.favoriteResult.setValue(null)
            }
            else -> super.onFail(code, msg)
        }
    }

    override fun onError(e: Throwable) {
        // Mirrors onFail's type handling for thrown errors, with the same fallbacks.
        when (type) {
            1 -> {
                super.onError(e)
                val fallback = PreviewOrderBean()
                host.searchResult.setValue(fallback)
            }
            3 -> {
                super.onError(e)
                host.couponResult.setValue(null)
            }
            4 -> {
                super.onError(e)
                host.addressListResult.setValue(null)
            }
            8 -> {
                super.onError(e)
                host.favoriteResult.setValue(null)
            }
            else -> super.onError(e)
        }
    }

    private fun postPreviewOrder(data: PreviewOrderBean?) {
        when (type) {
            // Both branches publish to searchResult, so types 1 and 2 behave the same, and null is
            // dropped.
            1 -> data?.let { host.searchResult.setValue(it) }
            else -> data?.let { host.searchResult.setValue(it) }
        }
    }

    /**
     * Null messages are dropped for both types.
     */
    private fun postMessage(data: String?) {
        when (type) {
            // Type 0 goes to reviewResult. Type 9 goes to certifyResult.
            0 -> data?.let { host.reviewResult.setValue(it) }
            else -> data?.let { host.certifyResult.setValue(it) }
        }
    }

    private fun postUserInfo(data: UserInfoBean?) {
        when (type) {
            // Types 11 and 12 both land in notificationDetailResult.
            11 -> data?.let { host.notificationDetailResult.setValue(it) }
            else -> data?.let { host.notificationDetailResult.setValue(it) }
        }
    }

    /**
     * Type 4 calls the base onSuccess and publishes even a null list to addressListResult. Type 6
     * drops null and publishes to trackingResult.
     */
    private fun postList(data: List<*>?) {
        when (type) {
            4 -> {
                super.onSuccess(data)
                host.addressListResult.setValue(data)
            }
            else -> data?.let { host.trackingResult.setValue(it) }
        }
    }
}
