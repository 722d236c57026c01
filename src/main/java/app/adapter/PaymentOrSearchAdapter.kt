/*
 * Serves two unrelated lists chosen by kind at construction: kind 0 shows payment channels and
 * kind 1 shows keyword sections, and kind also picks the row layout. Items are typed Any? and cast
 * for each kind, so a list must hold only Payment or only SearchRecommendBean; a null item is
 * skipped. Payment rows get a full bind in the first convert and a check-icon refresh in the
 * payload convert. Each keyword section builds its own nested MultiTypeAdapter of keywords.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.Payment
import cn.evbevan.cookapp.bean.SearchRecommendBean

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

import com.chad.library.adapter.base.listener.OnItemClickListener

import com.chad.library.adapter.base.BaseQuickAdapter

class PaymentOrSearchAdapter(private val kind: Int) :
    BaseQuickAdapter<Any?, BaseViewHolder>(
        when (kind) {
            0 -> R.layout.adapter_channel_pay
            1 -> R.layout.adapter_search_recommend
            else -> R.layout.adapter_channel_pay
        }
    ) {


    // This is the minimum compared with the "jupay" row's balance. It is cast to String? when
    // read, and a null or empty value skips the check.
    var minBalance: Any? = null

    override fun convert(holder: BaseViewHolder, item: Any?) {
        when (kind) {
            0 -> {
                val payment = item as Payment? ?: return
                val listIcon = holder.getView<ImageView>(R.id.adapterChannelIcon)
                val listText = holder.getView<TextView>(R.id.adapterChannelText)
                val balanceText = holder.getView<TextView>(R.id.adapterBalanceText)
                val selectIcon = holder.getView<ImageView>(R.id.adapterChannelCheck)
                val containerView = holder.getView<ConstraintLayout>(R.id.adapterContainer)
                // These are reset first because rows are reused. Without the reset, a cell dimmed
                // and disabled for low balance would stay that way when rebound to a channel that
                // never touches these properties.
                containerView.alpha = 1f
                containerView.isEnabled = true
                // An id matching none of the four cases sets no text or icons, so the cell keeps
                // whatever an earlier bind left.
                when (payment.id) {
                    "alipay" -> {
                        listIcon.setImageResource(R.drawable.icon_recharge_alipay2)
                        selectIcon.setImageResource(R.drawable.icon_select_nor_smail)
                        listText.text = "支付宝"
                    }

                    "jupay" -> {
                        listText.text = "余额支付"
                        val balance = String.format("（余额：%s）", payment.balance)
                        balanceText.text = balance
                        listIcon.setImageResource(R.drawable.icon_currency_gold_small)
                        selectIcon.setImageResource(R.drawable.icon_select_nor_smail)
                        balanceText.visibility = View.VISIBLE
                        // For example, a balance of "5.5" with a minBalance of "10" gives 5.5 <
                        // 10, so the row drops to 0.4 alpha and is disabled. A null balance counts
                        // as 0.0.
                        if (!TextUtils.isEmpty(minBalance as String?)) {
                            val mmBalance = payment.balance?.toDouble() ?: 0.0
                            val minmBalance = (minBalance as String?)?.toDouble() ?: 0.0
                            if (mmBalance < minmBalance) {
                                containerView.alpha = 0.4f
                                containerView.isEnabled = false
                            } else {
                                containerView.alpha = 1f
                                containerView.isEnabled = true
                            }
                        }
                        // Only the "jupay" case follows mIsSelect in a full bind. The other
                        // channels get the unselected icon here and show the selected one only
                        // through the payload convert.
                        if (payment.mIsSelect) {
                            selectIcon.setImageResource(R.drawable.icon_select_sel_smail)
                        } else {
                            selectIcon.setImageResource(R.drawable.icon_select_nor_smail)
                        }
                    }

                    "eggpay" -> {
                        listText.text = "蛋币支付"
                        val balance = String.format("（余额：%s）", payment.balance)
                        balanceText.text = balance
                        selectIcon.setImageResource(R.drawable.icon_select_nor_smail)
                        listIcon.setImageResource(R.drawable.icon_currency_silver)
                        balanceText.visibility = View.VISIBLE
                    }

                    "wechat" -> {
                        listText.text = "微信"
                        selectIcon.setImageResource(R.drawable.icon_select_nor_smail)
                        listIcon.setImageResource(R.drawable.icon_recharge_wechatpay)
                    }
                }
            }

            else -> {
                val item = item as SearchRecommendBean? ?: return
                val rvRecommendView = holder.getView<RecyclerView>(R.id.adapter_search_list)
                val titleText = holder.getView<TextView>(R.id.adapter_search_title)
                val delIcon = holder.getView<ImageView>(R.id.adapter_search_history_del)
                var tempList: MutableList<String> = ArrayList()
                titleText.text = item.name
                // For the section whose name equals this title, keywords are reversed, capped at
                // 10 and shown with the delete icon. For example, 12 keys k1..k12 show k12 down to
                // k3. Other sections keep their order in full and hide the icon.
                if (item.name == "历史搜索") {
                    tempList.addAll(item.keyList.reversed())
                    if (tempList.size > 10) {
                        tempList = tempList.subList(0, 10)
                    }
                    delIcon.visibility = View.VISIBLE
                } else {
                    tempList.addAll(item.keyList)
                    delIcon.visibility = View.GONE
                }
                //定义自动换行布局管理器
                val manager = FlexboxLayoutManager(context)
                //设置主轴排列方式
                manager.flexDirection = FlexDirection.ROW
                //设置是否换行，这里设置换行
                manager.flexWrap = FlexWrap.WRAP
                rvRecommendView.layoutManager = FlexboxLayoutManager(context)
                // The nested adapter is rebuilt on every bind. A click on a keyword container is
                // handed to a MultiListener built with this adapter and 16, with the same click
                // arguments.
                val wrapAdapter = MultiTypeAdapter(5)
                wrapAdapter.setOnItemClickListener(object :
                    OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        when (view.id) {
                            R.id.adapter_keyword_container -> {
                                app.listeners.MultiListener(this@PaymentOrSearchAdapter, 16).onItemClick(adapter, view, position)
                            }
                        }
                    }
                })
                rvRecommendView.adapter = wrapAdapter

                wrapAdapter.setList(tempList)
            }
        }
    }

    // For payment rows only the check icon is redrawn from mIsSelect, leaving text, balance and
    // enabled state as bound. Keyword rows get just the base behaviour.
    override fun convert(holder: BaseViewHolder, item: Any?, payloads: List<Any>) {
        when (kind) {
            0 -> {
                val payment = item as Payment?
                super.convert(holder, payment, payloads)
                if (payment != null) {
                    val selectIcon = holder.getView<ImageView>(R.id.adapterChannelCheck)
                    if (payment.mIsSelect) {
                        selectIcon.setImageResource(R.drawable.icon_select_sel_smail)
                    } else {
                        selectIcon.setImageResource(R.drawable.icon_select_nor_smail)
                    }
                }
            }

            else -> super.convert(holder, item, payloads)
        }
    }
}
