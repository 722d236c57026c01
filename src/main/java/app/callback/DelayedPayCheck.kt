package app.callback

import app.dialog.PayDialogFragment2
import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.binding.OrderDetailBinding
import app.util.ToastUtils
import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.activity.RechargeActivity
import cn.evbevan.cookapp.bean.JPayResult
import cn.evbevan.cookapp.bean.OrderListItem

/**
 * The app's part of the Runnable group R8 merged under android.support.v4.media.g_2 (the rest is
 * library code): made as (screen, data, opcode) and posted to run a little later. Opcode 6: a
 * top-up whose payment is still open is checked again, while the top-up screen is still shown. Opcode 7: the same for the egg checkout dialog.
 * Opcode 5: one tick of an order's payment countdown (OrderCountdownTask) is shown on the order
 * detail screen.
 */
class DelayedPayCheck(val argB: Any?, val argA: Any?, val opcode: Int) : Runnable {

    override fun run() {
        when (opcode) {
            5 -> {
                val orderListItem = argB as OrderListItem
                val formatOrderCountdown = String.format(
                    "\u5269\u4f59 %s \u81ea\u52a8\u5173\u95ed",
                    ToastUtils.formatSeconds(orderListItem.secondRemaining!!)
                )
                // The time (mm:ss or HH:mm:ss) is coloured: from two characters before the first ':'
                // up to the next space.
                val startIndex = formatOrderCountdown.indexOf(":", 0) - 2
                val endIndex = formatOrderCountdown.indexOf(" ", startIndex)
                val spannableString = SpannableString(formatOrderCountdown)
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF2424")), startIndex, endIndex, 33)
                ((argA as OrderDetailActivity).binding as OrderDetailBinding).tvRemainingTime.text = spannableString
            }
            6 -> {
                val activity = argB as RechargeActivity
                // A null payTradeNo throws before the call.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.mViewModel.checkPayment((argA as JPayResult).payTradeNo!!)
                }
            }
            // Opcode 7: the egg checkout dialog checks its open payment again, only while the
            // dialog is still attached.
            7 -> {
                val dialog = argB as PayDialogFragment2
                if (dialog.isAdded) {
                    dialog.mViewModel.checkTrade(dialog.requireContext(), (argA as JPayResult).payTradeNo!!)
                }
            }
        }
    }
}
