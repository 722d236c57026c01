/*
 * Pays an order through the Alipay SDK and reports the outcome through
 * WechatPayHelper.payCallback, doing nothing when no callback is set.
 */
package app.common

import android.app.Activity
import android.text.TextUtils
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.PayResult
import com.alipay.sdk.app.AuthTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun payWithAlipay(context: Activity, buyBean: BuyBean) {
    // The SDK call runs on the IO dispatcher; the callback below runs back on the caller's
    // context.
    val map = withContext(Dispatchers.IO) {
        val alipayClient = AuthTask(context)
        alipayClient.authV2(buyBean.alipayOrderInfo, true)
    }
    val result = PayResult(map)
    // "9000" is the success status returned by the Alipay SDK
    when {
        TextUtils.equals(result.resultStatus, "9000") ->
            WechatPayHelper.payCallback?.openPayResult(buyBean)
        else -> WechatPayHelper.payCallback?.openOrderDetail(buyBean)
    }
}
