package androidx.fragment.app

import app.listeners.RxUtils
import app.viewmodel.TaggedObserver
import cn.evbevan.cookapp.activity.UserIdentityActivity
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback
import okhttp3.RequestBody

/**
 * The face verification's callback on the identity screen. When the verification reports it
 * passed ("9000"), the server is asked for the result of certifyId; the answer reaches
 * certifyStatusResult.
 */
class FaceVerifyCallback(private val activity: UserIdentityActivity, private val certifyId: String?) : ICallback {
    override fun onResponse(response: Map<String, String>) {
        if (response["resultStatus"] != "9000") return
        val viewModel = activity.mViewModel
        val repo = viewModel.getRepository()
        val map = HashMap<String, Any?>()
        map["certifyId"] = certifyId
        val body = RxUtils.jsonBody(repo.gson, map, "toJson(...)", RequestBody)
        RxUtils.compose(repo.api.getFaceCertifyResult(body), "compose(...)").subscribe(TaggedObserver(viewModel, 10, 0))
    }
}
