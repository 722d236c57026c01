/*
 * Declares the Alipay binding, notification and daily sign-in endpoints. Each one POSTs to a path
 * under the Retrofit base URL and returns a cold Flowable of ResponseResult. Alipay binding has
 * parallel pairs for the buyer and the seller: a no-argument prepare call that yields AuthInfo,
 * and a do call that sends the caller's body.
 */
package api

import retrofit2.http.Body
import retrofit2.http.POST

import cn.evbevan.cookapp.bean.AliBindInfo
import cn.evbevan.cookapp.bean.AuthInfo
import cn.evbevan.cookapp.bean.NotificationBean
import cn.evbevan.cookapp.bean.NotificationDetailBean
import cn.evbevan.cookapp.bean.NotificationSettingBean
import cn.evbevan.cookapp.bean.NotificationUnReadBean
import cn.evbevan.cookapp.bean.ResponseResult
import cn.evbevan.cookapp.bean.SignInfoBean

import io.reactivex.Flowable

import okhttp3.RequestBody

interface NotificationApi {

    @POST("wallet/alipay/seller/method")
    fun settings(): Flowable<ResponseResult<AliBindInfo?>>

    @POST("wallet/alipay/bind/prepare")
    fun prepareAlipayBind(): Flowable<ResponseResult<AuthInfo?>>

    @POST("wallet/alipay/seller/bind/prepare")
    fun register(): Flowable<ResponseResult<AuthInfo?>>

    @POST("wallet/alipay/bind/do")
    fun doAlipayBind(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("wallet/alipay/seller/bind/do")
    fun verifyCode(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("notify/settings/get")
    fun getNotifySettings(): Flowable<ResponseResult<NotificationSettingBean>>

    @POST("notify/settings/update")
    fun saveSettings(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    /**
     * The personal and public message lists share NotificationBean, differing only in path.
     */
    @POST("notify/list")
    fun messages(@Body body: RequestBody?): Flowable<ResponseResult<NotificationBean?>>

    @POST("notify/public/list")
    fun pagedMessages(@Body body: RequestBody?): Flowable<ResponseResult<NotificationBean?>>

    /**
     * Unread counts come back as a nullable list of NotificationUnReadBean rather than as a single
     * number.
     */
    @POST("notify/unread/count")
    fun unreadCount(): Flowable<ResponseResult<List<NotificationUnReadBean>?>>

    @POST("notify/done")
    fun markNotifyDone(@Body body: RequestBody?): Flowable<ResponseResult<Any?>>

    @POST("notify/announce/get")
    fun getAnnouncement(@Body body: RequestBody?): Flowable<ResponseResult<NotificationDetailBean?>>


    /**
     * Sign-in info, signing in and taking the sign reward all decode to SignInfoBean, and only the
     * info call declares it nullable.
     */
    @POST("points/user/sign/info")
    fun getSignInfo(): Flowable<ResponseResult<SignInfoBean?>>

    @POST("points/user/sign")
    fun signIn(): Flowable<ResponseResult<SignInfoBean>>

    @POST("points/user/sign/reward/get")
    fun getSignReward(): Flowable<ResponseResult<SignInfoBean>>
}
