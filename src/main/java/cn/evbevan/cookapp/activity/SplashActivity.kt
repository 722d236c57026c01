/*
 * Acts as the launch screen. onCreate loads the remote config through AuthViewModel and observes
 * its agreement data with a SplashAgreementHandler using tag 1. checkNotificationPermission then
 * decides the next step. On Android 13+, if the stored "agreement_notification" flag is false, it
 * requests POST_NOTIFICATIONS and delivers the result to a SplashAgreementHandler using tag 0. In
 * every other case it marks the privacy policy as agreed, opens "/jule/main" and closes the splash
 * screen. The permission observer is kept so that onDestroy can dispose it.
 */
package cn.evbevan.cookapp.activity

import app.callback.SplashAgreementHandler
import app.listeners.RxUtils
import app.viewmodel.AuthObserver
import app.viewmodel.AuthViewModel
import app.config.Analytics as SpUtils
import androidx.appcompat.app.AppCompatActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.internal.observers.LambdaObserver
import android.Manifest
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.mobile.android.verify.sdk.MPVerifyService
import io.reactivex.internal.functions.Functions
import cn.evbevan.cookapp.R

/** 启动界面 */
@Route(path = "/main/splash")
class SplashActivity : AppCompatActivity() {

    companion object {
        const val INIT_STATE = 0
    }

    var permissionObserver: LambdaObserver<*>? = null
    lateinit var mViewModel: AuthViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        mViewModel = ViewModelProvider(this)[AuthViewModel::class.java]
        mViewModel.agreement.observe(this, SplashAgreementHandler(this, 1))
        val model = mViewModel
        RxUtils.compose(model.service.value.api.loadConfig(), "compose(...)").subscribe(AuthObserver(model))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe-call disposal: if no permission request was made, this does nothing.
        permissionObserver?.dispose()
    }

    fun checkNotificationPermission() {
        // POST_NOTIFICATIONS is only a runtime permission from API 33 (TIRAMISU), so older
        // versions skip straight to the main screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SpUtils.getInstance()
            if (!SpUtils.kv.getBoolean("agreement_notification", false)) {
                //第一次请求权限
                val permissions = RxPermissions(this)
                // Subscribing to just(TRIGGER) starts the request at once; ensureEach emits one
                // Permission result per requested permission, which here means exactly one.
                val request = Observable.just(RxPermissions.TRIGGER).compose(
                    permissions.ensureEach<Any>(
                        *arrayOf(
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    )
                )
                // ON_ERROR_MISSING sends any error to RxJava's global error handler as an
                // OnErrorNotImplementedException.
                val observer = LambdaObserver(SplashAgreementHandler(this, 0), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                request.subscribe(observer)
                // Stored so that onDestroy can dispose it if the activity goes away while the
                // dialog is pending.
                permissionObserver = observer
            } else {
                MPVerifyService.markUserAgreedPrivacyPolicy(this)
                ARouter.getInstance().build("/jule/main").navigation(this)
                // finish() takes the splash screen off the back stack, so pressing back from the
                // main screen does not return to it.
                finish()
            }
        } else {
            MPVerifyService.markUserAgreedPrivacyPolicy(this)
            ARouter.getInstance().build("/jule/main").navigation(this)
            finish()
        }
    }
}
