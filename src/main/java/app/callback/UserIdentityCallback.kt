/*
 * Handles two steps of identity verification on the activity. Kind 0 takes a metaInfo string and
 * starts verification; any other kind takes an Int result and marks the user face-certified when
 * that result is 1.
 */
package app.callback

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import cn.evbevan.cookapp.activity.UserIdentityActivity
import session.UserSession

import kotlin.jvm.internal.Lambda

/**
 * 实名认证流程回调：拿到 metaInfo 后发起核身，人脸核身成功后更新用户信息。
 *
 * @property activity 验证入口
 * @property kind 回调类型
 */
class UserIdentityCallback(
    val activity: UserIdentityActivity,
    val kind: Int,
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(value: Any?): Unit {
        when (kind) {
            KIND_GET_TOKEN -> {
                val metaInfo = value as String
                // The value is stored before the permission check, so it stays on the activity
                // even when verification does not start here.
                activity.pendingCertifyId = metaInfo
                // From API 30 (R), READ_PHONE_STATE must be granted before startVerify runs; if it
                // is missing, it is requested and startVerify is not called here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            activity.permissionRequestCode,
                        )
                    } else {
                        activity.startVerify(metaInfo)
                    }
                } else {
                    activity.startVerify(metaInfo)
                }
            }
            else -> {
                // A null result, or any value but 1, changes nothing and leaves the activity open.
                val result = value as Int?
                if (result == 1) {
                    val userInfo = UserSession.getInstance().getUserInfo()
                    userInfo.faceCertified = true
                    UserSession.getInstance().store.put("user_info", userInfo)
                    activity.finish()
                }
            }
        }
    }

    private companion object {
        const val KIND_GET_TOKEN = 0
    }
}
