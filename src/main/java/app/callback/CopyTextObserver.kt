/*
 * Copies text from the order detail binding to the clipboard when the observer receives a value,
 * then shows a toast. The kind passed in picks the source: kind 0 copies copyText as it is, and
 * any other kind copies one piece of labeledText. Empty source text copies nothing and shows no
 * toast.
 */
package app.callback

import android.content.ClipData
import android.content.ClipboardManager
import android.text.TextUtils

import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.bean.TpObserver
import app.binding.OrderDetailBinding
import app.util.ToastUtils

/**
 * 订单详情页文本复制逻辑。
 *
 * @property activity 订单详情页
 * @property kind 复制方式
 */
class CopyTextObserver(
    val activity: OrderDetailActivity,
    val kind: Int,
) : TpObserver() {
    override fun onNext(t: Any) {
        super.onNext(t)
        // Any kind but 0 takes this branch and returns before the whole-text copy below.
        if (kind != KIND_COPY_WHOLE) {
            if (!TextUtils.isEmpty((activity.requireBinding() as OrderDetailBinding).labeledText.text)) {
                // 取空格后的第二段文本
                val parts = (activity.requireBinding() as OrderDetailBinding).labeledText.text.split(" ")
                // For labeledText "A B", parts is ["A", "B"] and "B" is copied.
                val text = parts[1]
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager
                val clip = ClipData.newPlainText("label", text)
                clipboard.setPrimaryClip(clip)
                ToastUtils.show("已复制")
            }
            return
        }
        if (!TextUtils.isEmpty((activity.requireBinding() as OrderDetailBinding).copyText.text)) {
            val clipboard = activity.getSystemService("clipboard") as ClipboardManager
            val clip = ClipData.newPlainText("label", (activity.requireBinding() as OrderDetailBinding).copyText.text)
            clipboard.setPrimaryClip(clip)
            ToastUtils.show("已复制")
        }
    }

    private companion object {
        const val KIND_COPY_WHOLE = 0
    }
}
