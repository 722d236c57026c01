/*
 * Handles the splash page's agreement callbacks and can be passed as a Kotlin function, an Rx
 * `Consumer` or a LiveData `Observer`; all three routes lead to `invoke`. With `from` 0, it is the
 * permission callback: it records agreement, marks the privacy policy as accepted for
 * `MPVerifyService`, opens the main page and finishes the splash. With any other value, it stores
 * the agreement info and either checks notification permission or shows the agreement dialog.
 */
package app.callback

import android.view.Gravity
import app.dialog.InputDialogFragment
import app.config.Analytics
import cn.evbevan.cookapp.activity.SplashActivity
import cn.evbevan.cookapp.bean.AgreementInfoBean
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.mobile.android.verify.sdk.MPVerifyService
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer
import androidx.lifecycle.Observer

/**
 * 启动页协议相关回调
 */
class SplashAgreementHandler(
    private val activity: SplashActivity,
    private val from: Int
) :
    (Any?) -> Unit, Consumer<Any?>, Observer<Any?> {
    /**
     * `accept` and `onChanged` simply forward to `invoke`, so the Rx and LiveData routes behave
     * the same as a direct call.
     */
    override fun accept(option: Any?) = invoke(option)

    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(option: Any?) {
        when (from) {
            0 -> { // 同意协议后进入主页
                // A non-Permission option throws ClassCastException here.
                option as Permission
                // The granted state of the permission is not read, so this path continues whether
                // or not the permission was granted.
                Analytics.getInstance().saveData("agreement_notification", true)
                MPVerifyService.markUserAgreedPrivacyPolicy(activity)
                ARouter.getInstance().build("/jule/main").navigation(activity)
                activity.finish()
            }

            else -> { // 协议信息回调
                // A null bean leaves the previously saved agreement info untouched, and the
                // acceptance check below still runs.
                val bean = option as AgreementInfoBean?
                if (bean != null) {
                    Analytics.getInstance().saveData(
                        "agreement_info",
                        bean
                    )
                }
                val isAccept =
                    Analytics.getInstance().getData("is_agreement_accep", false)
                // The flag is read under the key "is_agreement_accep" and defaults to false, so on
                // first launch the dialog is shown.
                if (isAccept) {
                    activity.checkNotificationPermission()
                } else {
                    showAgreementDialog()
                }
            }
        }
    }


    /**
     * Builds a non-cancelable agreement dialog with links and start-aligned text, so the user must
     * choose "同意" or "不同意". The choice goes to `UiActionTask` with code 2.
     */
    private fun showAgreementDialog() {
        val operate = InputDialogFragment()
        operate.title = "聚乐隐私政策协议"
        operate.confirmText = "同意"
        operate.cancelText = "不同意"
        operate.linkable = true
        operate.gravity = Gravity.START
        operate.isDialogCancelable = false
        operate.listener = UiActionTask(activity, 2)
        operate.showDialog(activity.supportFragmentManager)
    }
}
