/*
 * On each global layout, scrolls the activity's scroll view so an anchor text view stays above the
 * soft keyboard, and hides or shows the bottom view when the activity asks for that. The keyboard
 * height is the decor view height minus the bottom of the visible frame.
 */
package app.callback

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import callback.BaseActivity
import app.common.CommonUtils

/**
 * 键盘弹出时滚动输入区域到可见区域。
 *
 * @property host 当前 Activity
 * @property anchor 参考锚点
 * @property offset dp 偏移
 */
class KeyboardScrollListener(
    val host: BaseActivity<*>,
    val anchor: TextView,
    val offset: Float,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val activity = host
        if (activity.isFinishing || activity.isDestroyed) return
        val r = Rect()
        val window = activity.window
        window.decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight = activity.window.decorView.height
        val keyboardHeight = screenHeight - r.bottom
        // 0 means not measured yet, so the anchor's screen Y is read on the first layout and then
        // cached on the activity.
        if (activity.anchorScreenY == 0) {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            activity.anchorScreenY = location[1]
        }
        // E.g. screen 2000, visible bottom 1200, anchor Y 1500, height 100: keyboard 800, space
        // under the anchor 400, overlap 400, so the view scrolls to the offset in px plus 400.
        val overlap = keyboardHeight - (screenHeight - activity.anchorScreenY - anchor.height)
        val dp = offset
        if (overlap > 0) {
            activity.rootBinding!!.scrollView.scrollTo(0, CommonUtils.dp2px(activity, dp) + overlap)
            if (activity.hidesBottomViewOnKeyboard()) activity.rootBinding!!.bottomView.visibility = View.INVISIBLE
        } else if (Math.abs(overlap) < CommonUtils.dp2px(activity, dp)) {
            activity.rootBinding!!.scrollView.scrollTo(0, CommonUtils.dp2px(activity, dp) - Math.abs(overlap))
            if (activity.hidesBottomViewOnKeyboard()) activity.rootBinding!!.bottomView.visibility = View.INVISIBLE
        } else {
            activity.rootBinding!!.scrollView.scrollTo(0, 0)
            if (activity.hidesBottomViewOnKeyboard()) activity.rootBinding!!.bottomView.visibility = View.VISIBLE
        }
    }
}
