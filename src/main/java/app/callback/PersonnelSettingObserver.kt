/*
 * Runs an action when the observer fires, picked by the type code given at construction, after
 * first passing the value to `TpObserver.onNext` in every branch. Code 0 opens an input dialog for
 * the nickname whose listener is a `SaveProfileTask` with code 0. Code 1 opens the photo choice of
 * `ImageCropUtil` with no extra argument. Code 2 copies the shown user id to the clipboard. Any
 * other code asks `RequestHelper` to reload the person info through the activity's view model.
 */
package app.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.common.ImageCropUtil
import app.dialog.InputDialogFragment
import app.listeners.RxUtils
import app.request.RequestHelper
import app.util.ToastUtils
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.PersonnelSettingActivity
import cn.evbevan.cookapp.bean.TpObserver

class PersonnelSettingObserver(val activity: PersonnelSettingActivity, val type : Int) :
    TpObserver() {
    override fun onNext(t: Any) {
        when (type) {
            0 -> {
                super.onNext(t)
                val changeNicknameDialog = InputDialogFragment()
                changeNicknameDialog.title = activity.getString(R.string.user_nickname)
                changeNicknameDialog.content = activity.getString(R.string.user_limit_seven_nickname)
                changeNicknameDialog.inputVisible = true
                changeNicknameDialog.listener = (
                    SaveProfileTask(
                        changeNicknameDialog,
                        activity,
                        0
                    )
                )
                // The dialog is attached through the activity's fragment manager, so it follows
                // that activity's lifecycle.
                changeNicknameDialog.showDialog(activity.supportFragmentManager)
            }

            1 -> {
                super.onNext(t)
                ImageCropUtil.showPhotoChoice(activity, null)
            }

            2 -> {
                super.onNext(t)
                val clipboard =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The copied text is whatever the user id view currently displays, not a value
                // fetched from the session.
                val clip = ClipData.newPlainText("label", activity.binding.userIdText.text)
                clipboard.setPrimaryClip(clip)
                ToastUtils.show("已复制")
            }

            else -> {
                super.onNext(t)
                // The API call is wrapped by `RxUtils.compose` before `RequestHelper` subscribes
                // it with the view model.
                RequestHelper.request(
                    activity.mViewModel,
                    20,
                    0,
                    RxUtils.compose(activity.mViewModel.repository.api.getPersonInfo())
                )
            }
        }
    }
}
