/*
 * When its observed source emits, it opens a WeChat customer-service chat from MineFragment's
 * context. If WeChat is not installed, it shows a toast asking the user to install WeChat and
 * stops. The chat request is sent only when the installed app reports an API level at or above the
 * threshold; otherwise nothing happens.
 */
package app.delivery

import app.util.ToastUtils
import cn.evbevan.cookapp.bean.TpObserver
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class CustomerServiceObserver(val fragment: MineFragment) : TpObserver() {

    override fun onNext(t: Any) {
        super.onNext(t)
        // A new API handle is created on every emission.
        val api = WXAPIFactory.createWXAPI(fragment.requireContext(), "YOUR_WECHAT_APP_ID")

        if (!api.isWXAppInstalled) {
            ToastUtils.showToast("请先安装微信")
            return
        }

        // 微信版本需支持客服会话
        if (api.wxAppSupportAPI >= 671090490) {
            val req = WXOpenCustomerServiceChat.Req()

            req.corpId = "YOUR_CORP_ID"
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
            api.sendReq(req)
        }
    }

}
