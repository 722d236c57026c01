/*
 * Declares the futures-trading endpoints: trade config, lists of seller, buyer, own-sale and
 * favourite orders, market search and lookup, and the prepare, create, pay and cancel steps of an
 * order. Each method that takes a RequestBody posts the caller's body as given. Each method
 * returns a cold Flowable that issues the request once per subscription. All list endpoints decode
 * to MyTradeListBean and both single lookups decode to MyTradeListItem, so one model covers each
 * group.
 */
package api

import retrofit2.http.Body
import retrofit2.http.POST

import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.MyTradeListBean
import cn.evbevan.cookapp.bean.MyTradeListItem
import cn.evbevan.cookapp.bean.OrderListBean
import cn.evbevan.cookapp.bean.PreTradeBean
import cn.evbevan.cookapp.bean.ResponseResult
import cn.evbevan.cookapp.bean.TradeConfigBean

import io.reactivex.Flowable

import okhttp3.RequestBody

interface FuturesApi {

    @POST("futures/config/get")
    fun trendQuoteFlow(): Flowable<ResponseResult<TradeConfigBean?>>

    /**
     * The seller, buyer, own-sale, favourite and market-search lists all yield MyTradeListBean and
     * differ only in path.
     */
    @POST("futures/seller/order/list")
    fun listSellerOrders(@Body body: RequestBody?): Flowable<ResponseResult<MyTradeListBean?>>


    @POST("futures/buyer/order/list")
    fun listBuyerOrders(@Body body: RequestBody?): Flowable<ResponseResult<MyTradeListBean?>>

    @POST("futures/my/sale/list")
    fun listMySales(@Body body: RequestBody?): Flowable<ResponseResult<MyTradeListBean?>>

    /**
     * Posts to futures/my/sale/disable and returns an untyped Any? payload, so callers get only
     * the ResponseResult wrapper to inspect.
     */
    @POST("futures/my/sale/disable")
    fun payFutures(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("futures/order/cancel")
    fun tradeDetail(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("futures/order/get")
    fun getFuturesOrder(@Body body: RequestBody?): Flowable<ResponseResult<MyTradeListItem?>>

    @POST("futures/order/pay/create")
    fun queryOrder(@Body body: RequestBody?): Flowable<ResponseResult<BuyBean?>>

    @POST("futures/market/favorite")
    fun cancelFutures(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("futures/my/favorite/list")
    fun listFavoriteFutures(@Body body: RequestBody?): Flowable<ResponseResult<MyTradeListBean?>>

    @POST("futures/market/list")
    fun searchTrades(@Body body: RequestBody?): Flowable<ResponseResult<MyTradeListBean?>>

    @POST("futures/mall/order/available/list")
    fun orders(@Body body: RequestBody?): Flowable<ResponseResult<OrderListBean?>>

    @POST("futures/order/create")
    fun prepareTrade(@Body body: RequestBody?): Flowable<ResponseResult<BuyBean?>>

    /**
     * Posts to futures/order/prepare and yields PreTradeBean, while futures/order/create and
     * futures/order/pay/create both yield BuyBean.
     */
    @POST("futures/order/prepare")
    fun queryFutures(@Body body: RequestBody?): Flowable<ResponseResult<PreTradeBean?>>

    @POST("futures/submit")
    fun sellOrder(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("futures/market/futures/get")
    fun getFuturesMarketItem(@Body body: RequestBody?): Flowable<ResponseResult<MyTradeListItem?>>
}
