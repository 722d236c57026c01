/*
 * Turns the app's shop, backpack, order, address, payment, notification and device actions into
 * requests on a lazily created ApiRepository, whose answers come back through the LiveData holders
 * declared first. Most methods follow one path: build a parameter map with
 * RequestHelper.newParams, RxUtils.paramsOf or a bare HashMap, turn it into a JSON body with
 * repo.gson, wrap the api call with RxUtils.compose, then subscribe. Subscribing happens either
 * through RequestHelper.subscribe with a numeric mode or with an observer object that is handed
 * this view model and a mode. A screen therefore observes a holder first and then calls the
 * matching method. Several methods are aliases that send exactly the same request as another, and
 * the avatar upload bypasses the API and goes straight to Tencent COS with the credentials passed
 * in.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.callback.ListSupplier
import app.common.ErrorHandlingTransformer
import app.common.QiNiuCredentialProvider
import app.listeners.RxUtils
import okhttp3.RequestBody
import app.repository.ApiRepository
import app.request.RequestHelper
import cn.evbevan.cookapp.bean.BagListBean
import cn.evbevan.cookapp.bean.BalanceBean
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.CheckVersionBean
import cn.evbevan.cookapp.bean.DeliveryApplyListBean
import cn.evbevan.cookapp.bean.DeliveryDetailBean
import cn.evbevan.cookapp.bean.DeliveryPreviewBean
import cn.evbevan.cookapp.bean.H5Bean
import cn.evbevan.cookapp.bean.JPayResult
import cn.evbevan.cookapp.bean.MallListBean
import cn.evbevan.cookapp.bean.ModelPreviewBean
import cn.evbevan.cookapp.bean.Item
import cn.evbevan.cookapp.bean.ItemPrice
import cn.evbevan.cookapp.bean.ModelPreviewData
import cn.evbevan.cookapp.bean.OrderListBean
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.PreviewOrderBean
import cn.evbevan.cookapp.bean.QiNiuBean
import cn.evbevan.cookapp.bean.RechargeAmountBean
import cn.evbevan.cookapp.bean.Reward
import cn.evbevan.cookapp.bean.SimpleObserver
import cn.evbevan.cookapp.bean.SkuBean
import cn.evbevan.cookapp.bean.UserInfoBean
import cn.evbevan.cookapp.bean.VipBean
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.transfer.COSXMLTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import java.io.File
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class CookViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Each holder is typed by what the matching observer posts; the comment on an observer's mode
     * names the request it answers.
     */
    val headImageResult = MutableLiveData<Boolean>()
    val addressListResult = MutableLiveData<List<*>?>()
    val cartResult = MutableLiveData<BagListBean?>()
    val refundResult = MutableLiveData<BalanceBean?>()
    val logisticsResult = MutableLiveData<RechargeAmountBean>()
    val couponResult = MutableLiveData<ModelPreviewBean?>()
    val couponListResult = MutableLiveData<Any?>()
    val searchResult = MutableLiveData<PreviewOrderBean>()
    val productResult = MutableLiveData<DeliveryApplyListBean?>()
    val historyResult = MutableLiveData<DeliveryDetailBean>()
    val vipResult = MutableLiveData<VipBean>()
    val listResult = MutableLiveData<Reward>()
    val shopResult = MutableLiveData<String?>()
    val aliBindResult = MutableLiveData<Boolean>()
    val h5Result = MutableLiveData<H5Bean>()
    val payResult = MutableLiveData<MallListBean?>()
    val modelPreviewResult = MutableLiveData<ModelPreviewData>()
    /** The product item (spec) shown on the product page, and its chosen presale price. */
    val itemResult = MutableLiveData<Item?>()
    val priceModelResult = MutableLiveData<ItemPrice?>()
    val signRecordResult = MutableLiveData<OrderListItem>()
    val settingResult = MutableLiveData<OrderListBean?>()
    val orderDetailResult = MutableLiveData<List<Any>?>()
    val unreadCountResult = MutableLiveData<List<Any>>()
    val orderListResult = MutableLiveData<List<Any>?>()
    val reviewResult = MutableLiveData<String>()
    val messageResult = MutableLiveData<Int>()
    val certifyResult = MutableLiveData<String>()
    val certifyStatusResult = MutableLiveData<Int>()
    val favoriteResult = MutableLiveData<BagListBean?>()
    val integerResult = MutableLiveData<Int>()
    val notificationDetailResult = MutableLiveData<UserInfoBean>()
    val logoutResult = MutableLiveData<CheckVersionBean>()
    val trackingResult = MutableLiveData<List<*>>()
    val signInfoResult = MutableLiveData<String>()
    val authInfoResult = MutableLiveData<String>()
    val notificationSettingResult = MutableLiveData<String>()
    val bannerResult = MutableLiveData<JPayResult>()
    val deliveryResult = MutableLiveData<BuyBean>()
    val loadingResult = MutableLiveData<Boolean>()
    val notificationResult = MutableLiveData<String>()
    val productsResult = MutableLiveData<ModelPreviewBean?>()
    val defaultAddressResult = MutableLiveData<Int>()
    val deleteAddressResult = MutableLiveData<Int>()
    val editResult = MutableLiveData<Int>()
    val orderResult = MutableLiveData<Int>()
    val orderItemResult = MutableLiveData<Int>()
    val orderStatusResult = MutableLiveData<Int>()
    val userInfoResult = MutableLiveData<Int>()
    /**
     * Built on first access from ListSupplier.dataFactory(); the cast throws ClassCastException if
     * that factory yields anything other than an ApiRepository. Every request reaches the API
     * through this one instance.
     */
    val repositoryLazy: Lazy<ApiRepository> = lazy { ListSupplier.dataFactory() as ApiRepository }

    /**
     * With a null file no task is created, no listener is attached and nothing is reported back.
     * With a file, the credentials, region, bucket and key all come from data.
     */
    fun uploadFile(context: Context, file: File?, data: QiNiuBean) {
        val task: COSXMLTask? = if (file != null) {
            val credentialProvider = QiNiuCredentialProvider(data)
            val serviceConfig = CosXmlServiceConfig.Builder().setRegion(data.region).isHttps(true)
                .builder()
            val service = CosXmlSimpleService(context, serviceConfig, credentialProvider)
            // multipart upload for files above 2 MB, sent in 1 MB slices
            val transferConfig = TransferConfig.Builder().setDivisionForUpload(2097152L)
                .setSliceSizeForUpload(1048576L).setForceSimpleUpload(false).build()
            // upload() starts the transfer and returns the task; the listener is only attached
            // afterwards, on the next statement.
            TransferManager(service, transferConfig)
                .upload(data.bucket, data.key, file.absolutePath, null)
        } else {
            null
        }
        // The outcome is reported through CosUploadListener, which is given the context and this
        // view model.
        task?.setCosXmlResultListener(CosUploadListener(context, this, null))
    }

    /**
     * The defaults mean "no filter" for the callers: queryProducts(2) sends saleMode 2, type -1
     * and partOfMerge null. queryProducts(page, sorted) sends saleMode -1, type page and
     * partOfMerge sorted. All three keys are always put into the map, even when null.
     */
    fun loadProducts(saleMode: Int = -1, type: Int = -1, partOfMerge: Boolean? = null) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("saleMode", saleMode)
        map.put("type", type)
        map.put("partOfMerge", partOfMerge)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // Mode 4 of RequestHelper.subscribe handles the answer.
        RequestHelper.subscribe(this, 4, 0, RxUtils.compose(repo.api.getProducts(body), "compose(...)"))
    }

    fun loadDefaultModule() {
        val repo = getRepository()
        // The module type is fixed at "1". The answer goes to ModuleObserver, whose result lands
        // in moduleResult.
        val map = RxUtils.paramsOf("type", "1")
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.getModule(body), "compose(...)").subscribe(ModuleObserver(false, "", this))
    }

    /**
     * This is one of three pay-trade queries. checkPayResult (checkPayTrade, mode 8), checkPayment
     * (queryPayTrade, mode 0) and checkTrade (confirmPayTrade, mode 2) all send only payTradeNo,
     * and each hands the trade number to its PaymentObserver.
     */
    fun checkPayResult(payTradeNo: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("payTradeNo", payTradeNo)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.checkPayTrade(body), "compose(...)").subscribe(PaymentObserver(payTradeNo, this, 8))
    }

    fun loadHomeData() {
        // This sends no body. TaggedObserver mode 3 handles the answer.
        RxUtils.compose(getRepository().api.getOverview(), "compose(...)").subscribe(TaggedObserver(this, 3, 0))
    }

    /**
     * The page size is fixed at 20. loadPagedCoupons forwards its pageNum as page and its position
     * as type.
     */
    fun loadTypedPage(page: Int, type: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", 20)
        map.put("type", type)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.getTypedPage(body), "compose(...)").subscribe(TaggedObserver(this, 8, 0))
    }

    fun updateHeadImage(headImage: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("headImage", headImage)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // Unlike the trade queries, this PaymentObserver gets the view model first and then the
        // new image value, with mode 9.
        RxUtils.compose(repo.api.updateHeadImage(body), "compose(...)").subscribe(PaymentObserver(this, headImage, 9))
    }

    fun loadUserInfo() {
        RxUtils.compose(getRepository().api.getConfig(), "compose(...)").subscribe(TaggedObserver(this, 12, 0))
    }

    /**
     * Kotlin's default lazy is synchronized, so the factory runs once even if two threads ask at
     * the same time.
     */
    fun getRepository(): ApiRepository = repositoryLazy.value

    /**
     * The row position is not sent. It travels with OrderResultObserver (mode 1) so the answer can
     * be tied back to the row, and selectAddress delegates here.
     */
    fun deleteAddress(position: Int, addressId: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("addressId", addressId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.postAddress(body), "compose(...)").subscribe(OrderResultObserver(this, position, 1))
    }

    fun loadAddressList() {
        RequestHelper.subscribe(this, 1, 0, RxUtils.compose(getRepository().api.getHome(), "compose(...)"))
    }

    /**
     * A bare HashMap is used instead of RequestHelper.newParams(repo), so the body carries only
     * orderId. ErrorHandlingTransformer(context, 10) sits between compose and RequestHelper mode
     * 3, and confirmReceipt(context, orderId) delegates here.
     */
    fun handleDelivery(context: Context, orderId: Long) {
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RequestHelper.subscribe(
            this, 3, 0,
            RxUtils.compose(repo.api.getOrder(body), "compose(...)").compose(ErrorHandlingTransformer(context, 10))
        )
    }

    /**
     * A null recordType is still put into the map.
     */
    fun loadNotifications(page: Int, recordType: Int?, pageSize: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", pageSize)
        map.put("recordType", recordType)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RequestHelper.subscribe(this, 5, 0, RxUtils.compose(repo.api.getRecords(body), "compose(...)"))
    }

    fun loadOrders(page: Int, pageSize: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", pageSize)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RequestHelper.subscribe(this, 8, 0, RxUtils.compose(repo.api.getPage(body), "compose(...)"))
    }

    /**
     * The page size is fixed at 10, unlike loadOrders, where the caller picks it.
     */
    fun loadHistory(page: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", 10)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RequestHelper.subscribe(this, 9, 0, RxUtils.compose(repo.api.getList(body), "compose(...)"))
    }

    /**
     * The whole bean is serialized as it is and sent as UTF-8 JSON, without going through a
     * parameter map. Its answer uses RequestHelper mode 10, the same mode as previewEggOrder.
     */
    fun previewDelivery(bean: DeliveryPreviewBean) {
        val repo = getRepository()
        val json = repo.gson.toJson(bean)
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        RequestHelper.subscribe(this, 10, 0, RxUtils.compose(repo.api.previewDelivery(body), "compose(...)"))
    }

    fun requestOrder(orderId: Long) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // OrderObserver receives the orderId along with this view model.
        RxUtils.compose(repo.api.requestOrder(body), "compose(...)").subscribe(OrderObserver(this, orderId))
    }

    /**
     * OrderResultObserver mode 2 gets the row position. requestWithId delegates here.
     */
    fun confirmReceipt(position: Int, orderId: Long) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.updateOrder(body), "compose(...)").subscribe(OrderResultObserver(this, position, 2))
    }

    fun checkPayment(payTradeNo: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("payTradeNo", payTradeNo)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.queryPayTrade(body), "compose(...)").subscribe(PaymentObserver(payTradeNo, this, 0))
    }

    fun loadSignRecords(page: Int, recordType: Int?, pageSize: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", pageSize)
        map.put("recordType", recordType)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RequestHelper.subscribe(this, 13, 0, RxUtils.compose(repo.api.getRecordPage(body), "compose(...)"))
    }

    /**
     * Errors first pass through ErrorHandlingTransformer(context, 2), which has the context,
     * before PaymentObserver mode 2 sees the result.
     */
    fun checkTrade(context: Context, payTradeNo: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("payTradeNo", payTradeNo)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.confirmPayTrade(body), "compose(...)")
            .compose(ErrorHandlingTransformer(context, 2))
            .subscribe(PaymentObserver(payTradeNo, this, 2))
    }

    /**
     * The same cancel flag is both sent to the server and handed to LoadingFlagObserver, so the
     * observer knows which direction was requested.
     */
    fun toggleProduct(productId: Int, cancel: Boolean) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("productId", productId)
        map.put("cancel", cancel)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.toggleProduct(body), "compose(...)").subscribe(LoadingFlagObserver(this, cancel))
    }

    /**
     * The page size is fixed at 15. The answer uses RequestHelper mode 26.
     */
    fun loadSortedProducts(page: Int, sortType: Int, type: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", 15)
        map.put("type", type)
        map.put("sortType", sortType)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RequestHelper.subscribe(this, 26, 0, RxUtils.compose(repo.api.getSortedProducts(body), "compose(...)"))
    }

    /**
     * Like handleDelivery, this uses a bare HashMap, so only page, pageSize and keyword are sent.
     * The answer uses mode 27.
     */
    fun searchProducts(page: Int, keyword: String) {
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        map.put("page", page)
        map.put("pageSize", 15)
        map.put("keyword", keyword)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RequestHelper.subscribe(this, 27, 0, RxUtils.compose(repo.api.search(body), "compose(...)"))
    }

    /**
     * changeOrder with OrderResultObserver mode 4. loadLogistics delegates here with the same
     * arguments.
     */
    fun cancelDelivery(position: Int, orderId: Long) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.changeOrder(body), "compose(...)").subscribe(OrderResultObserver(this, position, 4))
    }

    /**
     * Here orderId is a String sent through paramsOf, unlike the Long ids elsewhere.
     * OrderResultObserver mode 5 gets the position, and requestWithOrderId delegates here.
     */
    fun deleteOrder(position: Int, orderId: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.updateOrderById(body), "compose(...)").subscribe(OrderResultObserver(this, position, 5))
    }

    fun loadOrderTracking(orderId: Long) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // ShopDataObserver mode 28 handles the answer.
        RxUtils.compose(repo.api.checkOrder(body), "compose(...)").subscribe(ShopDataObserver(this, 28))
    }

    /**
     * The page size is fixed at 10. A null showType or keyword is still put into the map.
     */
    fun searchNotifications(page: Int, showType: Int?, keyword: String?) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("pageSize", 10)
        map.put("page", page)
        map.put("showType", showType)
        map.put("keyword", keyword)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RequestHelper.subscribe(this, 29, 0, RxUtils.compose(repo.api.getShowList(body), "compose(...)"))
    }

    /**
     * Only orderId is sent. The position and flag go to OrderPreviewCallback together with
     * orderId, so that callback decides what to do with the refreshed order.
     */
    fun processOrder(context: Context, orderId: Long, position: Int, flag: Boolean) {
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.refreshOrder(body), "compose(...)")
            .compose(ErrorHandlingTransformer(context, 2))
            .subscribe(OrderPreviewCallback(orderId, position, flag, this))
    }

    fun submitOrder(
        context: Context, itemId: Long, priceId: Long?, preSaleId: Int?, selfPickUp: Boolean, quantity: Int,
        deliveryCouponId: Long?, productCouponId: Long?, addressId: Int?
    ) {
        // The call made is previewOrder. Nullable ids such as priceId, preSaleId and the coupon
        // and address ids are sent as given, and the coupon and address ids use the "selected…"
        // keys.
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        map.put("itemId", itemId)
        map.put("priceId", priceId)
        map.put("preSaleId", preSaleId)
        map.put("selfPickUp", selfPickUp)
        map.put("quantity", quantity)
        map.put("selectedDeliveryCouponId", deliveryCouponId)
        map.put("selectedProductCouponId", productCouponId)
        map.put("selectedAddressId", addressId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.previewOrder(body), "compose(...)")
            .compose(ErrorHandlingTransformer(context, 2))
            .subscribe(TaggedObserver(this, 1))
    }

    /** The QiNiuBean upload credentials of loadDefaultModule. */
    val moduleResult = MutableLiveData<QiNiuBean?>()

    /** 1000 when the push device token could not be bound. */
    val mainLive = MutableLiveData<Int>()

    /** The level rewards of vipResult. */
    val rewardResult: LiveData<List<Reward?>?> = vipResult.map { it?.allRewards }

    /** The reward of vipResult that can be taken now (a level without one posts nothing), then the one taken. */
    val rewardInfo: LiveData<Reward> = MediatorLiveData<Reward>().apply {
        // Both sources are only followed while rewardInfo has an active observer, as is usual for
        // MediatorLiveData. Whichever source posted last decides the value.
        addSource(vipResult) { vip -> vip?.availableReward?.let { value = it } }
        addSource(listResult) { value = it }
    }

    val repository: ApiRepository
        @JvmName("repositoryValue") get() = getRepository()

    fun repository(): ApiRepository = getRepository()

    /** Address removed from the edit page; the page is told through editResult. */
    fun selectAddress(position: Int, addressId: String) = deleteAddress(position, addressId)

    /**
     * The argument order is addressId then position, the reverse of deleteAddress.
     * OrderResultObserver mode 0 gets the position.
     */
    fun setDefaultAddress(addressId: String, position: Int) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("addressId", addressId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.setDefaultAddress(body), "compose(...)").subscribe(OrderResultObserver(this, position, 0))
    }

    /** A new address; headImageResult gets true once it is saved. */
    fun createUserAddress(contact: String, phone: String, detail: String, regionCode: String?, isDefault: Boolean) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("contact", contact)
        map.put("phone", phone)
        map.put("detailAddress", detail)
        // Only here may regionCode be null; updateAddress requires it.
        map.put("regionCode", regionCode)
        map.put("defaultAddress", isDefault)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // RequestHelper mode 0 handles the answer.
        RequestHelper.subscribe(this, 0, 0, RxUtils.compose(repo.api.addAddress(body), "compose(...)"))
    }

    /**
     * This is the same body as createUserAddress plus the address id. The answer uses
     * RequestHelper mode 2.
     */
    fun updateAddress(id: Int, contact: String, phone: String, detail: String, regionCode: String, isDefault: Boolean) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("id", id)
        map.put("contact", contact)
        map.put("phone", phone)
        map.put("detailAddress", detail)
        map.put("regionCode", regionCode)
        map.put("defaultAddress", isDefault)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RequestHelper.subscribe(this, 2, 0, RxUtils.compose(repo.api.updateAddress(body), "compose(...)"))
    }

    /** The account info, for the address page and after a profile change. */
    fun loadBanner() {
        // This sends no body. TaggedObserver mode 11 handles the answer, and refreshUserInfo is an
        // alias.
        RxUtils.compose(getRepository().api.requestCoupon(), "compose(...)").subscribe(TaggedObserver(this, 11, 0))
    }

    fun refreshUserInfo() = loadBanner()

    fun bindInviteCode(inviteCode: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("inviteCode", inviteCode)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // PaymentObserver mode 10 gets the invite code.
        RxUtils.compose(repo.api.bindInviteCode(body), "compose(...)").subscribe(PaymentObserver(this, inviteCode, 10))
    }

    /** Backpack items of bag tab saleMode (-1 all). */
    fun queryProducts(saleMode: Int) = loadProducts(saleMode = saleMode)

    /** Backpack items of merge type page that can go into a merge. */
    fun queryProducts(page: Int, sorted: Boolean) = loadProducts(type = page, partOfMerge = sorted)

    /**
     * This is the same request as loadTypedPage, with page size 20.
     */
    fun loadPagedCoupons(pageNum: Int, position: Int) = loadTypedPage(pageNum, position)

    /** The merged records of the backpack. */
    fun getOrderLists(page: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", 15)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // The page size is fixed at 15. The answer uses RequestHelper mode 23.
        RequestHelper.subscribe(this, 23, 0, RxUtils.compose(repo.api.listMergeableBackpack(body), "compose(...)"))
    }

    /** Merges the selected backpack skus into target skuId. */
    fun synthesizeModel(skuId: Int, skus: List<SkuBean>) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("skuId", skuId)
        // The SkuBean list is nested in the map and serialized by repo.gson together with it.
        map.put("skuList", skus)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // TaggedObserver mode 7 handles the answer.
        RxUtils.compose(repo.api.mergeBackpackProducts(body), "compose(...)").subscribe(TaggedObserver(this, 7))
    }

    /** The detail of backpack delivery order orderId. */
    fun getRecommend(orderId: Long) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // RequestHelper mode 12 handles the answer. loadOrderDetail delegates here.
        RequestHelper.subscribe(this, 12, 0, RxUtils.compose(repo.api.getBackpackOrderDetail(body), "compose(...)"))
    }

    /**
     * These four one-line aliases send exactly the requests of the methods they call.
     */
    fun loadLogistics(position: Int, orderId: Long) = cancelDelivery(position, orderId)

    fun confirmReceipt(context: Context, orderId: Long) = handleDelivery(context, orderId)

    fun loadOrderDetail(orderId: Long) = getRecommend(orderId)

    fun requestWithOrderId(position: Int, orderId: String) = deleteOrder(position, orderId)

    fun requestWithId(position: Int, orderId: Long) = confirmReceipt(position, orderId)

    fun getProductDetail(productId: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("productId", productId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // RequestHelper mode 25 handles the answer.
        RequestHelper.subscribe(this, 25, 0, RxUtils.compose(repo.api.getMallProduct(body), "compose(...)"))
    }

    /** The tail payment preview of pre-sale order orderId. */
    fun combinePaySubmit(orderId: Long, selfPickUp: Boolean, deliveryCouponId: Long?, productCouponId: Long?, addressId: Int?) {
        val repo = getRepository()
        // This is a bare HashMap holding the order and the delivery choices; null coupon or
        // address ids are sent as null. TaggedObserver mode 2 handles the answer, and
        // combinePaySearch sends the identical request.
        val map = HashMap<String, Any?>()
        map.put("orderId", orderId)
        map.put("selfPickUp", selfPickUp)
        map.put("selectedDeliveryCouponId", deliveryCouponId)
        map.put("selectedProductCouponId", productCouponId)
        map.put("selectedAddressId", addressId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.previewMallTailOrder(body), "compose(...)").subscribe(TaggedObserver(this, 2))
    }

    fun combinePaySearch(orderId: Long, selfPickUp: Boolean, deliveryCouponId: Long?, productCouponId: Long?, addressId: Int?) =
        combinePaySubmit(orderId, selfPickUp, deliveryCouponId, productCouponId, addressId)

    /** Buys the previewed mall item; deliveryResult gets the BuyBean. */
    fun payWithNote(itemId: Long, prepareId: Long, note: String, paymentId: String) {
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        map.put("itemId", itemId)
        map.put("prepareId", prepareId)
        map.put("note", note)
        map.put("paymentId", paymentId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // PaymentObserver mode 4 gets the paymentId.
        RxUtils.compose(repo.api.buyMallProduct(body), "compose(...)").subscribe(PaymentObserver(this, paymentId, 4))
    }

    /** Pays the tail of the previewed pre-sale order. */
    fun payWithoutAddress(prepareId: Long?, paymentId: String, note: String) {
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        // prepareId may be null and is still sent. The answer uses PaymentObserver mode 6.
        map.put("prepareId", prepareId)
        map.put("paymentId", paymentId)
        map.put("note", note)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.buyMallTailOrder(body), "compose(...)").subscribe(PaymentObserver(this, paymentId, 6))
    }

    /** Previews the egg order; the answer comes back as searchResult. */
    fun previewEggOrder(itemId: Long, addressId: Int?, couponId: Long?) {
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        map.put("itemId", itemId)
        map.put("addressId", addressId)
        map.put("couponId", couponId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // This shares RequestHelper mode 10 with previewDelivery.
        RequestHelper.subscribe(this, 10, 0, RxUtils.compose(repo.api.previewEggOrder(body), "compose(...)"))
    }

    /** Buys the previewed egg item. */
    fun payItem(itemId: Long, prepareId: Long, paymentId: String) {
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        map.put("itemId", itemId)
        map.put("prepareId", prepareId)
        map.put("paymentId", paymentId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // PaymentObserver mode 3 gets the paymentId.
        RxUtils.compose(repo.api.buyEggOrder(body), "compose(...)").subscribe(PaymentObserver(this, paymentId, 3))
    }

    /** Submits the previewed backpack delivery; no payment id when there is no fee. */
    fun preview(prepareId: Long?, paymentId: String?, note: String) {
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        map.put("prepareId", prepareId)
        map.put("paymentId", paymentId)
        map.put("note", note)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // A null paymentId is sent as null in the body, but the observer, which needs a String,
        // receives "" instead. The answer uses mode 1.
        RxUtils.compose(repo.api.submitBackpackDelivery(body), "compose(...)").subscribe(PaymentObserver(this, paymentId ?: "", 1))
    }

    /** Opens a share code; h5Result gets the page it stands for. */
    fun shareCode(code: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("code", code)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        // RequestHelper mode 19 handles the answer.
        RequestHelper.subscribe(this, 19, 0, RxUtils.compose(repo.api.decode(body), "compose(...)"))
    }

    /** Binds the push device token to the account; a failure posts 1000 to mainLive. */
    fun regDeviceToken(token: String) {
        bindDevice(token, object : SimpleObserver(false) {
            // super.onFail runs first, then 1000 is posted. setValue only works on the main
            // thread, so this relies on the callback arriving there.
            override fun onFail(code: String?, msg: String) {
                super.onFail(code, msg)
                mainLive.value = 1000
            }
        })
    }

    /** Binds the device id again after a failed registration. */
    fun saveDevice(deviceId: String) {
        // This is the same request as regDeviceToken, but a failure only gets SimpleObserver's
        // default handling and mainLive stays untouched.
        bindDevice(deviceId, object : SimpleObserver(false) {})
    }

    private fun bindDevice(deviceId: String, observer: SimpleObserver) {
        val repo = getRepository()
        // Both the token from regDeviceToken and the id from saveDevice go out under the one key
        // "deviceId".
        val map = RxUtils.paramsOf("deviceId", deviceId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.bindNotifyToken(body), "compose(...)").subscribe(observer)
    }

    companion object {
        /** Uploads the cropped avatar file with the credentials in bean. */
        @JvmStatic
        fun uploadAvatar(viewModel: ShopViewModel, context: Context, file: File?, bean: QiNiuBean) {
            viewModel.uploadFile(context, file, bean)
        }
    }
}
