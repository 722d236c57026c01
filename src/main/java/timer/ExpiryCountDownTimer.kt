package timer

import android.os.CountDownTimer
import app.util.ToastUtils
import cn.evbevan.cookapp.view.TrendOrderView

/**
 * The countdown a TrendOrderView row shows in its nameDes line until a time runs out, ticking once
 * a second. timerType says which time it counts down to: 1 the order preview's expiry, 2 the
 * transfer listing's own expiry (see TrendOrderView.startCountDown).
 */
class ExpiryCountDownTimer(
    val timerType: Int,
    private val view: TrendOrderView,
    millis: Long
) : CountDownTimer(millis, 1000) {

    /**
     * Integer division truncates, so 59999 ms left shows as 59 seconds.
     */
    override fun onTick(millisUntilFinished: Long) {
        view.binding.nameDes.text = ToastUtils.formatSeconds(millisUntilFinished / 1000)
    }

    override fun onFinish() {
        view.binding.nameDes.text = ToastUtils.formatSeconds(0)
    }
}
