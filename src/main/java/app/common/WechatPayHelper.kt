package app.common

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.util.ToastUtils
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.WechatPayBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

object WechatPayHelper {

    /**
     * Shared by the WeChat and Alipay flows. Only one callback is held, so assigning a new one
     * replaces the previous listener.
     */
    var payCallback: PayCallback? = null

    /**
     * Pays buyBean's order through Alipay in the activity's lifecycle scope; the outcome goes to
     * payCallback.
     */
    fun startAlipay(context: FragmentActivity, buyBean: BuyBean) {
        context.lifecycleScope.launch { payWithAlipay(context, buyBean) }
    }

    fun startWechatPay(context: FragmentActivity, wxPayBean: WechatPayBean) {
        val iwxapi = WXAPIFactory.createWXAPI(context, null)
        iwxapi.registerApp("YOUR_WECHAT_APP_ID")
        // The check happens after registerApp. Without WeChat, no request is sent and the callback
        // is never invoked.
        if (!iwxapi.isWXAppInstalled) {
            ToastUtils.show("请先安装微信")
            return
        }
        iwxapi.sendReq(PayReq().apply {
            appId = "YOUR_WECHAT_APP_ID"
            partnerId = wxPayBean.partnerId
            prepayId = wxPayBean.prepayId
            packageValue = "Sign=WXPay"
            nonceStr = wxPayBean.nonceStr
            timeStamp = wxPayBean.timeStamp
            sign = wxPayBean.sign
        })
    }

    /**
     * Pays an order by WeChat with the parameters its answer carries; an answer without them
     * sends nothing. context must be the screen's activity.
     */
    fun agreeWeChatPayAuth(buyBean: BuyBean, context: Context) {
        val params = buyBean.wechatParams ?: return
        startWechatPay(context as FragmentActivity, params)
    }

}
