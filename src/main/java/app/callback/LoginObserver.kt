/*
 * Handles the two login steps on LoginMainActivity, chosen by type. Type 0 sends an SMS code: it
 * saves the phone, stores a 60-second resend deadline and starts a countdown, then calls sendCode
 * with an AuthObserver tagged 3. Any other type checks the agreement box and the code field, then
 * calls login with phone and code and an AuthObserver tagged 1. Both steps put "+86" in front of
 * the typed phone and send the map as a JSON body with schedulers applied.
 */
package app.callback

import android.text.TextUtils
import cn.evbevan.cookapp.activity.LoginMainActivity
import cn.evbevan.cookapp.bean.TpObserver
import com.mpaas.thirdparty.okio.SmsCodeState
import app.common.SmsCountDownTimer
import app.config.Analytics
import okhttp3.RequestBody
import app.util.ToastUtils
import app.listeners.RxUtils
import app.viewmodel.AuthObserver

class LoginObserver(
    val activity: LoginMainActivity,
    val type: Int
) : TpObserver() {

    override fun onNext(t: Any) {
        when (type) {
            0 -> {
                super.onNext(t)
                // The phone is stored without its prefix under "tp_user_phone", while lastInput
                // gets "+86" in front, so an input of "123" becomes "+86123".
                val phoneRest = activity.binding.loginTypeP1.mBindView.etPhone.text.toString()
                activity.lastInput = String.format("%s%s", "+86", phoneRest)
                Analytics.getInstance()
                Analytics.storage.putString("tp_user_phone", phoneRest)
                // The deadline is set 60000 ms ahead, saved, then read back from storage. The
                // timer therefore runs for the stored deadline minus the current time, about 60
                // seconds.
                SmsCodeState.deadline = System.currentTimeMillis() + 60000L
                Analytics.getInstance()
                Analytics.storage.saveCodeDeadline(SmsCodeState.deadline)
                Analytics.getInstance()
                SmsCodeState.deadline = Analytics.storage.readCodeDeadline()
                SmsCountDownTimer(SmsCodeState.deadline - System.currentTimeMillis()).start()
                val viewModel = activity.mViewModel
                val phone = activity.lastInput!!
                val repository = viewModel.repository
                val map = HashMap<String, Any>()
                map["phone"] = phone
                val body = RxUtils.jsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                RxUtils.applySchedulers(repository.api.sendCode(body), "compose(...)")
                    .subscribe(AuthObserver(viewModel, 3))
            }

            else -> {
                super.onNext(t)
                // The agreement checkbox is checked first and the code field second. Only when
                // both checks pass is the login request sent.
                when {
                    !activity.binding.btnVipCheckbox.isChecked -> {
                        ToastUtils.show("请先勾选协议")
                    }

                    TextUtils.isEmpty(activity.binding.codeInput.mBindView.etPhone.text) -> {
                        ToastUtils.show("请填写验证码")
                    }

                    else -> {
                        // lastInput is rebuilt from the phone field at submit time, so a phone
                        // edited after the code was sent is the one that gets submitted.
                        activity.lastInput = String.format(
                            "%s%s",
                            "+86",
                            activity.binding.loginTypeP1.mBindView.etPhone.text.toString()
                        )
                        val viewModel = activity.mViewModel
                        val phone = activity.lastInput!!
                        val code = activity.binding.codeInput.mBindView.etPhone.text.toString()
                        val repository = viewModel.repository
                        val map = HashMap<String, Any>()
                        map["phone"] = phone
                        map["code"] = code
                        val body = RxUtils.jsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                        RxUtils.applySchedulers(repository.api.login(body), "compose(...)")
                            .subscribe(AuthObserver(viewModel, 1))
                    }
                }
            }
        }
    }
}
