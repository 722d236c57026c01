/*
 * Handles results for the payout binding screen by mode. Mode 0 marks the user as seller
 * Alipay-bound, caches that user and updates the title and subtitle views. Any other mode takes an
 * AuthInfo and runs the Alipay authorization on the IO dispatcher. It then parses the returned
 * key=value string and sends its auth_code to the view model for verification.
 */
package app.callback

import android.text.TextUtils
import android.view.View
import cn.evbevan.cookapp.activity.PayOutBindActivity
import cn.evbevan.cookapp.bean.AuthInfo
import cn.evbevan.cookapp.bean.PayResult
import com.alipay.sdk.app.AuthTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.UserSession

class PayOutBindCallback(
    private val activity: PayOutBindActivity,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when(mode) {
            0 -> {
                activity.userInfo?.sellerAlipayBind = true
                // Rewrites the cached "user_info" entry so later session reads see
                // sellerAlipayBind set; a null userInfo is put as null.
                UserSession.instance().cache.put("user_info", activity.userInfo)
                activity.binding.titleView.visibility = View.VISIBLE
                activity.binding.subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            else -> {
                val authInfo = result as AuthInfo?
                CoroutineScope(Dispatchers.Main).launch {
                    // 调起授权
                    val authResult = withContext(Dispatchers.IO) {
                        val authTask = AuthTask(activity)
                        // authInfo!! throws if the result passed in was null; the call blocks
                        // until the user leaves the Alipay flow.
                        authTask.authV2(authInfo!!.url, true)
                    }
                    val authRet = PayResult(authResult)
                    // Only status "9000" goes on to parse the result; other statuses end the
                    // coroutine without feedback.
                    if (TextUtils.equals(authRet.resultStatus, "9000")) {
                        val resultStr = authRet.result
                        // For example, "x=2&auth_code=AB" gives {x=2, auth_code=AB}; pieces
                        // without exactly one "=" are skipped.
                        val pairs = resultStr.split("&")
                        var params = mutableMapOf<String, String>()
                        for (pair in pairs) {
                            val elements = pair.split("=")
                            if (elements.size == 2) {
                                params[elements[0]] = elements[1]
                            }
                        }
                        // Stops when auth_code is absent or empty, so no blank code is sent for
                        // verification.
                        if (params["auth_code"].isNullOrEmpty()) return@launch
                        activity.mViewModel.verifyAuthCode(params["auth_code"]!!)
                    }
                }
            }
        }
    }
}
