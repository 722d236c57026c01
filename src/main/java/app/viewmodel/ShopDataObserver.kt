/*
 * Dispatches the response of a shop request to one LiveData of ShopViewModel, chosen by an integer
 * mode that is fixed at construction. onSuccess maps each mode to a cast and a target field.
 * Shared response types go to the handle methods, which branch on mode again. Some modes first
 * pass the response to SimpleObserver.onSuccess. Some skip a null response through let, while
 * others post null through. onFail and onError share one table: the listed modes reset their field
 * after the superclass handler, and all other modes only call the superclass.
 */
package app.viewmodel

import cn.evbevan.cookapp.bean.BagListBean
import cn.evbevan.cookapp.bean.BalanceBean
import cn.evbevan.cookapp.bean.CouponListBean
import cn.evbevan.cookapp.bean.DeliveryApplyListBean
import cn.evbevan.cookapp.bean.DeliveryDetailBean
import cn.evbevan.cookapp.bean.H5Bean
import cn.evbevan.cookapp.bean.MallListBean
import cn.evbevan.cookapp.bean.ModelPreviewBean
import cn.evbevan.cookapp.bean.ModelPreviewData
import cn.evbevan.cookapp.bean.OrderListBean
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.PointBean
import cn.evbevan.cookapp.bean.PreviewOrderBean
import cn.evbevan.cookapp.bean.RechargeAmountBean
import cn.evbevan.cookapp.bean.Reward
import cn.evbevan.cookapp.bean.SimpleObserver
import cn.evbevan.cookapp.bean.VipBean

class ShopDataObserver : SimpleObserver {
    val viewModel: ShopViewModel
    val mode: Int

    /**
     * Calls super(true); the three-argument constructor calls super() instead.
     */
    constructor(viewModel: ShopViewModel, mode: Int) : super(true) {
        this.viewModel = viewModel
        this.mode = mode
    }

    // The third argument only selects this constructor; its value is not used
    constructor(viewModel: ShopViewModel, mode: Int, unused: Int) : super() {
        this.viewModel = viewModel
        this.mode = mode
    }

    override fun onSuccess(response: Any?) {
        when (mode) {
            // Modes 0 and 2 ignore the response and only post true.
            0 -> viewModel.headImageResult.setValue(true)
            // Modes 1, 3, 7 and 24 share handleList, which picks the target field by mode.
            1 -> handleList(response as List<Any>?)
            2 -> viewModel.headImageResult.setValue(true)
            3 -> handleList(response as List<Any>?)
            4 -> {
                val bean = response as BagListBean?
                super.onSuccess(bean)
                // Mode 4 posts the bean even when it is null, unlike the modes that wrap setValue
                // in let.
                viewModel.cartResult.setValue(bean)
            }
            5, 13 -> handleBalance(response as BalanceBean?)
            6 -> (response as RechargeAmountBean?)?.let { viewModel.logisticsResult.setValue(it) }
            7 -> handleList(response as List<Any>?)
            // Mode 8 ends in couponResult and skips null. Mode 26 posts to couponResult and mode
            // 27 to productsResult, and both post null through.
            8, 26, 27 -> handleModelPreview(response as ModelPreviewBean?)
            9 -> {
                val bean = response as CouponListBean?
                super.onSuccess(bean)
                bean?.let { viewModel.couponListResult.setValue(it) }
            }
            // Both modes skip a null bean; only mode 10 calls super.onSuccess first.
            10, 15 -> handlePreviewOrder(response as PreviewOrderBean?)
            // Both modes call super.onSuccess and post even a null bean to productResult.
            11, 23 -> handleDeliveryApplies(response as DeliveryApplyListBean?)
            12 -> (response as DeliveryDetailBean?)?.let { viewModel.historyResult.setValue(it) }
            14 -> (response as VipBean?)?.let { viewModel.vipResult.setValue(it) }
            16 -> {
                val r = response as Reward?
                super.onSuccess(r)
                r?.let { viewModel.listResult.setValue(it) }
            }
            17 -> {
                val pb = response as PointBean?
                super.onSuccess(pb)
                // Only the points field of PointBean reaches shopResult.
                pb?.let { viewModel.shopResult.setValue(it.points) }
            }
            // The response content is not read; modes 18 and 20 only signal completion with true.
            18, 20 -> {
                super.onSuccess(response)
                viewModel.aliBindResult.setValue(true)
            }
            // Mode 21 also posts true on failure and error, so aliBindResult observers get true
            // whatever the outcome.
            21 -> viewModel.aliBindResult.setValue(true)
            19 -> (response as H5Bean?)?.let { viewModel.h5Result.setValue(it) }
            22 -> {
                val mall = response as MallListBean?
                super.onSuccess(mall)
                viewModel.payResult.setValue(mall)
            }
            24 -> handleList(response as List<Any>?)
            25 -> {
                val data = response as ModelPreviewData?
                super.onSuccess(data)
                data?.let { viewModel.modelPreviewResult.setValue(it) }
            }
            28 -> (response as OrderListItem?)?.let { viewModel.signRecordResult.setValue(it) }
            else -> {
                // Every mode not listed, including 29, casts to OrderListBean and posts it, null
                // included.
                val bean = response as OrderListBean?
                viewModel.settingResult.setValue(bean)
            }
        }
    }

    /**
     * Modes 5 and 13 both end in refundResult, and a null bean posts nothing.
     */
    fun handleBalance(bean: BalanceBean?) {
        when (mode) {
            5 -> bean?.let { viewModel.refundResult.setValue(it) }
            else -> bean?.let { viewModel.refundResult.setValue(it) }
        }
    }

    /**
     * Mode 8 skips a null bean. Modes 26 and 27 call super.onSuccess and post whatever arrived, to
     * couponResult and productsResult respectively.
     */
    fun handleModelPreview(bean: ModelPreviewBean?) {
        when (mode) {
            8 -> bean?.let { viewModel.couponResult.setValue(it) }
            26 -> {
                super.onSuccess(bean)
                viewModel.couponResult.setValue(bean)
            }
            else -> {
                super.onSuccess(bean)
                viewModel.productsResult.setValue(bean)
            }
        }
    }

    fun handlePreviewOrder(bean: PreviewOrderBean?) {
        when (mode) {
            10 -> {
                super.onSuccess(bean)
                bean?.let { viewModel.searchResult.setValue(it) }
            }
            else -> bean?.let { viewModel.searchResult.setValue(it) }
        }
    }

    /**
     * Mode 1 goes to addressListResult and mode 7 to unreadCountResult, both skipping null. Mode 3
     * posts even null to orderDetailResult. Mode 24 goes to orderListResult after super.onSuccess
     * and skips null.
     */
    fun handleList(list: List<Any>?) {
        when (mode) {
            1 -> list?.let { viewModel.addressListResult.setValue(it) }
            3 -> {
                super.onSuccess(list)
                viewModel.orderDetailResult.setValue(list)
            }
            7 -> list?.let { viewModel.unreadCountResult.setValue(it) }
            else -> {
                super.onSuccess(list)
                list?.let { viewModel.orderListResult.setValue(it) }
            }
        }
    }

    /**
     * Modes 11 and 23 take the same path to productResult.
     */
    fun handleDeliveryApplies(bean: DeliveryApplyListBean?) {
        when (mode) {
            11 -> {
                super.onSuccess(bean)
                viewModel.productResult.setValue(bean)
            }
            else -> {
                super.onSuccess(bean)
                viewModel.productResult.setValue(bean)
            }
        }
    }

    /**
     * For example, a failure in mode 24 runs the superclass handler and then posts null to
     * orderListResult. A mode missing from this table leaves its field unchanged.
     */
    override fun onFail(code: String?, message: String) {
        when (mode) {
            4 -> { super.onFail(code, message); viewModel.cartResult.setValue(null) }
            5, 13 -> { super.onFail(code, message); viewModel.refundResult.setValue(null) }
            8, 26 -> { super.onFail(code, message); viewModel.couponResult.setValue(null) }
            27 -> { super.onFail(code, message); viewModel.productsResult.setValue(null) }
            // Mode 15 posts an empty PreviewOrderBean instead of null, so searchResult observers
            // always receive a non-null value.
            15 -> { super.onFail(code, message); viewModel.searchResult.setValue(PreviewOrderBean()) }
            11, 23 -> { super.onFail(code, message); viewModel.productResult.setValue(null) }
            21 -> { super.onFail(code, message); viewModel.aliBindResult.setValue(true) }
            22 -> { super.onFail(code, message); viewModel.payResult.setValue(null) }
            24 -> { super.onFail(code, message); viewModel.orderListResult.setValue(null) }
            29 -> { super.onFail(code, message); viewModel.settingResult.setValue(null) }
            else -> super.onFail(code, message)
        }
    }

    /**
     * Same mode table as onFail, so failure and error leave the same LiveData state.
     */
    override fun onError(error: Throwable) {
        when (mode) {
            4 -> { super.onError(error); viewModel.cartResult.setValue(null) }
            5, 13 -> { super.onError(error); viewModel.refundResult.setValue(null) }
            8, 26 -> { super.onError(error); viewModel.couponResult.setValue(null) }
            27 -> { super.onError(error); viewModel.productsResult.setValue(null) }
            15 -> { super.onError(error); viewModel.searchResult.setValue(PreviewOrderBean()) }
            11, 23 -> { super.onError(error); viewModel.productResult.setValue(null) }
            21 -> { super.onError(error); viewModel.aliBindResult.setValue(true) }
            22 -> { super.onError(error); viewModel.payResult.setValue(null) }
            24 -> { super.onError(error); viewModel.orderListResult.setValue(null) }
            29 -> { super.onError(error); viewModel.settingResult.setValue(null) }
            else -> super.onError(error)
        }
    }
}
