package app.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.common.ErrorHandlingTransformer
import app.listeners.RxUtils
import app.network.JsonMediaTypes
import app.repository.FuturesRepository

class FuturesViewModel(application: Application) : BaseViewModel(application) {
    val repository: FuturesRepository by lazy { FuturesRepository() }

    /**
     * Mode 10 casts the response to OrderListBean for orderDetailLive, even though the request is
     * paged.
     */
    fun loadOrders(page: Int) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["page"] = page
                this["pageSize"] = 10
            },
            "toJson(...)",
            JsonMediaTypes
        )
        RxUtils.composed(repository.api.orders(body), "compose(...)")
            .subscribe(TradeObserver(this, 10))
    }

    /**
     * futuresType is sent under "futuresStatus". keyword may be null. Mode 11 fills tradeListLive
     * and posts null on error.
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
            JsonMediaTypes
        )

        RxUtils.composed(repository.api.searchTrades(body), "compose(...)")
            .subscribe(TradeObserver(this, 11))
    }

    /**
     * On failure, ViewModelObserver mode 0 posts page to cancelResultLive. Success goes to
     * SimpleObserver's default and nothing is posted here. page itself is not sent.
     */
    fun cancelFutures(futuresId: Long, page: Int, confirm: Boolean) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["futuresId"] = futuresId

                // The server's "cancel" flag carries confirm.
                this["cancel"] = confirm
            },
            "toJson(...)",
            JsonMediaTypes
        )
        RxUtils.composed(repository.api.cancelFutures(body), "compose(...)")
            .subscribe(ViewModelObserver<Any?>(this, page, 0))
    }

    /**
     * orderId goes out as "futuresId". Mode 2 routes the reply to preTradeLive.
     */
    fun queryFutures(orderId: Long) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply { this["futuresId"] = orderId },
            "toJson(...)",
            JsonMediaTypes
        )
        RxUtils.composed(repository.api.queryFutures(body), "compose(...)")
            .subscribe(TradeObserver(this, 2))
    }

    /**
     * Mode 8 casts the reply to BuyBean and posts it to buyLive.
     */
    fun queryOrder(futuresOrderId: Long) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["futuresOrderId"] = futuresOrderId
            },
            "toJson(...)",
            JsonMediaTypes
        )
        RxUtils.composed(repository.api.queryOrder(body), "compose(...)")
            .subscribe(TradeObserver(this, 8))
    }

    /**
     * context is only used by ErrorHandlingTransformer. On success mode 1 posts page to
     * cancelLive.
     */
    fun payFutures(context: Context,futuresId: Long, page: Int) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply { this["futuresId"] = futuresId },
            "toJson(...)",
            JsonMediaTypes
        )
        RxUtils.composed(repository.api.payFutures(body), "compose(...)")
            .compose(ErrorHandlingTransformer(context, 14))
            .subscribe(ViewModelObserver<Any?>(this, page, 1))
    }

    val successLive = MutableLiveData<Boolean>()
    val cancelLive = MutableLiveData<Int>()
    val buyLive = MutableLiveData<Any>()
    val preTradeLive = MutableLiveData<Any?>()
    val cancelResultLive = MutableLiveData<Int>()
    val orderDetailLive = MutableLiveData<Any?>()
    val tradeListLive = MutableLiveData<Any?>()
    val confirmLive = MutableLiveData<Any>()
    val tradeItemLive = MutableLiveData<Any>()
}
