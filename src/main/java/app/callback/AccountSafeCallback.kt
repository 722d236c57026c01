/*
 * Handles results for the account security screen by mode. Mode 0 marks the current user as
 * Alipay-bound, caches that user and updates the bind views. Any other mode takes an AuthInfo and
 * runs the Alipay authorization on the IO dispatcher. It then parses the returned key=value string
 * and passes its auth_code to the activity's view model for verification.
 */
package app.callback

import android.text.TextUtils
import android.view.View
import app.binding.AccountSafeBinding
import cn.evbevan.cookapp.activity.AccountSafeActivity
import cn.evbevan.cookapp.bean.AuthInfo
import cn.evbevan.cookapp.bean.PayResult
import com.alipay.sdk.app.AuthTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.UserSession

class AccountSafeCallback(
    private val activity: AccountSafeActivity,
    private val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when(mode) {
            0 -> {
                activity.currentUser?.alipayBind = true
                // Rewrites the cached "user_info" entry so later readers of the session cache see
                // the bound flag; if currentUser is null, null is what gets put.
                UserSession.instance().cache.put("user_info", activity.currentUser)
                (activity.binding as AccountSafeBinding).alipayStatusView.visibility = View.VISIBLE
                (activity.binding as AccountSafeBinding).alipayBindView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            else -> {
                val authInfo = result as AuthInfo?
                CoroutineScope(Dispatchers.Main).launch {
                    // 调起授权
                    val authResult = withContext(Dispatchers.IO) {
                        val authTask = AuthTask(activity)
                        // authInfo!! throws if the result passed in was null; authV2 can block for
                        // as long as the user stays in the Alipay flow.
                        authTask.authV2(authInfo!!.url, true)
                    }
                    // The coroutine resumes on the main thread after a possibly long wait, so a
                    // finishing or destroyed activity stops it before its view model is touched.
                    if (activity.isFinishing || activity.isDestroyed) return@launch
                    val authRet = PayResult(authResult)
                    // Only result status "9000" goes on to parse the result; any other status ends
                    // silently.
                    if (TextUtils.equals(authRet.resultStatus, "9000")) {
                        val resultStr = authRet.result
                        // For example, "a=1&auth_code=XY" yields {a=1, auth_code=XY}; a pair whose
                        // value contains "=" splits into more than two parts and is dropped.
                        val pairs = resultStr.split("&")
                        var params = mutableMapOf<String, String>()
                        for (pair in pairs) {
                            val elements = pair.split("=")
                            if (elements.size == 2) {
                                params[elements[0]] = elements[1]
                            }
                        }
                        if (params["auth_code"].isNullOrEmpty()) return@launch
                        activity.mViewModel.verifyAuthCode(params["auth_code"]!!)
                    }
                }
            }
        }
    }
}
