/*
 * Declares the Retrofit endpoints for agreement config, phone-code login and account deletion.
 * Each method POSTs to a path under the Retrofit base URL and returns a cold Flowable that sends
 * the request once per subscription.
 */
package api

import retrofit2.http.Body
import retrofit2.http.POST

import cn.evbevan.cookapp.bean.AgreementInfoBean
import cn.evbevan.cookapp.bean.LoginBean
import cn.evbevan.cookapp.bean.ResponseResult
import cn.evbevan.cookapp.bean.VerificationBean

import io.reactivex.Flowable

import okhttp3.RequestBody

interface AccountApi {

    @POST("config/agreement/list")
    fun loadConfig(): Flowable<ResponseResult<AgreementInfoBean>>

    @POST("account/phone/code/send")
    fun sendCode(@Body body: RequestBody?): Flowable<ResponseResult<VerificationBean>>

    @POST("account/phone/code/login")
    fun login(@Body body: RequestBody?): Flowable<ResponseResult<LoginBean>>


    /**
     * Posts to account/delete, which is a different path from account/security/logout used by
     * MainApi.logout.
     */
    @POST("account/delete")
    fun logout(): Flowable<ResponseResult<Any?>>
}
