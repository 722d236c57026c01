package app.callback

import android.text.TextUtils
import cn.evbevan.cookapp.activity.PayOutBindActivity
import cn.evbevan.cookapp.bean.AuthInfo
import cn.evbevan.cookapp.bean.PayResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ToastUtils
import app.callback.authAlipay as PayOutAuthCoroutine

/**
 * Runs the Alipay auth call on the IO dispatcher and wraps its return value in `PayResult`. If the
 * status matches, it parses the `&`-separated `key=value` result string and sends `auth_code` to
 * the view model for verification; any other status shows a failure toast.
 */
suspend fun PayOutBindActivity.alipayBindCoroutine(authInfo: AuthInfo) {
    val payResult = PayResult(withContext(Dispatchers.IO) { PayOutAuthCoroutine(this@alipayBindCoroutine, authInfo) })
    val result = payResult.result
    val resultStatus = payResult.resultStatus
    // resultStatus 为“9000”时解析返回结果中的 auth_code
    if (TextUtils.equals(resultStatus, "9000")) {
        val resultMap = LinkedHashMap<String, String>()
        val splie = result.split("&")
        for (str in splie) {
            val str2 = str.split("=")
            // A pair that doesn't split into exactly two parts is dropped, so a value containing
            // "=" is lost. For "success=true&auth_code=ab12", the map becomes {success=true,
            // auth_code=ab12}.
            if (str2.size == 2) {
                resultMap[str2[0]] = str2[1]
            }
        }
        // No request is sent when `auth_code` is missing or empty, even though the status matched.
        if (!TextUtils.isEmpty(resultMap["auth_code"])) {
            mViewModel.verifyCode(resultMap["auth_code"]!!)
        }
    } else {
        ToastUtils.show("绑定失败，请重试")
    }
}
