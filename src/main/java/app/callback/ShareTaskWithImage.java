/*
 * Sends a ShareBean as a WeChat webpage message with a Bitmap thumbnail, to the scene picked by
 * the share argument. The type set at construction tells share how to treat the context object: 0
 * means a ProductDetailActivity used directly, and anything else means a WebViewFragment whose
 * attached context is used. The bitmap is held in the field named shareBean2 and set as the
 * thumbnail in both branches, so the same image goes out with every share from one instance.
 */
package app.callback;

import android.content.Context;
import android.graphics.Bitmap;

import app.delivery.WebViewFragment;
import app.dialog.ShareCallback;
import app.util.ToastUtils;
import cn.evbevan.cookapp.activity.ProductDetailActivity;
import cn.evbevan.cookapp.bean.ShareBean;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class ShareTaskWithImage implements ShareCallback {
    /**
     * Must be a ProductDetailActivity when type is 0 and a WebViewFragment otherwise, or the cast
     * in share throws ClassCastException.
     */
    public final Object context;
    /**
     * Passed to setThumbImage on every call to share, so repeated shares reuse the same bitmap.
     */
    public final Bitmap shareBean2;
    public final ShareBean shareBean;
    public final int type;

    public ShareTaskWithImage(Object obj, ShareBean shareBean, Bitmap bitmap, int type) {
        this.type = type;
        this.context = obj;
        this.shareBean = shareBean;
        this.shareBean2 = bitmap;
    }


    /**
     * Each call creates and registers a new IWXAPI and checks that WeChat is installed. It then
     * builds the request in a fixed order: webpage object, message with title and description,
     * request, thumbnail, message and scene.
     */
    @Override
    public final void share(final int scene) {
        int type = this.type;
        Bitmap bitmap = shareBean2;
        ShareBean shareBean = this.shareBean;
        Object obj = this.context;
        switch (type) {
            case 0:
                ProductDetailActivity productDetailActivity = (ProductDetailActivity) obj;
                String url = shareBean.getUrl();
                String title = shareBean.getTitle();
                String content = shareBean.getContent();
                IWXAPI createWXAPI = WXAPIFactory.createWXAPI(productDetailActivity, (String) null);
                createWXAPI.registerApp("YOUR_WECHAT_APP_ID");
                // Missing WeChat ends the call after a toast; the case-0 branch breaks and the
                // default branch returns, with the same effect.
                if (!createWXAPI.isWXAppInstalled()) {
                    ToastUtils.show("请先安装微信");
                    break;
                } else {
                    WXWebpageObject wXWebpageObject = new WXWebpageObject();
                    wXWebpageObject.webpageUrl = url;
                    WXMediaMessage wXMediaMessage = new WXMediaMessage(wXWebpageObject);
                    wXMediaMessage.title = title;
                    wXMediaMessage.description = content;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "jule";
                    wXMediaMessage.setThumbImage(bitmap);
                    req.message = wXMediaMessage;
                    // Scene 0 stays 0, while any other value, for example 2 or -1, is sent as 1,
                    // the SDK's timeline scene.
                    if (scene == 0) {
                        req.scene = 0;
                    } else {
                        req.scene = 1;
                    }
                    createWXAPI.sendReq(req);
                    break;
                }
            default:
                // requireContext needs the fragment to be attached; otherwise it throws before any
                // SDK call is made.
                Context requireContext = ((WebViewFragment) obj).requireContext();
                String url2 = shareBean.getUrl();
                String title2 = shareBean.getTitle();
                String content2 = shareBean.getContent();
                IWXAPI createWXAPI2 = WXAPIFactory.createWXAPI(requireContext, (String) null);
                createWXAPI2.registerApp("YOUR_WECHAT_APP_ID");
                if (!createWXAPI2.isWXAppInstalled()) {
                    ToastUtils.show("请先安装微信");
                    return;
                }
                WXWebpageObject wXWebpageObject2 = new WXWebpageObject();
                wXWebpageObject2.webpageUrl = url2;
                WXMediaMessage wXMediaMessage2 = new WXMediaMessage(wXWebpageObject2);
                wXMediaMessage2.title = title2;
                wXMediaMessage2.description = content2;
                SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                req2.transaction = "jule";
                wXMediaMessage2.setThumbImage(bitmap);
                req2.message = wXMediaMessage2;
                if (scene == 0) {
                    req2.scene = 0;
                } else {
                    req2.scene = 1;
                }
                createWXAPI2.sendReq(req2);
                break;
        }
    }
}
