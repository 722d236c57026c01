/*
 * Drives an identity check. The screen has name and ID-number inputs and an enter button whose
 * clicks, throttled to one per second, go to ActionObserver. startVerify hands a certifyId and a
 * fixed bizCode to the verify SDK service created in initViews, and FaceVerifyCallback receives
 * the result. certifyResult and certifyStatusResult go to UserIdentityCallback with indices 0 and
 * 1. When the permission request with code 5 is granted, verification starts with
 * pendingCertifyId, so that field must be set before the request is made.
 */
package cn.evbevan.cookapp.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.FaceVerifyCallback
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.DualInputBinding
import app.callback.ActionObserver
import callback.BaseActivity
import app.callback.FunctionObserverAdapter
import app.callback.UserIdentityCallback
import click.ViewClicks
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.alipay.mobile.android.verify.sdk.ServiceFactory
import com.alipay.mobile.android.verify.sdk.interfaces.IService
import java.util.HashMap
import java.util.concurrent.TimeUnit

@Route(path = "/user/identity")
open class UserIdentityActivity : BaseActivity<ViewBinding>() {
    val permissionRequestCode = 5
    /**
     * Starts as an empty string. It must be non-null when the permission result arrives, because
     * it is read there with !!.
     */
    var pendingCertifyId: String? = ""
    lateinit var mViewModel: ShopViewModel
    override fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        mViewModel.apply {
            certifyResult.observe(this@UserIdentityActivity, FunctionObserverAdapter(0, UserIdentityCallback(this@UserIdentityActivity, 0)))
            certifyStatusResult.observe(this@UserIdentityActivity, FunctionObserverAdapter(0, UserIdentityCallback(this@UserIdentityActivity, 1)))
        }
    }

    /**
     * Set back to false on every onResume, and when a new intent carries queryResult=true.
     */
    var isVerifying = false
    /**
     * Assigned in initViews. Calling startVerify before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mService: IService
    fun startVerify(certifyId: String?) {
        // HashMap accepts null values, so a null certifyId is passed on as a null entry.
        val params: MutableMap<String, Any?> = HashMap()
        params["certifyId"] = certifyId
        params["bizCode"] = "LIVINGNESS_SDK"
        mService.startService(params, FaceVerifyCallback(this, certifyId))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        val data = intent.data
        // getQueryParameter returns null when the parameter is absent, and null never equals
        // "true". For example, a URI with queryResult=true clears the flag, while
        // queryResult=false or no parameter leaves it unchanged.
        if (data != null && "true" == data.getQueryParameter("queryResult")) {
            isVerifying = false
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked. An empty array, as when the request is
        // cancelled, skips verification.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startVerify(pendingCertifyId!!)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVerifying) {
            isVerifying = false
        }
    }

    override fun bindView(view: View): ViewBinding {
        return DualInputBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_identity
    }

    override fun initViews() {
        // Built once per initViews. It must run before any startVerify call.
        mService = ServiceFactory.create(this).build()
        (binding() as DualInputBinding).activityUsername.setIconHintAndType(
            R.drawable.icon_login_user, 1, "输入您的真实姓名"
        )
        (binding() as DualInputBinding).activityUserIdentity.setIconHintAndType(
            R.drawable.icon_login_code, 1, "输入您的身份证号码"
        )
        hideKeyboardOn(this, (binding() as DualInputBinding).activityUserIdentityEnter)
        // Throttling lets through only the first tap in each one-second window, so a quick double
        // tap reaches ActionObserver once.
        ViewClicks.clicks((binding() as DualInputBinding).activityUserIdentityEnter).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ActionObserver(this, 8))
    }

    override fun isToolbarVisible(): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
