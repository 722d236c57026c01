/*
 * Sends the account, notification, binding and sign-in requests and declares LiveData fields for
 * their results. Most methods pass a repository.api call through RxUtils.composed and subscribe a
 * TaggedObserver2 built with this view model and an integer tag. Each of those calls uses a
 * different tag. This class itself never maps a tag to a field. loadNotifications instead uses
 * repository.readMessages with a ViewModelObserver, and saveSettings uses a PaymentObserver. The
 * two methods that take a BaseActivity also add an ErrorHandlingTransformer built with that
 * activity.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import callback.BaseActivity
import app.common.ErrorHandlingTransformer
import app.listeners.RxUtils
import okhttp3.RequestBody
import app.repository.NotificationRepository
import cn.evbevan.cookapp.bean.NotificationSettingBean
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class NotificationViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The JVM getter name is changed so the property's getter does not clash with getRepository
     * below; the NotificationRepository is built lazily on first use.
     */
    @get:JvmName("repositoryValue")
    val repository: NotificationRepository by lazy { NotificationRepository() }

    fun getRepository(): NotificationRepository = repository

    /**
     * Because page has no default but follows the defaulted version, a call that omits version
     * must name page, e.g. loadNotifications(page = 1). On success, ViewModelObserver mode 2
     * writes that page into notificationsLive; failures get only the base handling.
     */
    fun loadNotifications(
        version: Long? = null,
        page: Int,
        type: Int? = null
    ) {
        repository.readMessages(version, type)
            .subscribe(ViewModelObserver<Any?>(this, page, 2))
    }

    /**
     * notificationsLive is the only field here written by ViewModelObserver; it receives the page
     * number, not the messages.
     */
    val notificationsLive = MutableLiveData<Int>()

    fun registerContext(context: BaseActivity<*>) {
        RxUtils.composed(repository.api.register(), "compose(...)")
            .compose(ErrorHandlingTransformer(context, 14))
            .subscribe(TaggedObserver2(this, 1))
    }

    fun verifyCode(code: String) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>("code" to code),
            "toJson(...)",
            RequestBody
        )
        RxUtils.composed(repository.api.verifyCode(body), "compose(...)")
            .subscribe(TaggedObserver2(this, 3))
    }

    fun fetchSettings() {
        RxUtils.composed(repository.api.settings(), "compose(...)")
            .subscribe(TaggedObserver2(this, 4))
    }

    fun saveSettings(setting: NotificationSettingBean) {
        // Unlike the map-based requests, the whole settings bean is serialised by gson and sent
        // with an explicit UTF-8 JSON media type; the same bean goes to PaymentObserver with tag
        // 12.
        val body = repository.gson.toJson(setting).toRequestBody("application/json; charset=utf-8".toMediaType())
        RxUtils.composed(repository.api.saveSettings(body), "compose(...)")
            .subscribe(PaymentObserver(12, this, setting))
    }

    fun fetchMessages(type: Int, version: Long?) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["version"] = version
                this["type"] = type
                this["pageSize"] = 10
            },
            "toJson(...)",
            RequestBody
        )
        RxUtils.composed(repository.api.messages(body), "compose(...)")
            .subscribe(TaggedObserver2(this, 6))
    }


    /**
     * Sends the same fields as fetchMessages (version, type, pageSize 10) and differs only in
     * endpoint and tag; a null version is still put in the map.
     */
    fun fetchPagedMessages(type: Int, version: Long?) {
        val body = RxUtils.jsonBody(
            repository.gson,
            hashMapOf<String, Any?>().apply {
                this["version"] = version
                this["type"] = type
                this["pageSize"] = 10
            },
            "toJson(...)",
            RequestBody
        )
        RxUtils.composed(repository.api.pagedMessages(body), "compose(...)")
            .subscribe(TaggedObserver2(this, 7))
    }

    fun fetchUnreadCount() {
        RxUtils.composed(repository.api.unreadCount(), "compose(...)")
            .subscribe(TaggedObserver2(this, 12))
    }

    /**
     * No method of this class assigns these fields; it only declares them.
     */
    val unreadLive = MutableLiveData<Any?>()
    val codeLive = MutableLiveData<Any?>()
    val settingsLive = MutableLiveData<Any?>()
    val saveLive = MutableLiveData<Any?>()
    val messagesLive = MutableLiveData<Any?>()
    val pagedMessagesLive = MutableLiveData<Any?>()
    val contextLive = MutableLiveData<Any?>()


    /** Alipay authorisation info for binding the buyer account. */
    fun requestAuthInfo(context: BaseActivity<*>) {
        RxUtils.composed(repository.api.prepareAlipayBind(), "compose(...)")
            .compose(ErrorHandlingTransformer(context, 14))
            .subscribe(TaggedObserver2(this, 0))
    }

    /** Binds the buyer Alipay account with the authorisation code. */
    fun verifyAuthCode(code: String) {
        val body = RxUtils.jsonBody(repository.gson, hashMapOf<String, Any?>("code" to code), "toJson(...)", RequestBody)
        RxUtils.composed(repository.api.doAlipayBind(body), "compose(...)")
            .subscribe(TaggedObserver2(this, 2))
    }

    fun getAnnouncementData(id: Int) {
        val body = RxUtils.jsonBody(repository.gson, hashMapOf<String, Any?>("id" to id), "toJson(...)", RequestBody)
        RxUtils.composed(repository.api.getAnnouncement(body), "compose(...)")
            .subscribe(TaggedObserver2(this, 5))
    }

    fun getCurrentSettings() {
        RxUtils.composed(repository.api.getNotifySettings(), "compose(...)")
            .subscribe(TaggedObserver2(this, 8))
    }

    /** Signs in for today. */
    fun loadActivityList() {
        RxUtils.composed(repository.api.signIn(), "compose(...)")
            .subscribe(TaggedObserver2(this, 9))
    }

    /** Takes the reward of the sign-in streak. */
    fun refreshSignInCount() {
        RxUtils.composed(repository.api.getSignReward(), "compose(...)")
            .subscribe(TaggedObserver2(this, 11))
    }
}
