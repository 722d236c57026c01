/*
 * Serves as a one-argument callback for the personnel setting screen, with `kind` choosing the
 * action. Kind 0 fills the profile and invite section from a `UserInfoBean`. Kind 1 uploads the
 * cropped avatar using a `QiNiuBean`. Kind 2 binds an invite code. Any other kind shows a
 * recommender name. The `invoke(Any?)` overload is the function entry point; for kind 2 and other
 * kinds it casts the value to String and delegates to `invoke(String)`.
 */
package app.callback

import android.text.TextUtils
import app.common.ImageCropUtil
import click.ViewClicks
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.activity.PersonnelSettingActivity
import cn.evbevan.cookapp.bean.QiNiuBean
import cn.evbevan.cookapp.bean.UserInfoBean
import io.reactivex.internal.operators.observable.ImageLoader
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

/**
 * Extending `Lambda<Unit>(1)` and implementing `(Any?) -> Unit` lets an instance be passed
 * wherever a one-argument function is expected.
 */
class PersonnelSettingAction(
    val activity: PersonnelSettingActivity,
    val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * Kind 2 sends the string to the view model. Every other kind disables `recommendUserText`,
     * shows the value and clears its compound drawables.
     */
    fun invoke(value: String) {
        when (kind) {
            2 -> {
                activity.mViewModel.bindInviteCode(value)
            }
            else -> {
                activity.getBinding().recommendUserText.isEnabled = false
                activity.getBinding().recommendUserText.text = value
                activity.getBinding().recommendUserText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val bean = value as UserInfoBean
                val avatarUrl = bean.headImageUrl
                ImageLoader.load(activity, avatarUrl, activity.getBinding().fragmentSettingAvatar, null, null, 24)
                activity.getBinding().nicknameText.setText(bean.nickname)

                val invite = bean.inviteInfo
                if (invite != null) {
                    activity.getBinding().inviteRuleText.text = String.format(
                        "每邀请%s位用户, 且商城消费满%s即可领取奖励",
                        invite.inviteCountTarget, invite.inviteAmountTarget
                    )
                    activity.getBinding().rewardButton.isEnabled = invite.rewardEnable
                    activity.getBinding().inviteCodeText.text = invite.inviteCode
                    // The progress maximum is the target count, so 3 invites toward a target of 5
                    // shows a partly filled bar and the text "3/5".
                    activity.getBinding().inviteProgress.max = invite.inviteCountTarget
                    activity.getBinding().inviteProgress.progress = invite.inviteCount
                    activity.getBinding().inviteProgressText.text =
                        String.format("%s/%s", invite.inviteCount, invite.inviteCountTarget)
                    // With no recommender, clicks on the field are throttled so that only the
                    // first click per second reaches `ActionObserver2` with kind 2. With a
                    // recommender, the name is shown and no click stream is attached.
                    if (TextUtils.isEmpty(invite.recommendUsername)) {
                        ViewClicks.clicks(activity.getBinding().recommendUserText)
                            .throttleFirst(1L, TimeUnit.SECONDS)
                            .subscribe(ActionObserver2(2, activity, bean))
                    } else {
                        activity.getBinding().recommendUserText.text = invite.recommendUsername
                        // 18dp right padding
                        activity.getBinding().recommendUserText.setPadding(
                            activity.getBinding().recommendUserText.paddingLeft, 0,
                            (activity.resources.displayMetrics.density * 18.0f + 0.5f).toInt(), 0
                        )
                        activity.getBinding().recommendUserText
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    }
                }
            }
            1 -> {
                val bean = value as QiNiuBean
                // The upload takes the crop output file from `ImageCropUtil` together with the
                // bean.
                ShopViewModel.uploadAvatar(activity.mViewModel, activity, ImageCropUtil.outputFile, bean)
            }
            2 -> {
                // Throws a ClassCastException if the value is not a String.
                invoke(value as String)
            }
            else -> {
                invoke(value as String)
            }
        }
    }
}
