package app.callback

import cn.evbevan.cookapp.activity.ProductDetailActivity
import cn.evbevan.cookapp.bean.TpObserver

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.util.ToastUtils

// Opens the WeChat customer service chat if the installed WeChat supports it.
class CustomerServiceObserver(val activity: ProductDetailActivity) : TpObserver() {
    override fun onNext(t: Any) {
        super.onNext(t)
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        if (!api.isWXAppInstalled) {
            ToastUtils.show("\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1")
        } else if (api.getWXAppSupportAPI() >= 671090490) {
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = "YOUR_WECOM_CORP_ID"
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
            // sendReq hands the request to WeChat; its result is not checked here.
            api.sendReq(req)
        }
    }

}
