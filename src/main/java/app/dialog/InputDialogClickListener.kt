package app.dialog

import android.view.View

/**
 * 处理 InputDialogFragment 中取消与确认按钮的点击事件
 */
class InputDialogClickListener(
    private val fragment: InputDialogFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Action 0 calls onCancel and any other value calls onConfirm; the listener is told first,
        // and with no listener the dialog only dismisses.
        when (action) {
            0 -> {
                // 取消
                fragment.run {
                    listener?.onCancel()
                    dismissSafely()
                }
            }

            else -> {
                // 确认
                fragment.run {
                    listener?.onConfirm()
                    dismissSafely()
                }
            }
        }
    }
}
