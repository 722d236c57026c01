/*
 * Handles values delivered to RechargeActivity, with the branch fixed by kind. Kind 0 binds a
 * RechargeAmountBean: it stores the bean, styles the note, adds one tab per supported payment,
 * picks the tab mode and fills the amount adapter. Kind 1 reacts to a JPayResult by finishing with
 * RESULT_OK or scheduling a delayed check. Any other kind records the chosen BuyBean in
 * selectedBuy and then starts payWithAlipay in a coroutine or the WeChat helper, depending on the
 * payment id.
 */
package app.callback

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import app.binding.RechargeActivityBinding
import app.coroutines.CoroutineScopeFactory
import app.coroutines.IoDispatcherHolder
import app.common.payWithAlipay
import androidx.core.content.ContextCompat
import app.common.WechatPayHelper
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.RechargeActivity
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.JPayResult
import cn.evbevan.cookapp.bean.Menu
import cn.evbevan.cookapp.bean.RechargeAmountBean
import com.google.android.material.tabs.TabLayout
import skincolor.ColorCompat
import kotlinx.coroutines.launch

class RechargeResultCallback(
    private val activity: RechargeActivity,
    private val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val data = value as RechargeAmountBean
                activity.rechargeAmount = data
                val note = data.note
                val agreement = "《用户协议》"
                // Only the first occurrence of the bracketed agreement text is styled. A note
                // without it is set as plain text.
                val index = note.indexOf(agreement)
                if (index != -1) {
                    val ss = SpannableString(data.note)
                    val start = index
                    // For a match at index 10, start is 10 and end is 16. The colour covers 10 to
                    // 16, while the click span covers 11 to 15, just the four inner characters.
                    val end = index + agreement.length
                    // the clickable part leaves out the surrounding brackets
                    ss.setSpan(
                        AgreementClickSpan(activity, 0),
                        start + 1,
                        end - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    ss.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(activity, R.color.white)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    (activity.binding() as RechargeActivityBinding).noteText.highlightColor =
                        ColorCompat.getColor(
                            activity,
                            R.color.transparent
                        )
                    (activity.binding() as RechargeActivityBinding).noteText.movementMethod =
                        LinkMovementMethod.getInstance()
                    (activity.binding() as RechargeActivityBinding).noteText.setText(ss)
                } else {
                    (activity.binding() as RechargeActivityBinding).noteText.setText(data.note)
                }
                // Only ids "alipay" and "wechat" add a tab, and a repeated id adds a second tab. A
                // null payments list adds none.
                data.payments?.let {
                    for (payment in it) {
                        if (payment.id == "alipay") {
                            val tab =
                                (activity.binding() as RechargeActivityBinding).activityRechargeWayTab.newTab()
                            tab.setCustomView(R.layout.item_tab_group4)
                            val title: TextView =
                                tab.customView!!.findViewById<TextView>(R.id.tab_text)!!
                            val icon: ImageView =
                                tab.customView!!.findViewById<ImageView>(R.id.tab_pay_type)!!
                            icon.setImageResource(R.drawable.icon_recharge_alipay)
                            title.setText("支付宝")
                            (activity.binding() as RechargeActivityBinding).activityRechargeWayTab.addTab(tab)
                        }
                        if (payment.id == "wechat") {
                            val tab =
                                (activity.binding() as RechargeActivityBinding).activityRechargeWayTab.newTab()
                            tab.setCustomView(R.layout.item_tab_group4)
                            val title: TextView =
                                tab.customView!!.findViewById<TextView>(R.id.tab_text)!!
                            val icon: ImageView =
                                tab.customView!!.findViewById<ImageView>(R.id.tab_pay_type)!!
                            icon.setImageResource(R.drawable.icon_recharge_wechat)
                            title.setText("微信")
                            (activity.binding() as RechargeActivityBinding).activityRechargeWayTab.addTab(tab)
                        }
                    }
                }
                // The count includes any tabs the view already had. Exactly 2 gives fixed tabs,
                // while 0, 1, or 3 or more become scrollable.
                if ((activity.binding() as RechargeActivityBinding).activityRechargeWayTab.tabCount == 2) {
                    (activity.binding() as RechargeActivityBinding).activityRechargeWayTab.tabMode =
                        TabLayout.MODE_FIXED
                } else {
                    (activity.binding() as RechargeActivityBinding).activityRechargeWayTab.tabMode =
                        TabLayout.MODE_SCROLLABLE
                }
                // The menu is cast to a mutable list and gets an entry with id -1 appended last,
                // before the adapter receives it.
                if (data.customAmount) {
                    (data.menu as MutableList<Menu>).add(Menu(id = -1))
                }
                activity.mAdapter.setList(data.menu)
            }
            1 -> {
                val data = value as JPayResult
                // Result 1 returns RESULT_OK to the caller. Result 2 posts DelayedPayCheck with
                // code 6 on the tab view after 1000 ms. Any other result does nothing.
                when (data.result) {
                    1 -> {
                        activity.setResult(Activity.RESULT_OK, Intent())
                        activity.finish()
                    }
                    2 -> {
                        (activity.binding() as RechargeActivityBinding).activityRechargeWayTab.postDelayed(
                            DelayedPayCheck(activity, data, 6),
                            1000
                        )
                    }
                }
            }
            else -> {
                val data = value as BuyBean
                // Stored before payment starts, so later payment handling on the activity can read
                // this purchase.
                activity.selectedBuy = data
                if (data.mPaymentId == "alipay") {
                    // The Alipay call runs in a coroutine on the injected dispatcher. For any
                    // other id, a null wechatParams means no payment is started.
                    CoroutineScopeFactory.create(IoDispatcherHolder.dispatcher).launch {
                        payWithAlipay(activity, data)
                    }
                } else {
                    data.wechatParams?.let {
                        WechatPayHelper.startWechatPay(activity, it)
                    }
                }
            }
        }
    }
}
