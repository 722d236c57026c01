/*
 * Declares the app's wider server calls: profile and levels, wallet balances and top-ups, face
 * certification, and mall browsing and checkout. It also covers egg and backpack orders with
 * delivery and merging, points, addresses, settings and a raw file download. Every method except
 * downloadFile POSTs to a path under the Retrofit base URL and wraps its payload in
 * ResponseResult. Each call returns a cold Flowable that performs the request once per
 * subscription. Several flows reuse the same payload types: PreviewOrderBean for previews, BuyBean
 * for purchases and JPayResult for payment results.
 */
package api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

import cn.evbevan.cookapp.bean.AddressItem
import cn.evbevan.cookapp.bean.BagListBean
import cn.evbevan.cookapp.bean.BalanceBean
import cn.evbevan.cookapp.bean.BannerInfoBean
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.CheckVersionBean
import cn.evbevan.cookapp.bean.CouponListBean
import cn.evbevan.cookapp.bean.DeliveryApplyListBean
import cn.evbevan.cookapp.bean.DeliveryDetailBean
import cn.evbevan.cookapp.bean.H5Bean
import cn.evbevan.cookapp.bean.JPayResult
import cn.evbevan.cookapp.bean.MallListBean
import cn.evbevan.cookapp.bean.ModelCategoryBean
import cn.evbevan.cookapp.bean.ModelPreviewBean
import cn.evbevan.cookapp.bean.ModelPreviewData
import cn.evbevan.cookapp.bean.OrderListBean
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.PointBean
import cn.evbevan.cookapp.bean.PreviewOrderBean
import cn.evbevan.cookapp.bean.QiNiuBean
import cn.evbevan.cookapp.bean.RechargeAmountBean
import cn.evbevan.cookapp.bean.ResponseResult
import cn.evbevan.cookapp.bean.Reward
import cn.evbevan.cookapp.bean.ScenesBean
import cn.evbevan.cookapp.bean.SkuInfoBean
import cn.evbevan.cookapp.bean.UserInfoBean
import cn.evbevan.cookapp.bean.VipBean

import io.reactivex.Flowable

import okhttp3.RequestBody
import okhttp3.ResponseBody

interface MainApi {

    /**
     * Posts to account/info/get and declares UserInfoBean non-null, whereas getConfig at
     * account/setting/get declares the same bean nullable.
     */
    @POST("account/info/get")
    fun requestCoupon(): Flowable<ResponseResult<UserInfoBean>>

    /**
     * Head image and nickname changes post to review endpoints and return no typed payload.
     */
    @POST("account/info/headImage/review")
    fun updateHeadImage(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("account/info/nickname/review")
    fun updateNickname(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("account/level/get")
    fun getVipRewards(): Flowable<ResponseResult<VipBean>>

    /**
     * Face certification uses two posts: the prepare call yields a String payload and the result
     * call yields an Int payload.
     */
    @POST("wallet/face/certify/prepare")
    fun certifyIdentity(@Body body: RequestBody?): Flowable<ResponseResult<String?>>

    @POST("wallet/face/certify/result")
    fun getFaceCertifyResult(@Body body: RequestBody?): Flowable<ResponseResult<Int?>>

    /**
     * The account-level reward claim and the egg-level claim (renewVip) both decode to Reward. The
     * matching level lookups, getVipRewards and getTypeRewards, both return VipBean.
     */
    @POST("account/level/reward/take")
    fun subscribeVip(@Body body: RequestBody?): Flowable<ResponseResult<Reward>>

    /**
     * wallet/balance and wallet/eggBalance share BalanceBean, so one model serves both balances.
     */
    @POST("wallet/balance")
    fun getRecords(@Body body: RequestBody?): Flowable<ResponseResult<BalanceBean?>>

    @POST("wallet/eggBalance")
    fun getRecordPage(@Body body: RequestBody?): Flowable<ResponseResult<BalanceBean?>>

    @POST("wallet/topup/menu2")
    fun packageList(@Body body: RequestBody?): Flowable<ResponseResult<RechargeAmountBean>>

    @POST("egg/level/get")
    fun getTypeRewards(): Flowable<ResponseResult<VipBean>>

    @POST("egg/level/reward/take")
    fun renewVip(@Body body: RequestBody?): Flowable<ResponseResult<Reward>>

    /**
     * Top-up preparation returns BuyBean, the same payload as the mall, egg, backpack-delivery and
     * futures purchase calls.
     */
    @POST("wallet/topup/prepare")
    fun recharge(@Body body: RequestBody?): Flowable<ResponseResult<BuyBean?>>


    @POST("mall/product/type/list")
    fun homeTabs(): Flowable<ResponseResult<List<ModelCategoryBean>>>

    /**
     * The product list, search, recommendations and favourites all decode to ModelPreviewBean.
     * Only the list and search calls declare it non-null.
     */
    @POST("mall/product/list")
    fun getSortedProducts(@Body body: RequestBody?): Flowable<ResponseResult<ModelPreviewBean>>

    /**
     * This search and the no-argument search at mall/product/search/recommend are Kotlin
     * overloads, told apart only by the body parameter.
     */
    @POST("mall/product/search")
    fun search(@Body body: RequestBody?): Flowable<ResponseResult<ModelPreviewBean>>

    @POST("mall/product/recommend")
    fun getOverview(): Flowable<ResponseResult<ModelPreviewBean?>>

    @POST("mall/coupon/list")
    fun getList(@Body body: RequestBody?): Flowable<ResponseResult<CouponListBean>>

    @POST("mall/user/favorite/list")
    fun getPage(@Body body: RequestBody?): Flowable<ResponseResult<ModelPreviewBean?>>

    @POST("mall/user/favorite/remove")
    fun toggleProduct(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("mall/product/get")
    fun getMallProduct(@Body body: RequestBody?): Flowable<ResponseResult<ModelPreviewData>>


    /**
     * The order preview, tail preview and payment-info calls share PreviewOrderBean. The buy,
     * tail-buy and pay calls share BuyBean.
     */
    @POST("mall/product/order/preview")
    fun previewOrder(@Body body: RequestBody?): Flowable<ResponseResult<PreviewOrderBean?>>

    @POST("mall/product/order/tail/preview")
    fun previewMallTailOrder(@Body body: RequestBody?): Flowable<ResponseResult<PreviewOrderBean?>>

    @POST("mall/product/buy")
    fun buyMallProduct(@Body body: RequestBody?): Flowable<ResponseResult<BuyBean?>>

    @POST("mall/order/payment/info")
    fun refreshOrder(@Body body: RequestBody?): Flowable<ResponseResult<PreviewOrderBean>>

    /**
     * The mall, egg and backpack pay-result calls (queryPayTrade, confirmPayTrade, checkPayTrade)
     * all return a nullable JPayResult.
     */
    @POST("mall/order/pay/result")
    fun queryPayTrade(@Body body: RequestBody?): Flowable<ResponseResult<JPayResult?>>

    @POST("mall/order/pay")
    fun payOrder(@Body body: RequestBody?): Flowable<ResponseResult<BuyBean?>>

    @POST("mall/product/order/tail/buy")
    fun buyMallTailOrder(@Body body: RequestBody?): Flowable<ResponseResult<BuyBean?>>

    @POST("mall/product/order/tail/cancel")
    fun postOrderUpdate(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>


    /**
     * Theme and banner lists declare the list itself nullable, so callers must handle a null
     * payload as well as an empty list.
     */
    @POST("config/theme/list")
    fun loadScenes(): Flowable<ResponseResult<List<ScenesBean>?>>

    @POST("config/banner/list")
    fun homeBanners(): Flowable<ResponseResult<List<BannerInfoBean>?>>

    /**
     * Posts to config/tencent/token but decodes the payload into QiNiuBean.
     */
    @POST("config/tencent/token")
    fun getModule(@Body body: RequestBody?): Flowable<ResponseResult<QiNiuBean?>>

    /**
     * The mall order list and the single-order lookup (checkOrder) use OrderListBean and
     * OrderListItem. Pickup returns a String payload, while confirm, cancel and delete return
     * none.
     */
    @POST("mall/order/list")
    fun getShowList(@Body body: RequestBody?): Flowable<ResponseResult<OrderListBean>>

    @POST("mall/order/get")
    fun checkOrder(@Body body: RequestBody?): Flowable<ResponseResult<OrderListItem>>

    @POST("mall/order/pickup")
    fun orderRequest(@Body body: RequestBody?): Flowable<ResponseResult<String?>>

    @POST("mall/order/confirm")
    fun updateOrder(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("mall/order/cancel")
    fun postOrderRequest(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("mall/order/delete")
    fun updateOrderById(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("egg/order/preview")
    fun previewEggOrder(@Body body: RequestBody?): Flowable<ResponseResult<PreviewOrderBean?>>
    /**
     * Egg orders use the same preview, buy and pay-result trio as the mall, with the same payload
     * types.
     */
    @POST("egg/order/buy")
    fun buyEggOrder(@Body body: RequestBody?): Flowable<ResponseResult<BuyBean?>>

    @POST("egg/order/pay/result")
    fun confirmPayTrade(@Body body: RequestBody?): Flowable<ResponseResult<JPayResult?>>

    @POST("mall/product/search/recommend")
    fun search(): Flowable<ResponseResult<List<String?>?>>


    // Streams the raw body of the given absolute URL
    @GET
    @Streaming
    fun downloadFile(@Url url: String?): Flowable<ResponseBody?>

    @POST("share/decode")
    fun decode(@Body body: RequestBody?): Flowable<ResponseResult<H5Bean?>>

    /**
     * The backpack order list and the mergeable list both decode to DeliveryApplyListBean. The
     * item list returns a MutableList of SkuInfoBean that callers can edit in place.
     */
    @POST("backpack/order/list")
    fun appMUserJsonOrderV13List(@Body body: RequestBody?): Flowable<ResponseResult<DeliveryApplyListBean>>

    @POST("backpack/order/item/list")
    fun getOrder(@Body body: RequestBody?): Flowable<ResponseResult<MutableList<SkuInfoBean>>>

    @POST("backpack/order/detail")
    fun getBackpackOrderDetail(@Body body: RequestBody?): Flowable<ResponseResult<DeliveryDetailBean>>

    @POST("backpack/order/pay/result")
    fun checkPayTrade(@Body body: RequestBody?): Flowable<ResponseResult<JPayResult?>>

    @POST("backpack/order/pay/cancel")
    fun requestOrder(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("backpack/order/delivery/cancel")
    fun changeOrder(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    /**
     * Delivery takes two posts: apply returns a PreviewOrderBean like the checkout previews, and
     * submit returns a BuyBean like the purchases.
     */
    @POST("backpack/product/delivery/apply")
    fun previewDelivery(@Body body: RequestBody?): Flowable<ResponseResult<PreviewOrderBean?>>

    @POST("backpack/product/delivery/submit")
    fun submitBackpackDelivery(@Body body: RequestBody?): Flowable<ResponseResult<BuyBean?>>

    /**
     * The target list and the full backpack product list share BagListBean.
     */
    @POST("backpack/product/target/list")
    fun getTypedPage(@Body body: RequestBody?): Flowable<ResponseResult<BagListBean>>

    @POST("backpack/merge/list")
    fun listMergeableBackpack(@Body body: RequestBody?): Flowable<ResponseResult<DeliveryApplyListBean>>

    @POST("backpack/product/merge")
    fun mergeBackpackProducts(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("backpack/product/list")
    fun getProducts(@Body body: RequestBody?): Flowable<ResponseResult<BagListBean>>

    /**
     * The points goods list decodes to MallListBean, and an exchange returns PointBean.
     */
    @POST("points/product/list")
    fun getMallGoods(@Body body: RequestBody?): Flowable<ResponseResult<MallListBean>>

    @POST("points/product/exchange")
    fun exchangePoints(@Body body: RequestBody?): Flowable<ResponseResult<PointBean>>

    @POST("notify/token/bind")
    fun bindNotifyToken(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    /**
     * Posts to config/version/check and returns a nullable CheckVersionBean.
     */
    @POST("config/version/check")
    fun requestSetting(): Flowable<ResponseResult<CheckVersionBean?>>

    @POST("account/setting/invite/reward/take")
    fun getPersonInfo(): Flowable<ResponseResult<Any?>>

    /**
     * Posts to account/security/logout, a different path from AccountApi.logout at account/delete.
     */
    @POST("account/security/logout")
    fun logout(): Flowable<ResponseResult<Any?>>


    @POST("account/setting/inviteCode/set")
    fun bindInviteCode(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("account/feedback/submit")
    fun submitFeedback(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>


    /**
     * The address list declares the list nullable. Add, update, delete and set-default each post
     * the caller's body and return no typed payload.
     */
    @POST("account/address/list")
    fun getHome(): Flowable<ResponseResult<List<AddressItem>?>>

    @POST("account/address/add")
    fun addAddress(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("account/address/update")
    fun updateAddress(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("account/address/delete")
    fun postAddress(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("account/address/default/set")
    fun setDefaultAddress(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("account/setting/get")
    fun getConfig(): Flowable<ResponseResult<UserInfoBean?>>
}
