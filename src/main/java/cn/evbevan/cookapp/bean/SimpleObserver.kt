/*
 * Reactive Streams subscriber that routes each ResponseResult by its state code. Success data goes
 * to onSuccess, and every other state goes to onFail after a state-specific side effect. A logout
 * state shows the message, clears the user session cache and notifies LoginHelper listeners, while
 * some account states navigate through ARouter. Transport and parsing failures in onError only
 * produce a toast, gated by needToast, and never call onFail. Subclasses override onSuccess and
 * onFail, which do nothing by default.
 */
package cn.evbevan.cookapp.bean

import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import app.common.LoginHelper
import org.json.JSONException
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import session.UserSession
import app.util.ToastUtils

abstract class SimpleObserver(
    val needToast: Boolean = true
) : Subscriber<ResponseResult<*>> {

    override fun onSubscribe(s: Subscription) {
        // Requests unbounded demand at once, so the upstream can emit every item without further
        // request calls.
        s.request(Long.MAX_VALUE)
    }

    override fun onNext(tResponseResult: ResponseResult<*>?) {
        // HTML escaping is disabled so characters such as < and = appear literally in the logged
        // JSON.
        val gson = GsonBuilder().disableHtmlEscaping().create()
        Log.d("observer", gson.toJson(tResponseResult?.data))
        // A null result gives a null state, which falls through to the else branch and calls
        // onFail(null, "").
        when (tResponseResult?.state) {
            REQUEST_SUCCESS -> {
                onSuccess(tResponseResult?.data)
            }
            REQUEST_LOGIN_OUT -> {
                ToastUtils.show(tResponseResult?.msg)
                UserSession.getInstance().cache.clear()
                // Each listener gets onLogout only after the session cache is cleared; null
                // listeners are skipped.
                with(LoginHelper.listeners.iterator()) {
                    forEach { it?.onLogout() }
                }
                onFail(tResponseResult?.state, tResponseResult?.msg ?: "")
            }
            "002126", "002127", "002128" -> {
                if (tResponseResult?.state == "002126") {
                    //需要认证跳转认证页面
                    ARouter.getInstance().build("/user/identity").navigation()
                } else if (tResponseResult?.state == "002128") {
                    //需要进行安全校验
                    ARouter.getInstance().build("/account/safe").navigation()
                }
                // These states toast whatever needToast says, and onFail runs before the toast;
                // "002127" only fails and toasts, with no navigation.
                onFail(tResponseResult?.state, tResponseResult?.msg ?: "")
                ToastUtils.show(tResponseResult?.msg)
            }
            else -> {
                onFail(tResponseResult?.state, tResponseResult?.msg ?: "")
                if (needToast) {
                    ToastUtils.show(tResponseResult?.msg)
                }
            }
        }
    }

    /**
     * With needToast false, the error is swallowed silently, because nothing else happens here.
     */
    override fun onError(e: Throwable) {
        if (needToast) {
            when (e) {
                is ConnectException -> {
                    ToastUtils.show("连接服务器失败")
                }
                is UnknownHostException -> {
                    ToastUtils.show("未知服务器异常")
                }
                is InterruptedIOException -> {
                    ToastUtils.show("连接服务器超时")
                }
                is JSONException, is JsonParseException, is ParseException -> {
                    ToastUtils.show("数据解析出错")
                }
                else -> {
                    ToastUtils.show("未知的网络错误")
                }
            }
        }
    }

    override fun onComplete() {
    }

    open fun onFail(code: String?, msg: String) {

    }

    open fun onSuccess(t: Any?) {

    }

    companion object {
        private const val REQUEST_LOGIN_OUT = "000004"
        private const val REQUEST_SUCCESS = "000000"
    }
}
