/*
 * Shares a ShareBean's url, title and content to WeChat as a webpage message whenever share is
 * called with a scene. The type fixed at construction decides how the context object is read: 0
 * casts it to ProductDetailActivity, and any other value casts it to WebViewFragment and takes its
 * required context. Both branches then create and register an SDK client, check that WeChat is
 * installed, and build and send the same request.
 */
package app.callback;

import android.content.Context;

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

public final class ShareTask implements ShareCallback {
   /**
    * Either a ProductDetailActivity or a WebViewFragment; it must match type, or the cast in share
    * throws ClassCastException.
    */
   public final Object context;
   public final ShareBean shareBean;
   public final int type;

   public ShareTask(Object context, ShareBean shareBean, int type) {
      this.type = type;
      this.context = context;
      this.shareBean = shareBean;
   }

   /**
    * Nothing is cached between calls, so each share creates and registers a new IWXAPI and builds
    * a fresh request.
    */
   @Override
   public final void share(int scene) {
      int type = this.type;
      ShareBean bean = this.shareBean;
      Object target = this.context;
      String url;
      String title;
      String content;
      IWXAPI api;
      WXWebpageObject webpage;
      SendMessageToWX.Req req;
      WXMediaMessage message;
      switch (type) {
         case 0:
            ProductDetailActivity activity = (ProductDetailActivity)target;
            url = bean.getUrl();
            title = bean.getTitle();
            content = bean.getContent();
            api = WXAPIFactory.createWXAPI(activity, (String)null);
            api.registerApp("YOUR_WECHAT_APP_ID");
            // When WeChat is missing, only a toast is shown and no request is sent.
            if (!api.isWXAppInstalled()) {
               ToastUtils.show("请先安装微信");
            } else {
               webpage = new WXWebpageObject();
               webpage.webpageUrl = url;
               message = new WXMediaMessage(webpage);
               message.title = title;
               message.description = content;
               req = new SendMessageToWX.Req();
               req.transaction = "jule";
               message.setThumbImage(null);
               req.message = message;
               // Scene 0 is sent unchanged and every other value, including negatives, becomes 1,
               // so callers choose between the SDK's session (0) and timeline (1) scenes.
               if (scene == 0) {
                  req.scene = 0;
               } else {
                  req.scene = 1;
               }

               api.sendReq(req);
            }
            break;
         default:
            // requireContext throws if the fragment is not attached, so sharing from a detached
            // fragment fails before any SDK call.
            Context fragmentContext = ((WebViewFragment)target).requireContext();
            url = bean.getUrl();
            title = bean.getTitle();
            content = bean.getContent();
            api = WXAPIFactory.createWXAPI(fragmentContext, (String)null);
            api.registerApp("YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
               ToastUtils.show("请先安装微信");
            } else {
               webpage = new WXWebpageObject();
               webpage.webpageUrl = url;
               message = new WXMediaMessage(webpage);
               message.title = title;
               message.description = content;
               req = new SendMessageToWX.Req();
               req.transaction = "jule";
               message.setThumbImage(null);
               req.message = message;
               if (scene == 0) {
                  req.scene = 0;
               } else {
                  req.scene = 1;
               }

               api.sendReq(req);
            }
      }

   }
}
