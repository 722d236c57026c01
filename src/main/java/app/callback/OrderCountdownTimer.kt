/*
 * Counts down in one-second ticks and writes the remaining time to a target chosen by mode. Mode 0
 * shows an HTML auto-close notice on the order trade detail screen. Mode 1 updates the trend order
 * detail time view, and any other mode treats the target itself as a TextView. On finish, mode 0
 * posts a refresh task, while the other modes show zero.
 */
package app.callback

import android.os.CountDownTimer
import android.text.Html
import android.view.KeyEvent
import android.widget.TextView
import app.binding.OrderTradeDetailBinding
import app.binding.TrendOrderDetailBinding
import cn.evbevan.cookapp.activity.OrderTradeDetailActivity
import cn.evbevan.cookapp.activity.TrendOrderDetailActivity
import app.util.ToastUtils

/**
 * target is cast to the type its mode expects on every tick and on finish, so a mismatched pairing
 * throws ClassCastException.
 */
class OrderCountdownTimer(
    private val target: KeyEvent.Callback,
    millis: Long,
    private val mode: Int
) : CountDownTimer(millis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        when (mode) {
            // Remaining milliseconds are floored to whole seconds, so 59,400 ms shows as 59, and
            // the formatted time is wrapped in a red font tag.
            TIMEOUT_MODE -> {
                val activity = target as OrderTradeDetailActivity
                (activity.binding as OrderTradeDetailBinding).countdown.text = Html.fromHtml(
                    "%s 秒内未付款，订单将自动关闭".format("<font color=\"#FF2424\">" + ToastUtils.formatSeconds(millisUntilFinished/1000) + "</font>"),
                    Html.FROM_HTML_MODE_LEGACY
                )
            }
            1 -> {
                val activity = target as TrendOrderDetailActivity
                (activity.binding as TrendOrderDetailBinding).timeView.text = ToastUtils.formatSeconds(millisUntilFinished/1000)
            }
            else -> {
                (target as TextView).text = ToastUtils.formatSeconds(millisUntilFinished/1000)
            }
        }
    }

    override fun onFinish() {
        when (mode) {
            TIMEOUT_MODE -> {
                // Posting through the countdown view runs the refresh task on the UI thread one
                // second after the timer ends.
                val activity = target as OrderTradeDetailActivity
                (activity.binding as OrderTradeDetailBinding).countdown.postDelayed(OrderDetailRefreshTask(activity, 2), 1000)
            }
            1 -> ((target as TrendOrderDetailActivity).binding as TrendOrderDetailBinding).run {
                timeView.text = ToastUtils.formatSeconds(0)
            }
            else -> (target as TextView).text = ToastUtils.formatSeconds(0)
        }

    }

    companion object {
        const val TIMEOUT_MODE = 0
    }
}
