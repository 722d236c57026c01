/*
 * Runs authAlipay on the IO dispatcher and wraps its map in a PayResult. Only when resultStatus
 * equals "9000" does it parse the ampersand-separated result and pass a non-empty auth_code to the
 * activity's view model. Any other status shows a toast.
 */
package app.callback

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import app.util.ToastUtils
import cn.evbevan.cookapp.activity.BindChangeActivity
import cn.evbevan.cookapp.bean.AuthInfo
import cn.evbevan.cookapp.bean.PayResult
import kotlinx.coroutines.withContext

internal suspend fun bindAuthCoroutine(activity: BindChangeActivity, authInfo: AuthInfo) {
    val result = withContext(
        Dispatchers.IO,
    ) { authAlipay(activity, authInfo) } as Map<String, String>
    val payResult = PayResult(result)
    val resultStatus = payResult.resultStatus
    if (TextUtils.equals(resultStatus, "9000")) {
        val resultArray = payResult.result.split("&").toTypedArray()
        val resultMap = mutableMapOf<String, String>()
        for (s in resultArray) {
            // A piece must split into exactly two parts to be kept, so "auth_code=ab" yields ab,
            // while "flag" or "k=a=b" is skipped.
            val split = s.split("=").toTypedArray()
            if (split.size == 2) {
                resultMap[split[0]] = split[1]
            }
        }
        if (!TextUtils.isEmpty(resultMap["auth_code"])) {
            activity.mViewModel.verifyCode(resultMap["auth_code"]!!)
        }
    } else {
        ToastUtils.showToast("绑定失败，请重试")
    }
}
