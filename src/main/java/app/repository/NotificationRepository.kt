package app.repository

import api.NotificationApi
import app.common.ApiServiceFactory
import app.listeners.RxUtils
import cn.evbevan.cookapp.bean.ResponseResult
import com.google.gson.Gson
import io.reactivex.Flowable
import okhttp3.RequestBody

/**
 * Notifications, sign-in and Alipay binding repository.
 */
class NotificationRepository {
    val api: NotificationApi =
        ApiServiceFactory.createService(NotificationApi::class.java, ApiServiceFactory.baseUrl) as NotificationApi
    val gson: Gson = Gson()

    /**
     * Marks notification id (the list's version cursor of that item) as read; type is sent as
     * given, null when the caller has none.
     */
    fun readMessages(version: Long?, type: Int?): Flowable<ResponseResult<Any?>> {
        val params = HashMap<String, Any?>()
        params["id"] = version
        params["type"] = type
        val body = RxUtils.jsonBody(gson, params, "toJson(...)", RequestBody)
        return RxUtils.compose(api.markNotifyDone(body), "compose(...)")
    }

    /** A push notification that was opened is reported as read. */
    fun reportOpened(id: Long, type: Int?): Flowable<ResponseResult<Any?>> = readMessages(id, type)
}
