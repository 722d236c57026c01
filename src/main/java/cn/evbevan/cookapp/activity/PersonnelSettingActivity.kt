package cn.evbevan.cookapp.activity

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import callback.BaseActivity
import binding.ActivitySettingPersonnelBinding
import click.ViewClicks
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.yalantis.ucrop.UCrop
import app.common.ImageCropUtil
import app.viewmodel.CookViewModel
import java.util.concurrent.TimeUnit

@Route(path = "/personnel/setting")
class PersonnelSettingActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    companion object {
        const val defaultRequest = 0
    }

    lateinit var viewModel: CookViewModel

    override fun initBinding(view: View) =
        ActivitySettingPersonnelBinding.bind(view)

    override fun getContentViewId() = R.layout.activity_setting_personnel

    override fun initView() {
        titleBinding!!.titleText.text = getString(R.string.Contacts_Personnel_Setting)
        val unit = TimeUnit.SECONDS
        ViewClicks.clicks((binding as ActivitySettingPersonnelBinding).activityUserNicknameLayout)
            .throttleFirst(1L, unit).subscribe {
                // This is a second guard on top of the one-second throttle.
                if (isFastDoubleClick()) return@subscribe
                // The dialog is prefilled with the current nickname, and the entered text is
                // passed to changeUserInfo as signName.
                PopupUtils.inputContent(
                    this,
                    R.string.Setting_Personnel_Nickname,
                    viewModel.userInfo?.data?.nickName
                ) {
                    viewModel.changeUserInfo(signName = it)
                }
            }
        ViewClicks.clicks((binding as ActivitySettingPersonnelBinding).activityAvatarLayout)
            .throttleFirst(1L, unit).subscribe {
                if (isFastDoubleClick()) return@subscribe
                ImageCropUtil.requestHead(this, Action1 { uri ->
                    ImageCropUtil.startCrop(uri, this, null, 28)
                })
            }
        ViewClicks.clicks((binding as ActivitySettingPersonnelBinding).activityMyInviteCode)
            .throttleFirst(1L, unit).subscribe {
                // The sign-out confirmation appears only when logged in. Otherwise the click does
                // nothing.
                if (viewModel.isLogin()) {
                    DialogUtils.confirmMessage(
                        this,
                        getString(R.string.Setting_Personnel_SignOut_Message)
                    ) { viewModel.signOut() }
                }
            }
        ViewClicks.clicks((binding as ActivitySettingPersonnelBinding).activityGiftTake)
            .throttleFirst(1L, unit).subscribe {
                // Nothing opens when there is no cached user info. When logged in the cached data
                // is opened, otherwise the view model's.
                UserInfoBean.getUserInfo()?.let { userInfo ->
                    if (userInfo.isLogin()) {
                        UiUtils.openHtmlUrl(this, userInfo.data, false)
                    } else UiUtils.openHtmlUrl(this, viewModel.userInfo?.data, false)
                }
            }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[CookViewModel::class.java]
        viewModel.aliBindResult.observe(this, { result ->
            result.resultNetWork({ code, message ->
                showToast(message)
            }, {

            }, { })
        })
        viewModel.notificationDetailResult.observe(this, { result ->
            result.resultNetWork({ code, message ->
                showToast(message)
            }, {

            }, { })
        })
        viewModel.notificationSettingResult.observe(this, { result ->
            val dialogCallback = { vm: CookViewModel -> vm.loadNotificationSetting() }
            // When the error handler consumes the result, resultNetWork is skipped. Its retry
            // callback reloads the notification setting.
            if (result.onResultNetWorkErrorHandle(dialogCallback) { code, message ->
                }) return@observe
            result.resultNetWork({ code, message ->
            }, {

            }, { })
        })
        viewModel.integerResult.observe(this, { result ->
            result.resultNetWork({ code, message ->
                showToast(message)
                // On error, defaultType hides the invite code row and openType runs checkNotify.
                if (result.type == DataResult.defaultType) {
                    (binding as ActivitySettingPersonnelBinding).activityMyInviteCode.isVisible = false
                } else if (result.type == DataResult.openType) {
                    viewModel.checkNotify(this@PersonnelSettingActivity)
                }
            }, {

            }, { })
        })
        viewModel.notificationResult.observe(this, { result ->
            result.resultNetWork({ code, message ->
                if (code?.isUserSign() == true) {
                    // The dialog is shown over the top activity when there is one, falling back to
                    // this one.
                    DialogUtils.confirmMessage(
                        this,
                        "您已退出登录",
                        LifecycleObservable.getTopActivity() ?: this
                    ) { ResumeUtils.signResume(false) }
                }
            }, {

            }, { })
        })
        viewModel.signInfoResult.observe(this, { result ->
            result.onResultNetWorkErrorHandle { _, _, _ ->
            }
        })
        viewModel.authInfoResult.observe(this, { result ->
            result.resultNetWork({ code, message ->
                showToast(message)
            }, {

            }, { })
        })
        viewModel.loadUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                103 -> {
                    // A null intent is skipped, but a non-null intent with no URI throws on
                    // data!!.
                    if (data != null) {
                        ImageCropUtil.startCrop(data.data!!, this, null, 28)
                    }
                }
                101 -> {
                    val capturePath = ImageCropUtil.captureFile
                    if (capturePath != null) {
                        // The authority must match the FileProvider declared in the manifest, or
                        // getUriForFile throws.
                        val uri = FileProvider.getUriForFile(this, "cn.evbevan.cookapp.fileProvider",
                            capturePath)
                        ImageCropUtil.startCrop(uri, this, null, 28)
                    }
                }
                // UCrop's crop request. The cropped file is stored before loadDefaultModule runs.
                69 -> {
                    val resultUri = UCrop.getOutput(data!!)!!
                    ImageCropUtil.croppedFile = ImageCropUtil.uriToFile(this, resultUri)
                    viewModel.loadDefaultModule()
                }
            }
        }
    }

    override fun isShowLoadingDialog() = true
}
