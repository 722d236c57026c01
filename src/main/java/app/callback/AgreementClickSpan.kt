/*
 * Clickable span whose click does one of two things, chosen by type. Type 0 opens the in-app web
 * route with the user agreement address from Analytics, or a fixed fallback address when that
 * config is null. Any other type builds a START-aligned, wrap-content InputDialogFragment with a
 * store pickup reminder. It shows that dialog through the fragment manager of the activity behind
 * a SelfPickTipView.
 */
package app.callback

import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.config.Analytics
import app.dialog.InputDialogFragment
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.RechargeActivity
import cn.evbevan.cookapp.view.SelfPickTipView
import com.alibaba.android.arouter.launcher.ARouter

class AgreementClickSpan(val context: KeyEvent.Callback, val type: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        when (type) {
            // The context must match the type: type 0 needs a RechargeActivity, or this cast
            // throws ClassCastException.
            0 -> (context as RechargeActivity).run {
                Analytics.init()
                val config = Analytics.getAgreementInfo()
                ARouter.getInstance().build("/main/web").withString("title", getString(R.string.setting_agreement_user)).withString("url", config?.userAgreementUrl
                        ?: "https://app.example/api/config/agreement/userAgreement.html").greenChannel().navigation(this)
            }
            else -> {
                val dialog = InputDialogFragment().apply {
                    title = "提示"
                    gravity = Gravity.START
                    content = "请留意App内通知及订单状态变化，务必在订单" +
                            "备货完成、核销码生成后再到店取货，" +
                            "避免因为商品延迟到货等原因跑空。"

                    cancelText = "gone"
                    confirmText = "知道了"
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // Other types need a SelfPickTipView whose own context is an AppCompatActivity, or
                // one of these two casts throws.
                val activity = (context as SelfPickTipView).context as AppCompatActivity
                dialog.showDialog(activity.supportFragmentManager)
            }
        }
    }
}
