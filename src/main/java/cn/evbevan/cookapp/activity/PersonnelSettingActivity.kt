/*
 * Runs the personal settings screen. Four throttled rows send their clicks to
 * PersonnelSettingObserver with codes 0 to 3, and several LiveData results from one CookViewModel
 * go to PersonnelSettingAction or ActivityResultObserver. Avatar changes pass through
 * onActivityResult: a returned Uri or a captured file is sent to cropping, then the crop output is
 * copied into ImageCropUtil.outputFile before loadDefaultModule is called. initViewModel attaches
 * all observers before loadUserInfo starts the profile load.
 */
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
import app.callback.ActivityResultObserver
import app.callback.PersonnelSettingAction
import app.callback.PersonnelSettingObserver
import java.util.concurrent.TimeUnit

@Route(path = "/personnel/setting")
class PersonnelSettingActivity : BaseActivity<ActivitySettingPersonnelBinding>() {

    companion object {
        const val defaultRequest = 0
    }

    /**
     * Assigned in initViewModel; reading it or mViewModel before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CookViewModel

    val mViewModel: CookViewModel get() = viewModel

    override fun initBinding(view: View) =
        ActivitySettingPersonnelBinding.bind(view)

    override fun getContentViewId() = R.layout.activity_setting_personnel

    override fun initView() {
        titleBinding!!.titleText.text = getString(R.string.Contacts_Personnel_Setting)
        val unit = TimeUnit.SECONDS
        ViewClicks.clicks((binding as ActivitySettingPersonnelBinding).activityUserNicknameLayout)
            .throttleFirst(1L, unit).subscribe {
                // Besides the one-second throttle, isFastDoubleClick may still drop the click; the
                // invite-code and reward rows below skip this extra check.
                if (isFastDoubleClick()) return@subscribe
                // The entered text is saved as the new nickname.
                PersonnelSettingObserver(this, 0).onNext(it)
            }
        ViewClicks.clicks((binding as ActivitySettingPersonnelBinding).activityAvatarLayout)
            .throttleFirst(1L, unit).subscribe {
                if (isFastDoubleClick()) return@subscribe
                PersonnelSettingObserver(this, 1).onNext(it)
            }
        ViewClicks.clicks((binding as ActivitySettingPersonnelBinding).activityMyInviteCode)
            .throttleFirst(1L, unit).subscribe {
                // Copies the invite code shown on this screen.
                PersonnelSettingObserver(this, 2).onNext(it)
            }
        ViewClicks.clicks((binding as ActivitySettingPersonnelBinding).activityGiftTake)
            .throttleFirst(1L, unit).subscribe {
                // Sends the invite-reward take request (account/setting/invite/reward/take).
                PersonnelSettingObserver(this, 3).onNext(it)
            }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[CookViewModel::class.java]
        // The profile fills the screen; the avatar upload credentials start the upload.
        viewModel.notificationDetailResult.observe(this, PersonnelSettingAction(this, 0))
        viewModel.moduleResult.observe(this, PersonnelSettingAction(this, 1))
        // The uploaded avatar's address goes for review; an empty one means the upload failed.
        viewModel.notificationResult.observe(this) { if (!it.isNullOrEmpty()) viewModel.updateHeadImage(it) }
        // A bound invite code shows as the recommender.
        viewModel.authInfoResult.observe(this, PersonnelSettingAction(this, 3))
        // A saved avatar or nickname reloads the profile.
        viewModel.signInfoResult.observe(this, ActivityResultObserver(this, 1))
        // This uses the same code 1 as signInfoResult, so both results take one path.
        viewModel.notificationSettingResult.observe(this, ActivityResultObserver(this, 1))
        viewModel.loadUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results, such as a cancelled pick or crop, skip the whole block and leave
        // ImageCropUtil.outputFile untouched.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                103 -> {
                    if (data != null) {
                        // A null result Intent is skipped, but one without a Uri makes data.data!!
                        // throw; this branch and 101 both crop with the same arguments.
                        ImageCropUtil.startCrop(data.data!!, this, null, 28)
                    }
                }
                101 -> {
                    // captureFile is shared state in ImageCropUtil that is set outside this
                    // method; when it is null, the capture result is dropped.
                    val capturePath = ImageCropUtil.captureFile
                    if (capturePath != null) {
                        // FileProvider.getUriForFile throws IllegalArgumentException unless the
                        // file lies under a path configured for this authority.
                        val uri = FileProvider.getUriForFile(this, "cn.evbevan.cookapp.fileProvider",
                            capturePath)
                        ImageCropUtil.startCrop(uri, this, null, 28)
                    }
                }
                69 -> {
                    // 69 is UCrop's crop request code; data!! and the !! on getOutput throw if the
                    // crop returned no Intent or no output Uri.
                    val resultUri = UCrop.getOutput(data!!)!!
                    // The cropped image is copied to a temp file before loadDefaultModule, whose
                    // moduleResult goes to PersonnelSettingAction with code 1.
                    ImageCropUtil.outputFile = ImageCropUtil.copyToTempFile(this, resultUri)
                    viewModel.loadDefaultModule()
                }
            }
        }
    }

    override fun isShowLoadingDialog() = true
}
