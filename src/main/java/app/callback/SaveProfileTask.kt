/*
 * Handles the confirm button of an InputDialogFragment on the personnel settings screen. Type 0
 * sends the entered text as a new nickname, and any other type binds it as an invite code. Both
 * paths wrap the text in a one-key map, turn it into a request body with the repository's Gson and
 * compose the API call. Each subscribes a PaymentObserver that gets the text and a code: 11 for
 * nickname, 10 for invite code.
 */
package app.callback

import app.dialog.InputDialogFragment
import app.listeners.RxUtils
import okhttp3.RequestBody
import app.viewmodel.PaymentObserver
import com.bumptech.glide.DialogButtonListener
import cn.evbevan.cookapp.activity.PersonnelSettingActivity

class SaveProfileTask(val dialog: InputDialogFragment, val activity: PersonnelSettingActivity, val type: Int) :
    DialogButtonListener() {
    override fun onConfirm() {
        if (type == 0) {
            val nickname = dialog.getInputText()
            // Null or empty input sends no request.
            if (!nickname.isNullOrEmpty()) {
                val viewModel = activity.mViewModel
                val repository = viewModel.repository
                val map = RxUtils.newHashMap("nickname", nickname)
                val body = RxUtils.toRequestBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                RxUtils.compose(repository.api.updateNickname(body), "compose(...)")
                    .subscribe(PaymentObserver(viewModel, nickname, 11))
            }
        } else {
            // Same steps as the nickname branch, differing only in the map key, the API call and
            // the observer code.
            val inviteCode = dialog.getInputText()
            if (!inviteCode.isNullOrEmpty()) {
                val viewModel = activity.mViewModel
                val repository = viewModel.repository
                val map = RxUtils.newHashMap("inviteCode", inviteCode)
                val body = RxUtils.toRequestBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                RxUtils.compose(repository.api.bindInviteCode(body), "compose(...)")
                    .subscribe(PaymentObserver(viewModel, inviteCode, 10))
            }
        }
    }
}
