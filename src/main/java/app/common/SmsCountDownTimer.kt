package app.common

import android.os.CountDownTimer
import com.mpaas.thirdparty.okio.SmsCodeState

/**
 * Counts down the time left before another SMS code may be sent (60 s from sending), ticking once
 * a second. The login screen registered in SmsCodeState.screen shows the seconds left on its send
 * action and gets the action back when the time is up.
 */
class SmsCountDownTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val action = SmsCodeState.screen?.activity?.binding?.activityCodeSendAction ?: return
        action.isEnabled = false
        action.text = String.format("%ds", millisUntilFinished / 1000L)
    }

    override fun onFinish() {
        val action = SmsCodeState.screen?.activity?.binding?.activityCodeSendAction ?: return
        action.isEnabled = true
        action.text = "获取验证码"
    }
}
