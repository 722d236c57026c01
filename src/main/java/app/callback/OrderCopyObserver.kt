/*
 * Handles events relayed to the trade detail screen, calling super.onNext first in each branch and
 * then reading the activity's binding fresh. Modes 0 and 1 copy the first or second copyable text
 * view to the clipboard. Any other mode shows a confirmation dialog, and UiActionTask in mode 0
 * handles its answer.
 */
package app.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import cn.evbevan.cookapp.activity.OrderTradeDetailActivity
import cn.evbevan.cookapp.bean.TpObserver
import app.binding.OrderTradeDetailBinding
import app.dialog.InputDialogFragment
import app.util.ToastUtils

class OrderCopyObserver(
    val activity: OrderTradeDetailActivity,
    val mode: Int,
) : TpObserver() {

    override fun onNext(t: Any) {
        when (mode) {
            0 -> {
                super.onNext(t)
                val binding = activity.binding() as OrderTradeDetailBinding
                // An empty or null text skips both the copy and the toast, so the earlier
                // clipboard entry stays. The clip's description is the fixed string label.
                if (!TextUtils.isEmpty(binding.copyText.text)) {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData = ClipData.newPlainText("label", binding.copyText.text)
                    clipboard.setPrimaryClip(clip)
                    ToastUtils.showToast("已复制")
                }
            }

            1 -> {
                super.onNext(t)
                val binding = activity.binding() as OrderTradeDetailBinding
                if (!TextUtils.isEmpty(binding.secondCopyText.text)) {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip: ClipData = ClipData.newPlainText("label", binding.secondCopyText.text)
                    clipboard.setPrimaryClip(clip)
                    ToastUtils.showToast("已复制")
                }
            }

            else -> {
                super.onNext(t)
                // Only content is set here, so the title and button texts stay at
                // InputDialogFragment's own defaults.
                val dialog = InputDialogFragment()
                dialog.content = "确定要取消这个转单吗？"
                dialog.listener = UiActionTask(activity, 0)
                dialog.showDialog(activity.supportFragmentManager)
            }
        }
    }
}
