package app.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.callback.ListSupplier
import app.common.ErrorHandlingTransformer
import app.common.QiNiuCredentialProvider
import app.listeners.RxUtils
import app.network.JsonMediaTypes
import app.repository.ApiRepository
import app.request.RequestHelper
import cn.evbevan.cookapp.bean.DeliveryPreviewBean
import cn.evbevan.cookapp.bean.QiNiuBean
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.transfer.COSXMLTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import java.io.File
import java.util.HashMap

/**
 * Each request method builds a JSON body and gives the result to an observer that holds this view
 * model and numeric tags. The observer sees only the tag, not the endpoint, so the tag is what
 * tells results apart.
 */
class CookViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Every holder is typed Any?, so each reader has to cast to whatever type the matching
     * observer posts.
     */
    val viewCount = MutableLiveData<Any?>()
    val favoriteStatus = MutableLiveData<Any?>()
    val planItems = MutableLiveData<Any?>()
    val imageEntries = MutableLiveData<Any?>()
    val planResults = MutableLiveData<Any?>()
    val renewalRecords = MutableLiveData<Any?>()
    val billingDetails = MutableLiveData<Any?>()
    val teamInfo = MutableLiveData<Any?>()
    val markingInfo = MutableLiveData<Any?>()
    val topicData = MutableLiveData<Any?>()
    val profileInfo = MutableLiveData<Any?>()
    val accessInfo = MutableLiveData<Any?>()
    val profileDetail = MutableLiveData<Any?>()
    val agentList = MutableLiveData<Any?>()
    val pageInfo = MutableLiveData<Any?>()
    val levelList = MutableLiveData<Any?>()
    val cardList = MutableLiveData<Any?>()
    val depositRates = MutableLiveData<Any?>()
    val redeemResall = MutableLiveData<Any?>()
    val tradeResults = MutableLiveData<Any?>()
    val orderDetails = MutableLiveData<Any?>()
    val orderAction = MutableLiveData<Any?>()
    val subscriptions = MutableLiveData<Any?>()
    val messageInfo = MutableLiveData<Any?>()
    val profileList = MutableLiveData<Any?>()
    val uploadInfo = MutableLiveData<Any?>()
    val cardDetail = MutableLiveData<Any?>()
    val cardRecords = MutableLiveData<Any?>()
    val bankInfo = MutableLiveData<Any?>()
    val pages = MutableLiveData<Any?>()
    val serviceRecords = MutableLiveData<Any?>()
    val marketInfo = MutableLiveData<Any?>()
    val orgList = MutableLiveData<Any?>()
    val profileImage = MutableLiveData<Any?>()
    val pricingInfo = MutableLiveData<Any?>()
    val servicePrices = MutableLiveData<Any?>()
    val auditResults = MutableLiveData<Any?>()
    val transcriptionResults = MutableLiveData<Any?>()
    val mailInfo = MutableLiveData<Any?>()
    val invoiceInfo = MutableLiveData<Any?>()
    val autosaveInfo = MutableLiveData<Any?>()
    val profileNotification = MutableLiveData<Any?>()
    val notifications = MutableLiveData<Any?>()
    val prescriptionList = MutableLiveData<Any?>()
    val billing = MutableLiveData<Any?>()
    val healthRecords = MutableLiveData<Any?>()
    /**
     * Kotlin's default lazy is synchronized. The repository is built once by
     * ListSupplier.dataFactory on first access, and every later request shares it.
     */
    val repositoryLazy: Lazy<ApiRepository> = lazy(ListSupplier.dataFactory)

    /**
     * With a null file no service is created and no listener is attached, so the call does nothing
     * and reports nothing.
     */
    fun uploadFile(context: Context, file: File?, data: QiNiuBean) {
        val task: COSXMLTask? = if (file != null) {
            val credentialProvider = QiNiuCredentialProvider(data)
            // The region comes from the credential bean, so each upload goes to the region in that
            // bean. The connection always uses HTTPS.
            val serviceConfig = CosXmlServiceConfig.Builder().setRegion(data.region).isHttps(true)
                .builder()
            // A new client is built on every call; nothing is kept between uploads.
            val service = CosXmlSimpleService(context, serviceConfig, credentialProvider)
            // multipart upload for files above 2 MB, sent in 1 MB slices
            val transferConfig = TransferConfig.Builder().setDivisionForUpload(2097152L)
                .setSliceSizeForUpload(1048576L).setForceSimpleUpload(false).build()
            // Turning forced simple upload off lets the 2 MB threshold take effect. For example, a
            // 5 MB file goes up as five 1 MB slices.
            TransferManager(service, transferConfig)
                .upload(data.bucket, data.key, file.absolutePath, null)
        } else {
            null
        }
        // The listener is attached to the task returned by upload, after the upload has already
        // been started.
        task?.setCosXmlResultListener(UploadResultListener(context, this, null))
    }

    /**
     * The defaults of -1 and null are put into the map unchanged; this method does not leave them
     * out.
     */
    fun loadProducts(saleMode: Int = -1, type: Int = -1, partOfMerge: Boolean? = null) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("saleMode", saleMode)
        map.put("type", type)
        map.put("partOfMerge", partOfMerge)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RequestHelper.subscribe(this, 4, 0, RxUtils.compose(repo.api.getProducts(body), "compose(...)"))
    }

    fun loadModule() {
        val repo = getRepository()
        // The map holds one fixed pair, with type given as the string "1". It does not start from
        // RequestHelper.newParams.
        val map = RxUtils.paramsOf("type", "1")
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.getModule(body), "compose(...)").a(ModuleObserver(false, "", this))
    }

    fun checkPayTrade(payTradeNo: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("payTradeNo", payTradeNo)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        // The trade number goes with the observer, so the result can be tied back to the trade
        // that was checked.
        RxUtils.compose(repo.api.checkPayTrade(body), "compose(...)").a(KeyedObserver(payTradeNo, this, 8))
    }

    fun loadOverview() {
        RxUtils.compose(getRepository().api.getOverview(), "compose(...)").a(TaggedObserver(this, 3, 0))
    }

    fun loadTypedPage(page: Int, type: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        // The page size is fixed at 20 here, against 10 in loadList and loadShowList and 15 in the
        // product queries.
        map.put("pageSize", 20)
        map.put("type", type)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.getTypedPage(body), "compose(...)").a(TaggedObserver(this, 8, 0))
    }

    fun updateHeadImage(headImage: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("headImage", headImage)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.updateHeadImage(body), "compose(...)").a(KeyedObserver(this, headImage, 9))
    }

    fun loadConfig() {
        RxUtils.compose(getRepository().api.getConfig(), "compose(...)").a(TaggedObserver(this, 12, 0))
    }

    fun getRepository(): ApiRepository = repositoryLazy.value

    /**
     * position is not sent to the server; only the observer receives it.
     */
    fun postAddress(position: Int, addressId: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("addressId", addressId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.postAddress(body), "compose(...)").a(PositionObserver(this, position, 1))
    }

    fun loadHome() {
        RequestHelper.subscribe(this, 1, 0, RxUtils.compose(getRepository().api.getHome(), "compose(...)"))
    }

    fun loadOrder(context: Context, orderId: Long) {
        val repo = getRepository()
        // This is a plain map rather than RequestHelper.newParams, so orderId is its only entry.
        val map = HashMap<String, Any?>()
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RequestHelper.subscribe(
            this, 3, 0,
            RxUtils.compose(repo.api.getOrder(body), "compose(...)").b(ErrorHandlingTransformer(context, 10))
        )
    }

    /**
     * pageSize comes from the caller here, unlike the methods that fix it.
     */
    fun loadRecords(page: Int, recordType: Int?, pageSize: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", pageSize)
        map.put("recordType", recordType)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RequestHelper.subscribe(this, 5, 0, RxUtils.compose(repo.api.getRecords(body), "compose(...)"))
    }

    fun loadPage(page: Int, pageSize: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", pageSize)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RequestHelper.subscribe(this, 8, 0, RxUtils.compose(repo.api.getPage(body), "compose(...)"))
    }

    fun loadList(page: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", 10)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RequestHelper.subscribe(this, 9, 0, RxUtils.compose(repo.api.getList(body), "compose(...)"))
    }

    /**
     * The whole bean is serialized with the repository's Gson instead of going through a parameter
     * map.
     */
    fun previewDelivery(bean: DeliveryPreviewBean) {
        val repo = getRepository()
        val json = repo.gson.f(bean)
        val body = JsonMediaTypes.create(json)
        RequestHelper.subscribe(this, 10, 0, RxUtils.compose(repo.api.previewDelivery(body), "compose(...)"))
    }

    fun requestOrder(orderId: Long) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.requestOrder(body), "compose(...)").a(OrderObserver(this, orderId))
    }

    fun updateOrder(position: Int, orderId: Long) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.updateOrder(body), "compose(...)").a(PositionObserver(this, position, 2))
    }

    fun queryPayTrade(payTradeNo: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("payTradeNo", payTradeNo)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.queryPayTrade(body), "compose(...)").a(KeyedObserver(payTradeNo, this, 0))
    }

    fun loadRecordPage(page: Int, recordType: Int?, pageSize: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", pageSize)
        map.put("recordType", recordType)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RequestHelper.subscribe(this, 13, 0, RxUtils.compose(repo.api.getRecordPage(body), "compose(...)"))
    }

    fun confirmPayTrade(context: Context, payTradeNo: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("payTradeNo", payTradeNo)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        // The transformer is applied before the observer subscribes, so it handles the response
        // first.
        RxUtils.compose(repo.api.confirmPayTrade(body), "compose(...)")
            .b(ErrorHandlingTransformer(context, 2))
            .a(KeyedObserver(payTradeNo, this, 2))
    }

    /**
     * cancel is both sent in the body and passed to the observer, so the result handler knows
     * which way the toggle went.
     */
    fun toggleProduct(productId: Int, cancel: Boolean) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("productId", productId)
        map.put("cancel", cancel)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.toggleProduct(body), "compose(...)").a(ProductObserver(this, cancel))
    }

    fun loadSortedProducts(page: Int, sortType: Int, type: Int) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("page", page)
        map.put("pageSize", 15)
        map.put("type", type)
        map.put("sortType", sortType)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RequestHelper.subscribe(this, 26, 0, RxUtils.compose(repo.api.getSortedProducts(body), "compose(...)"))
    }

    fun searchProducts(page: Int, keyword: String) {
        val repo = getRepository()
        // The map starts empty rather than from RequestHelper.newParams, so it holds only page,
        // pageSize and keyword.
        val map = HashMap<String, Any?>()
        map.put("page", page)
        map.put("pageSize", 15)
        map.put("keyword", keyword)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RequestHelper.subscribe(this, 27, 0, RxUtils.compose(repo.api.search(body), "compose(...)"))
    }

    fun changeOrder(position: Int, orderId: Long) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.changeOrder(body), "compose(...)").a(PositionObserver(this, position, 4))
    }

    /**
     * orderId is a String here, while the other order calls take a Long.
     */
    fun updateOrderById(position: Int, orderId: String) {
        val repo = getRepository()
        val map = RxUtils.paramsOf("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.updateOrderById(body), "compose(...)").a(PositionObserver(this, position, 5))
    }

    fun checkOrder(orderId: Long) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.checkOrder(body), "compose(...)").a(IndexedObserver(this, 28))
    }

    /**
     * showType and keyword may be null, and they are put into the map as null.
     */
    fun loadShowList(page: Int, showType: Int?, keyword: String?) {
        val repo = getRepository()
        val map = RequestHelper.newParams(repo)
        map.put("pageSize", 10)
        map.put("page", page)
        map.put("showType", showType)
        map.put("keyword", keyword)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RequestHelper.subscribe(this, 29, 0, RxUtils.compose(repo.api.getShowList(body), "compose(...)"))
    }

    /**
     * position and flag are not sent; only orderId goes into the body, and the other two go to the
     * observer.
     */
    fun refreshOrder(context: Context, orderId: Long, position: Int, flag: Boolean) {
        val repo = getRepository()
        val map = HashMap<String, Any?>()
        map.put("orderId", orderId)
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        RxUtils.compose(repo.api.refreshOrder(body), "compose(...)")
            .b(ErrorHandlingTransformer(context, 2))
            .a(OrderRefreshObserver(orderId, position, flag, this))
    }

    /**
     * Three parameter names differ from their body keys. The two coupon ids and addressId go out
     * as selectedDeliveryCouponId, selectedProductCouponId and selectedAddressId.
     */
    fun previewOrder(
        context: Context, itemId: Long, priceId: Long?, preSaleId: Int?, selfPickUp: Boolean, quantity: Int,
        deliveryCouponId: Long?, productCouponId: Long?, addressId: Int?
    ) {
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
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", JsonMediaTypes)
        // This TaggedObserver gets a single tag, unlike the three-argument form used by
        // loadOverview and loadConfig.
        RxUtils.compose(repo.api.previewOrder(body), "compose(...)")
            .b(ErrorHandlingTransformer(context, 2))
            .a(TaggedObserver(this, 1))
    }
}
