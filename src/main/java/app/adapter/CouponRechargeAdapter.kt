/*
 * Shows either coupon cards or recharge-amount tiles, chosen by kind, and lets the coupon dialog
 * keep a single enabled coupon picked. A tap clears the old pick's mIsSelect and sets the new
 * one's. Both rows are then refreshed with a "check" payload, so only the payload convert runs and
 * redraws the selection styling. The full convert fills every field. variant turns on selection
 * styling for coupons and the left-aligned gold-icon look for amounts.
 */
package app.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import app.dialog.OnCouponActionListener
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.Menu
import cn.evbevan.cookapp.bean.ProductCoupon
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import java.text.SimpleDateFormat
import java.util.Date

/**
 * kind picks the row layout once: 1 gives the recharge-amount layout, and any other value gives
 * the coupon layout. convert reads kind on every bind, where 0 means coupon rows and any other
 * value means amount rows.
 */
class CouponRechargeAdapter(val variant: Int, var kind: Int) :
    BaseQuickAdapter<Any?, BaseViewHolder>(if (kind == 1) R.layout.adapter_recharge_amount else R.layout.adapter_coupon_item), LoadMoreModule {
    /**
     * The no-argument form uses variant 1 and kind 0, giving coupon rows with enable and selection
     * styling.
     */
    constructor() : this(1, 0)

    /**
     * Set by the coupon dialog. While set, a tap on an enabled coupon makes it the only picked one
     * and reports the pick; tapping the picked coupon again changes nothing.
     */
    var listener: OnCouponActionListener? = null

    init {
        // Does nothing while listener is null, for a null item, or for a disabled coupon.
        setOnItemClickListener { _, _, position ->
            val listener = listener ?: return@setOnItemClickListener
            val coupon = getItem(position) as ProductCoupon? ?: return@setOnItemClickListener
            if (!coupon.enabled) return@setOnItemClickListener
            // Takes the first item with mIsSelect as the current pick, or -1 when there is none.
            val selected = data.indexOfFirst { (it as ProductCoupon?)?.mIsSelect == true }
            // Holds the old pick's id as text, or an empty string when nothing was picked.
            val selectedTag = if (selected > -1) (data[selected] as ProductCoupon).couponId.toString() else ""
            if (selected == position) return@setOnItemClickListener
            // The old pick is cleared before the new one is set, and both are redrawn through the
            // "check" payload.
            if (selected > -1) {
                (data[selected] as ProductCoupon).mIsSelect = false
                notifyItemChanged(selected, "check")
            }
            coupon.mIsSelect = true
            notifyItemChanged(position, "check")
            // Example: with coupon 7 picked, tapping coupon 12 calls onClick("12", "7", [12], 12).
            listener.onClick(coupon.couponId.toString(), selectedTag, mutableListOf(coupon.couponId), coupon.couponId)
        }
    }

    /**
     * Full bind. kind 0 expects ProductCoupon items, and every other kind expects Menu items.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        when (kind) {
            0 -> {
                val bean = item as ProductCoupon?
                if (bean != null) {
                    val tag = helper.getView<TextView>(R.id.adapterCouponTag)
                    val price = helper.getView<TextView>(R.id.adapter_coupon_price)
                    val name = helper.getView<TextView>(R.id.adapterCouponTitle)
                    val limitDes = helper.getView<TextView>(R.id.adapterCouponLimitDes)
                    val limitTime = helper.getView<TextView>(R.id.adapterCouponLimitTime)
                    val couponNum = helper.getView<TextView>(R.id.adapterCouponNum)
                    val select = helper.getView<ImageView>(R.id.adapterCouponCheck)
                    val container = helper.getView<ConstraintLayout>(R.id.adapterContainer)
                    val couponDes = helper.getView<TextView>(R.id.adapter_coupon_des)
                    tag.text = bean.typeName
                    price.text = bean.amount
                    name.text = bean.name
                    //设置时间
                    limitTime.text = String.format("有效期至 %s", SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(Date(bean.endTime)))

                    // Only variant 1 dims and disables unusable coupons and draws the picked or
                    // unpicked background and check icon. Other variants leave these views as
                    // inflated.
                    if (variant == 1) {
                        if (bean.enabled) {
                            container.alpha = 1f
                            container.isEnabled = true
                        } else {
                            container.alpha = 0.4f
                            container.isEnabled = false
                        }
                        if (bean.mIsSelect) {
                            container.setBackgroundResource(R.drawable.shape_coupon_sel)
                            select.setImageResource(R.drawable.icon_select_red_sel)
                        } else {
                            container.setBackgroundResource(R.drawable.shape_coupon_def)
                            select.setImageResource(R.drawable.icon_select_nor_big)
                        }
                        select.visibility = View.VISIBLE
                    }
                    // An empty or null code hides the code line, and condition below works the
                    // same way.
                    if (!TextUtils.isEmpty(bean.code)) {
                        val coupon = String.format("券码：%s", bean.code)
                        couponNum.text = coupon
                        couponNum.visibility = View.VISIBLE
                    } else couponNum.visibility = View.GONE
                    if (!TextUtils.isEmpty(bean.condition)) {
                        limitDes.text = bean.condition
                        limitDes.visibility = View.VISIBLE
                    } else limitDes.visibility = View.GONE
                    // A null lowestPayAmount reads 无门槛. Otherwise a value such as 50 reads 满50元.
                    if (bean.lowestPayAmount == null) couponDes.text = "无门槛"
                    else couponDes.text = String.format("满%s元", bean.lowestPayAmount)
                }
            }

            else -> {
                val bean = item as Menu?
                if (bean != null) {
                    val container = helper.getView<ConstraintLayout>(R.id.adapterContainer)
                    val name = helper.getView<TextView>(R.id.adapterRechargeAmount)
                    val four = helper.getView<TextView>(R.id.adapterRechargeSelf)
                    name.text = bean.amount.toString()
                    if (bean.mIsSelect) container.setBackgroundResource(R.drawable.shape_tab_sel_pay)
                    else container.setBackgroundResource(R.drawable.shape_tab_def_pay)
                    // An id of -1 shows the second text view in place of the amount.
                    if (bean.id == -1) {
                        four.visibility = View.VISIBLE
                        name.visibility = View.GONE
                    } else {
                        four.visibility = View.GONE
                        name.visibility = View.VISIBLE
                    }
                    // Variant 0 pins the amount to the left edge and puts the gold currency icon
                    // before it.
                    if (variant == 0) {
                        (name.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0f
                        name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_currency_gold, 0, 0, 0)
                    }
                }
            }
        }
    }

    /**
     * This partial bind is reached through notifyItemChanged with a payload, as the click handler
     * sends. It redraws only the selection background and check icon and leaves the other fields
     * as they were.
     */
    override fun convert(helper: BaseViewHolder, item: Any?, payloads: List<Any>) {
        when (kind) {
            0 -> {
                val bean = item as ProductCoupon?
                super.convert(helper, bean, payloads)
                if (bean != null) {
                    val select = helper.getView<ImageView>(R.id.adapterCouponCheck)
                    val container = helper.getView<ConstraintLayout>(R.id.adapterContainer)
                    if (bean.mIsSelect) {
                        container.setBackgroundResource(R.drawable.shape_coupon_sel)
                        select.setImageResource(R.drawable.icon_select_red_sel)
                    } else {
                        container.setBackgroundResource(R.drawable.shape_coupon_def)
                        select.setImageResource(R.drawable.icon_select_nor_big)
                    }
                }
            }

            else -> {
                val bean = item as Menu?
                super.convert(helper, bean, payloads)
                val container = helper.getView<ConstraintLayout>(R.id.adapterContainer)
                // The else pairs with the inner if, so a null bean leaves the background
                // unchanged.
                if (bean != null) if (bean.mIsSelect) container.setBackgroundResource(R.drawable.shape_tab_sel_pay)
                else container.setBackgroundResource(R.drawable.shape_tab_def_pay)
            }
        }
    }
}
