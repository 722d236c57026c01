/*
 * Sends the futures-trading requests and publishes their results through LiveData fields. Each
 * request method puts its parameters in a map and hands it to RxUtils.jsonBody with the
 * repository's gson. It then passes the matching repository.api call through RxUtils.composed and
 * subscribes a TradeObserver or ViewModelObserver. That observer's integer mode decides which
 * field of this view model receives the result, so each method's mode must stay paired with the
 * branches in those observer classes. Paged requests fix pageSize at 10 and pass page through as
 * given.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.common.ErrorHandlingTransformer
import app.listeners.RxUtils
import okhttp3.RequestBody
import app.repository.FuturesRepository
import cn.evbevan.cookapp.bean.OrderListBean
import cn.evbevan.cookapp.bean.OrderListItem

class FuturesViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The JVM getter name is changed so the property's getter does not clash with the explicit
     * getRepository function; the FuturesRepository is built on first access and then reused by
     * every request.
     */
    @get:JvmName("repositoryValue")
    val repository: FuturesRepository by lazy { FuturesRepository() }

    fun repository(): FuturesRepository = repository

    fun getRepository(): FuturesRepository = repository

    /**
     * Mode 10 makes TradeObserver put a non-null OrderListBean in orderDetailLive, which
     * orderListLive maps to its data list with null entries dropped, e.g. [a, null, b] becomes [a,
     * b]; a failure leaves orderDetailLive unchanged.
     */
    fun loadOrders(page: Int) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["page"] = page
                this["pageSize"] = 10
            },
            "toJson(...)",
            RequestBody
        )
        RxUtils.composed(repository.api.orders(body), "compose(...)")
            .subscribe(TradeObserver(this, 10))
    }

    /**
     * Mode 11 is one of TradeObserver's list modes: the page goes to tradeListLive, and a failure
     * or error sets it to null. A null keyword is still put in the map under keyword.
     */
    fun searchTrades(
        page: Int,
        futuresType: Int,
        keyword: String?,
    ) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["page"] = page
                this["futuresStatus"] = futuresType
                this["keyword"] = keyword
                this["pageSize"] = 10
            },
            "toJson(...)",
            RequestBody
        )

        RxUtils.composed(repository.api.searchTrades(body), "compose(...)")
            .subscribe(TradeObserver(this, 11))
    }

    /**
     * ViewModelObserver mode 0 writes page to cancelResultLive only when the call fails or errors;
     * a success gets only the base SimpleObserver handling.
     */
    fun cancelFutures(futuresId: Long, page: Int, confirm: Boolean) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["futuresId"] = futuresId

                this["cancel"] = confirm
            },
            "toJson(...)",
            RequestBody
        )
        RxUtils.composed(repository.api.cancelFutures(body), "compose(...)")
            .subscribe(ViewModelObserver<Any?>(this, page, 0))
    }

    /**
     * Mode 2 puts a non-null PreTradeBean in preTradeLive; a failure with code 003018 sets it to
     * null, and other failures leave it unchanged.
     */
    fun queryFutures(orderId: Long) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply { this["futuresId"] = orderId },
            "toJson(...)",
            RequestBody
        )
        RxUtils.composed(repository.api.queryFutures(body), "compose(...)")
            .subscribe(TradeObserver(this, 2))
    }

    /**
     * Mode 8 shares TradeObserver's check-result branch with mode 3, so a non-null BuyBean lands
     * in buyLive.
     */
    fun queryOrder(futuresOrderId: Long) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["futuresOrderId"] = futuresOrderId
            },
            "toJson(...)",
            RequestBody
        )
        RxUtils.composed(repository.api.queryOrder(body), "compose(...)")
            .subscribe(TradeObserver(this, 8))
    }

    fun payFutures(context: Context,futuresId: Long, page: Int) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply { this["futuresId"] = futuresId },
            "toJson(...)",
            RequestBody
        )
        // The ErrorHandlingTransformer is applied after RxUtils.composed and gets the caller's
        // context; on success ViewModelObserver mode 1 writes page to cancelLive.
        RxUtils.composed(repository.api.payFutures(body), "compose(...)")
            .compose(ErrorHandlingTransformer(context, 14))
            .subscribe(ViewModelObserver<Any?>(this, page, 1))
    }

    /**
     * cancelLive and cancelResultLive carry the page number passed to payFutures/deleteTrade or
     * cancelFutures, successLive only ever receives true, and the other fields hold the response
     * bean cast by TradeObserver.
     */
    val successLive = MutableLiveData<Boolean>()
    val cancelLive = MutableLiveData<Int>()
    val buyLive = MutableLiveData<Any>()
    val preTradeLive = MutableLiveData<Any?>()
    val cancelResultLive = MutableLiveData<Int>()
    val orderDetailLive = MutableLiveData<Any?>()
    val tradeListLive = MutableLiveData<Any?>()
    val confirmLive = MutableLiveData<Any>()
    val tradeItemLive = MutableLiveData<Any>()

    /** The futures/order/prepare result as the trade card screen reads it. */
    val failLive: MutableLiveData<Any?>
        get() = preTradeLive

    /** The transfer market settings. */
    val configLive: MutableLiveData<Any>
        get() = confirmLive

    /** The orders of loadOrders that can be put up for transfer. */
    val orderListLive: LiveData<List<OrderListItem>?> = orderDetailLive.map { (it as OrderListBean?)?.data?.filterNotNull() }

    /** A market listing by its futuresId; tradeItemLive gets it. */
    fun getCurFutures(futuresId: Long) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply { this["futuresId"] = futuresId },
            "toJson(...)",
            RequestBody
        )
        // Modes 9 here and 6 in getTradeDetail both go through TradeObserver.onOrderConfirm, so
        // the later of the two responses is what tradeItemLive holds.
        RxUtils.composed(repository.api.getFuturesMarketItem(body), "compose(...)")
            .subscribe(TradeObserver(this, 9))
    }

    /** A transfer order by its id or trade number; tradeItemLive gets it. */
    fun getTradeDetail(futuresOrderId: Long, tradeNo: String?) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["futuresOrderId"] = futuresOrderId
                this["tradeNo"] = tradeNo
            },
            "toJson(...)",
            RequestBody
        )
        RxUtils.composed(repository.api.getFuturesOrder(body), "compose(...)")
            .subscribe(TradeObserver(this, 6))
    }

    /** Takes the user's own listing off the market. */
    fun deleteTrade(context: Context, futuresId: Long, page: Int) = payFutures(context, futuresId, page)

    /** The user's own listings in one futuresStatus (0 on sale, 2 withdrawn); tradeListLive gets the page. */
    fun loadMySales(page: Int, futuresStatus: Int) {
        // loadMySales, loadSellerOrders, loadBuyerOrders and loadFavorites use list modes 0, 1, 4
        // and 12, which all write tradeListLive, so a page from one request replaces whatever
        // another put there.
        RxUtils.composed(repository.api.listMySales(listBody(page, "futuresStatus", futuresStatus)), "compose(...)")
            .subscribe(TradeObserver(this, 0))
    }

    /** Transfer orders on the user's listings in one orderStatus (0 unpaid, 1 paid, 2 closed). */
    fun loadSellerOrders(page: Int, orderStatus: Int) {
        RxUtils.composed(repository.api.listSellerOrders(listBody(page, "orderStatus", orderStatus)), "compose(...)")
            .subscribe(TradeObserver(this, 1))
    }

    /** Transfer orders the user bought, in one orderStatus (0 unpaid, 1 paid, 2 closed). */
    fun loadBuyerOrders(page: Int, orderStatus: Int) {
        RxUtils.composed(repository.api.listBuyerOrders(listBody(page, "orderStatus", orderStatus)), "compose(...)")
            .subscribe(TradeObserver(this, 4))
    }

    /** The listings the user favourited, in one futuresStatus (0 on sale, 1 sold, 2 withdrawn). */
    fun loadFavorites(page: Int, futuresStatus: Int) {
        RxUtils.composed(repository.api.listFavoriteFutures(listBody(page, "futuresStatus", futuresStatus)), "compose(...)")
            .subscribe(TradeObserver(this, 12))
    }

    /**
     * For listBody(2, "orderStatus", 1) the map holds page 2, orderStatus 1 and pageSize 10 before
     * going to RxUtils.jsonBody.
     */
    private fun listBody(page: Int, statusKey: String, status: Int) = RxUtils.jsonBody(
        repository.gson,
        hashMapOf<String, Any?>().apply {
            this["page"] = page
            this[statusKey] = status
            this["pageSize"] = 10
        },
        "toJson(...)",
        RequestBody
    )
}
