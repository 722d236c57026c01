package app.common

import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.Fragment
import app.config.Analytics
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The agreement link inside an order form's consent text; a tap opens the agreement page titled
 * with the link text. type 2 is the delivery notice (发货须知). Without a configured URL the tap
 * does nothing.
 */
class AgreementLinkSpan(val type: Int, val title: String, val fragment: Fragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        Analytics.init()
        val config = Analytics.getAgreementInfo()
        val url = when (type) {
            2 -> config?.deliveryNotifyUrl
            else -> config?.userAgreementUrl
        } ?: return
        ARouter.getInstance().build("/main/web").withString("title", title).withString("url", url)
            .greenChannel().navigation(fragment.requireContext())
    }
}
