/*
 * Turns settings-screen events into navigation. Every mode first calls super.onNext, then opens an
 * ARouter page, shows a logout confirmation, or fires a settings request. Web pages take their
 * address from AgreementConfig's agreement info and fall back to a fixed address when the info or
 * the field is null. The ARouter calls in modes 0 and 2 to 6 use greenChannel, which skips ARouter
 * interceptors; mode 7 does not, so registered interceptors see the feedback route. Unlisted
 * modes, such as 8 or -1, land in the request branch.
 */
package app.callback

import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.SettingActivity
import cn.evbevan.cookapp.bean.AgreementInfoBean
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter
import app.config.Analytics as AgreementConfig
import app.dialog.InputDialogFragment
import app.viewmodel.TaggedObserver as RequestObserver

class SettingObserver(
    val activity: SettingActivity,
    val mode: Int,
) : TpObserver() {

    override fun onNext(t: Any) {
        when (mode) {
            0 -> {
                super.onNext(t)
                val bean: AgreementInfoBean? = AgreementConfig.getInstance().getAgreementInfo()
                // The delete-account page gets no title extra, only the url and a Type of logout,
                // unlike modes 5 and 6.
                ARouter.getInstance()
                    .build("/main/web")
                    .withString(
                        "url",
                        bean?.deleteAccountAlert ?: "https://service.example/api/config/agreement/deleteAccount.html"
                    )
                    .withString("Type", "logout")
                    .greenChannel()
                    .navigation(activity)
            }

            1 -> {
                super.onNext(t)
                val dialog = InputDialogFragment()
                dialog.title = activity.getString(R.string.Action_Logout)
                dialog.content = activity.getString(R.string.User_Setting_Logout_message)
                // The confirm button reuses the logout title string.
                dialog.confirmText = activity.getString(R.string.Action_Logout)
                dialog.backgroundColor = "#F70100"
                // SettingActionTask handles confirming, with this activity and mode 1.
                dialog.listener = SettingActionTask(activity, 1)
                dialog.showDialog(activity.supportFragmentManager)
            }

            2 -> {
                super.onNext(t)
                ARouter.getInstance()
                    .build("/notification/setting")
                    .greenChannel()
                    .navigation(activity)
            }

            3 -> {
                super.onNext(t)
                ARouter.getInstance()
                    .build("/personnel/setting")
                    .greenChannel()
                    .navigation(activity)
            }

            4 -> {
                super.onNext(t)
                ARouter.getInstance()
                    .build("/account/safe")
                    .greenChannel()
                    .navigation(activity)
            }

            5 -> {
                super.onNext(t)
                // Modes 5 and 6 differ only in the title string and in which agreement field
                // supplies the url.
                val bean: AgreementInfoBean? = AgreementConfig.getInstance().getAgreementInfo()
                ARouter.getInstance()
                    .build("/main/web")
                    .withString("title", activity.getString(R.string.setting_agreement_user))
                    .withString(
                        "url",
                        bean?.userAgreementUrl ?: "https://service.example/api/config/agreement/userAgreement.html"
                    )
                    .greenChannel()
                    .navigation(activity)
            }

            6 -> {
                super.onNext(t)
                val bean: AgreementInfoBean? = AgreementConfig.getInstance().getAgreementInfo()
                ARouter.getInstance()
                    .build("/main/web")
                    .withString("title", activity.getString(R.string.setting_agreement_privacy))
                    .withString(
                        "url",
                        bean?.privacyPolicyUrl ?: "https://service.example/api/config/agreement/privacy.html"
                    )
                    .greenChannel()
                    .navigation(activity)
            }

            7 -> {
                super.onNext(t)
                ARouter.getInstance()
                    .build("/user/feedback")
                    .navigation(activity)
            }

            else -> {
                super.onNext(t)
                val vm = activity.viewModel
                // The request runs through RxUtils.applySchedulers, and its result goes to a
                // RequestObserver built with the view model and two fixed numbers. Nothing here
                // waits for or reads that result.
                vm.repository().api.requestSetting().compose(app.listeners.RxUtils.applySchedulers())
                    .subscribe(RequestObserver(vm, 13, 0))
            }
        }
    }
}
