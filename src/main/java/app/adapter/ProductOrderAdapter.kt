/*
 * Binds rows for two kinds of list, picked once by viewType: with 0 each item is an ItemData
 * product card on adapter_model_mall with a gradient rounded background, and with 1 each item is
 * an OrderListItem on adapter_order_item showing trade time, a price line chosen by sale mode,
 * status and close type, a status tag and button, and an optional countdown. The shared timers
 * field holds the gradient colours in the first case and running countdowns keyed by holder
 * identity in the second. For orders, convert cancels a holder's old countdown before starting a
 * new one, and onViewRecycled and onDetachedFromRecyclerView cancel them again, so the map keeps
 * at most one timer per holder. LoadMoreModule adds BaseQuickAdapter's load-more paging.
 */
package app.adapter

import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.callback.ListSupplier
import app.callback.OrderCountdownTimer
import app.common.CommonUtils
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.module.LoadMoreModule
import skincolor.ColorCompat
import app.util.ToastUtils
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.ItemData
import cn.evbevan.cookapp.bean.OrderListItem
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * The layout is fixed in the super call: viewType 1 gives adapter_order_item and any other value
 * gives adapter_model_mall, so viewType must also agree with the item class convert casts to.
 */
class ProductOrderAdapter(private val viewType: Int) :
    BaseQuickAdapter<Any?, BaseViewHolder>(if (viewType == 1)
        R.layout.adapter_order_item
    else
        R.layout.adapter_model_mall), LoadMoreModule {

    /**
     * This holds different things depending on viewType: a lazy gradient colour array for the mall
     * layout, or a map of each row holder's identity to its running countdown for the order layout.
     * Every cast of timers must sit in the branch for the matching viewType, or it throws
     * ClassCastException.
     */
    val timers: Any = if (viewType != 1) {
        // lazy defers gradientColors until the first mall card is bound; the computed array is
        // then reused for every card's background.
        lazy { ListSupplier.gradientColors() }
    } else {
        // Keys are System.identityHashCode values of row holders and values are the started
        // timers; entries are removed again by cancelCountDown or cleared on detach.
        HashMap<Int, CountDownTimer?>()
    }

    /**
     * BaseQuickAdapter calls this for each row it shows, often with a holder that last showed
     * another row, so views that a branch does not set keep the earlier row's content.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        when (viewType) {
            0 -> {
                // A null item skips all binding, leaving a reused holder with the previous row's
                // views.
                val itemData = item as ItemData?
                itemData?.let {
                    val container = holder.getView<ConstraintLayout>(R.id.adapter_container)
                    val adapterItemIcon = holder.getView<ImageView>(R.id.adapterItemIcon)
                    val adapterItemName = holder.getView<TextView>(R.id.adapterItemName)
                    val adapterItemPrice = holder.getView<TextView>(R.id.adapterItemPrice)
                    // The colours come from the lazy timers value, and the 13 and 0.5 sizes are
                    // passed through dpToPx so they scale with screen density.
                    container.background = CommonUtils.createRoundedShape(
                        (timers as Lazy<IntArray>).value,
                        CommonUtils.dpToPx(context, 13.0f),
                        CommonUtils.dpToPx(context, 0.5f)
                    )
                    // The bitmap goes into a BitmapViewTarget with 3 here, while order rows use
                    // the same target class with 5.
                    Glide.with(context)
                        .asBitmap().load(itemData.primaryImageUrl).into(BitmapViewTarget(adapterItemIcon,3))
                    adapterItemName.text = itemData.name
                    adapterItemPrice.text = itemData.pointsPrice
                }
            }

            else -> {
                // Any viewType other than 0 reaches this branch and casts the item to
                // OrderListItem.
                val orderItem = item as OrderListItem?
                orderItem?.let {
                    val adapterTag = holder.getView<TextView>(R.id.adapterTag)
                    val adapterNameDes = holder.getView<TextView>(R.id.adapterNameDes)
                    val adapterOrderSelfTag = holder.getView<TextView>(R.id.adapterOrderSelfTag)
                    val adapterProductTag = holder.getView<TextView>(R.id.adapterProductTag)
                    val adapterProductName = holder.getView<TextView>(R.id.adapterProductName)
                    val adapterProductSpec = holder.getView<TextView>(R.id.adapterProductSpec)
                    val adapterProductPrice = holder.getView<TextView>(R.id.adapterProductPrice)
                    val adapterItemPriceTitle = holder.getView<TextView>(R.id.adapterItemPriceTitle)
                    val adapterItemPrice = holder.getView<TextView>(R.id.adapterItemPrice)
                    val adapterOrderButton = holder.getView<TextView>(R.id.adapterOrderButton)
                    val adapterProductIcon = holder.getView<ImageView>(R.id.adapterProductIcon)
                    val adapterOrderTradeTimeTV =
                        holder.getView<TextView>(R.id.adapterOrderTradeTime)
                    val adapterPriceTag = holder.getView<TextView>(R.id.adapterPriceTag)

                    //转入、转出时间
                    if (orderItem.futuresTimeIn == null && orderItem.futuresTimeOut == null) {
                        adapterOrderTradeTimeTV.visibility = View.GONE
                    } else {
                        orderItem.futuresTimeIn?.let {
                            var futuresTime = orderItem.futuresTimeIn
                            //秒级时间戳转为毫秒
                            when {
                                // Values below 10000000000 are taken as seconds and multiplied by
                                // 1000; e.g. 1700000000 becomes 1700000000000, while a value
                                // already in milliseconds such as 1700000000000 is left unchanged.
                                futuresTime!! < 10000000000L -> futuresTime = futuresTime * 1000
                            }
                            // SimpleDateFormat formats in the device's default time zone, so the
                            // same timestamp can print differently on devices set to different
                            // zones.
                            var format =
                                SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss", //24小时制
                                    Locale.getDefault()
                                ).format(Date(futuresTime!!))
                            adapterOrderTradeTimeTV.text =
                                String.format("%s 已转入", format)
                        } ?: run {
                            // Reached only when futuresTimeIn is null, and the outer check then
                            // guarantees futuresTimeOut is non-null, so the !! below cannot throw.
                            var futuresTime = orderItem.futuresTimeOut
                            //秒级时间戳转为毫秒
                            when {
                                futuresTime!! < 10000000000L -> futuresTime = futuresTime * 1000
                            }
                            var format =
                                SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss", //24小时制
                                    Locale.getDefault()
                                ).format(Date(futuresTime!!))
                            adapterOrderTradeTimeTV.text =
                                String.format("%s 已转出", format)
                        }
                        adapterOrderTradeTimeTV.visibility = View.VISIBLE
                    }
                    // Image, product tag, price, price line, spec and name are set only when
                    // itemPreview is present; without it those views keep whatever a previous bind
                    // left on this holder.
                    orderItem.itemPreview?.let { itemPreview ->
                        Glide.with(context).asBitmap().load(itemPreview.pictureUrl)
                            .into(BitmapViewTarget(adapterProductIcon,5))
                        // saleMode 0 is an ordinary sale that hides the product tag; any other
                        // value shows it and, below, switches the price to the deposit-and-total
                        // form.
                        when (itemPreview.saleMode) {
                            0 -> {
                                adapterProductTag.visibility = View.GONE
                            }

                            else -> {
                                adapterProductTag.visibility = View.VISIBLE
                            }
                        }
                        // The price tag is shown for every previewed order here and is hidden
                        // again only by closeType 9 further down, so this line must stay before
                        // that branch.
                        adapterPriceTag.visibility = View.VISIBLE
                        when (itemPreview.saleMode) {
                            0 -> {
                                adapterProductPrice.text = String.format("￥%s", itemPreview.price)
                            }

                            else -> {
                                // Only preSaleId 2 checks for a missing total; every other id
                                // prints deposit and total as plain text even when the total is
                                // empty.
                                when (itemPreview.preSaleId) {
                                    2 -> {
                                        // With an empty or null total, the red 待开价 (price pending)
                                        // marker takes its place, which needs Html.fromHtml to
                                        // render the font colour.
                                        if (TextUtils.isEmpty(itemPreview.preSaleTotalPrice)) {//未定价
                                            val preSaleProductPrice =
                                                itemPreview.preSaleHeadPrice
                                            val text: String = String.format(
                                                "定金 %s，总价%s",
                                                preSaleProductPrice,
                                                "<font color=\"#FF2424\"> 待开价</font>"
                                            )
                                            adapterProductPrice.setText(
                                                Html.fromHtml(
                                                    text,
                                                    Html.FROM_HTML_MODE_LEGACY
                                                )
                                            )
                                        } else {
                                            // With a total present, status 1 appends a red 已开价
                                            // (price set) marker; e.g. deposit 100 and total 500
                                            // give 定金 100，总价500 followed by the red marker, while
                                            // other statuses show the same text without it.
                                            when (orderItem.status) {
                                                1 -> {
                                                    val text: String = String.format(
                                                        "定金 %s，总价%s%s",
                                                        itemPreview.preSaleHeadPrice,
                                                        itemPreview.preSaleTotalPrice,
                                                        "<font color=\"#FF2424\"> 已开价</font>"
                                                    )
                                                    adapterProductPrice.setText(
                                                        Html.fromHtml(
                                                            text,
                                                            Html.FROM_HTML_MODE_LEGACY
                                                        )
                                                    )
                                                }

                                                else -> {
                                                    adapterProductPrice.text = String.format(
                                                        "定金 %s，总价%s",
                                                        itemPreview.preSaleHeadPrice,
                                                        itemPreview.preSaleTotalPrice
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    else -> {
                                        // Other preSaleId values use the plain deposit-and-total
                                        // form without checking whether either price is empty.
                                        adapterProductPrice.text = String.format(
                                            "定金 %s，总价%s",
                                            itemPreview.preSaleHeadPrice,
                                            itemPreview.preSaleTotalPrice
                                        )
                                    }
                                }
                            }
                        }
                        // The price line depends first on status 44 (closed), where closeType
                        // decides which part of the price is shown, and otherwise on saleMode and
                        // status.
                        when (orderItem.status) {
                            44 -> {
                                // closeType 1 and 2 show the total still due via need, 3 and 4 the
                                // deposit via need0, and 5 the tail via need0; a closeType outside
                                // 1 to 9 leaves both title and amount unchanged.
                                when (orderItem.closeType) {
                                    1 -> {
                                        adapterItemPriceTitle.text = "应付"
                                        orderItem.totalPrice?.let {
                                            adapterItemPrice.text =
                                                orderItem.totalPrice.need
                                        }
                                    }

                                    2 -> {
                                        adapterItemPriceTitle.text = "应付"
                                        orderItem.totalPrice?.let {
                                            adapterItemPrice.text =
                                                orderItem.totalPrice.need
                                        }
                                    }

                                    3 -> {
                                        adapterItemPriceTitle.text = "定金未付款"
                                        orderItem.headPrice?.let {
                                            adapterItemPrice.text =
                                                orderItem.headPrice.need0
                                        }
                                    }

                                    4 -> {
                                        adapterItemPriceTitle.text = "定金未付款"
                                        orderItem.headPrice?.let {
                                            adapterItemPrice.text =
                                                orderItem.headPrice.need0
                                        }
                                    }

                                    5 -> {
                                        adapterItemPriceTitle.text = "尾款未付款"
                                        orderItem.tailPrice?.let {
                                            adapterItemPrice.text =
                                                orderItem.tailPrice.need0
                                        }
                                    }

                                    // For 6, 7 and 8, a tail price with paidTime 0 is shown as
                                    // still due; any other paidTime, or no tail price at all,
                                    // shows the total paid instead.
                                    6, 7, 8 -> {
                                        orderItem.tailPrice?.let {

                                            when (orderItem.tailPrice.paidTime) {
                                                0L -> {
                                                    adapterItemPriceTitle.text = "尾款需付款"
                                                    adapterItemPrice.text =
                                                        orderItem.tailPrice.need0
                                                }

                                                else -> {
                                                    adapterItemPriceTitle.text = "实付"
                                                    orderItem.totalPrice?.let {

                                                        adapterItemPrice.text =
                                                            orderItem.totalPrice.paid
                                                    }
                                                }
                                            }
                                        } ?: run {
                                            adapterItemPriceTitle.text = "实付"
                                            orderItem.totalPrice?.let {

                                                adapterItemPrice.text =
                                                    orderItem.totalPrice.paid
                                            }
                                        }
                                    }

                                    // closeType 9 prints the fixed text 待开价 in place of an amount
                                    // and hides the price tag shown earlier, since there is no
                                    // number to mark.
                                    9 -> {
                                        adapterItemPriceTitle.text = "尾款需付款"
                                        adapterItemPrice.text = "待开价"
                                        adapterPriceTag.visibility = View.GONE
                                    }
                                }
                            }

                            else -> {
                                // Outside status 44, ordinary-sale orders show the total due at
                                // status 0 and the total paid at any other status.
                                if (itemPreview.saleMode == 0) {
                                    if (orderItem.status == 0) {
                                        adapterItemPriceTitle.text = "应付"
                                        orderItem.totalPrice?.let {
                                            adapterItemPrice.text =
                                                orderItem.totalPrice.need0
                                        }
                                    } else {
                                        adapterItemPriceTitle.text = "实付"
                                        orderItem.totalPrice?.let {

                                            adapterItemPrice.text =
                                                orderItem.totalPrice.paid
                                        }
                                    }

                                } else {
                                    // For pre-sale orders, status 0 shows the deposit due, 1 and 3
                                    // the deposit paid, 2 the tail due, and any other status the
                                    // total paid.
                                    when (orderItem.status) {
                                        0 -> {
                                            adapterItemPriceTitle.text = "定金需付款"
                                            orderItem.headPrice?.let {
                                                adapterItemPrice.text =
                                                    orderItem.headPrice.need0
                                            }
                                        }

                                        1, 3 -> {
                                            adapterItemPriceTitle.text = "定金已付款"
                                            orderItem.headPrice?.let {
                                                adapterItemPrice.text =
                                                    orderItem.headPrice.paid
                                            }
                                        }

                                        2 -> {
                                            adapterItemPriceTitle.text = "尾款需付款"
                                            orderItem.tailPrice?.let {
                                                adapterItemPrice.text =
                                                    orderItem.tailPrice.need0
                                            }
                                        }

                                        else -> {
                                            adapterItemPriceTitle.text = "实付"
                                            orderItem.totalPrice?.let {

                                                adapterItemPrice.text =
                                                    orderItem.totalPrice.paid
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // The spec line always starts with the quantity and appends a non-empty
                        // specification after a comma; e.g. quantity 2 with specification L gives
                        // 数量X2, L, and an empty one gives just 数量X2.
                        when (TextUtils.isEmpty(itemPreview.specification)) {
                            true -> adapterProductSpec.text =
                                String.format("数量X%s", orderItem.quantity)

                            false -> adapterProductSpec.text = String.format(
                                "数量X%s%s",
                                orderItem.quantity,
                                String.format(", %s", itemPreview.specification)
                            )
                        }
                        adapterProductName.text = itemPreview.productName
                    }

                    // These reset the description and the button's background and colour before
                    // the countdown and status switch, because only some statuses change them and
                    // a reused holder would otherwise keep the previous row's look.
                    adapterNameDes.visibility = View.GONE
                    adapterOrderButton.setBackgroundResource(R.drawable.shape_white_base_15)
                    adapterOrderButton.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red_ff2
                        )
                    )
                    // Any timer stored for this holder is cancelled first, so it is not left
                    // running when a new timer replaces it in the map.
                    cancelCountDown(holder)
                    // A countdown is started only when expiredAt is greater than
                    // ToastUtils.threshold and runs for expiredAt minus that threshold, so its
                    // length is always positive; otherwise no timer is stored and the description
                    // stays hidden unless status 44 shows it.
                    orderItem.expiredAt?.let { expiredAt ->
                        var timeOut = expiredAt.toLong()
                        when (timeOut > ToastUtils.threshold) {
                            // The started timer is stored under the holder's identity hash, the
                            // same key that cancelCountDown looks up on the next bind and on
                            // recycling.
                            true -> {
                                (timers as MutableMap<Int, CountDownTimer?>)[System.identityHashCode(holder)] =
                                    OrderCountdownTimer(adapterNameDes, timeOut - ToastUtils.threshold, 2)
                                        .start()
                                adapterNameDes.visibility = View.VISIBLE
                            }
                            false -> Unit
                        }
                    }

                    // Each listed status sets the tag text and button label; statuses not listed,
                    // such as 4 or 7, leave both as the previous row on this holder left them.
                    when (orderItem.status) {
                        12 -> {
                            adapterTag.text = "待收货"
                            adapterOrderButton.text = context.getString(R.string.action_order_sure)
                        }
                        // 交易关闭
                        44 -> {
                            adapterTag.text = "交易关闭"
                            // closeType 6 and any value not listed give an empty description, yet
                            // the view is still made visible below.
                            adapterNameDes.text = when (orderItem.closeType) {
                                1 -> "超时未支付"
                                2 -> "取消支付"
                                3 -> "定金超时未支付"
                                4 -> "定金取消支付"
                                5 -> "尾款超时未支付"
                                9 -> "转单成功"
                                7, 8 -> "退款成功"
                                else -> ""
                            }
                            adapterNameDes.visibility = View.VISIBLE
                            adapterOrderButton.text = context.getString(R.string.action_del_order)
                            adapterOrderButton.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                            )
                            adapterOrderButton.setBackgroundResource(R.drawable.shape_white_base2_15)
                        }

                        // Statuses 1, 3, 5, 11 and 20 show a view-order button with black text on
                        // the default background set earlier.
                        1 -> {
                            adapterTag.text = "待通知补款"
                            adapterOrderButton.text = "查看订单"
                            adapterOrderButton.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.black
                                )
                            )
                        }

                        2 -> {
                            adapterTag.text = "待付尾款"
                            adapterOrderButton.text = "支付尾款"
                        }

                        3 -> {
                            adapterTag.text = "等待开价"
                            adapterOrderButton.text = "查看订单"
                            adapterOrderButton.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.black
                                )
                            )
                        }

                        5 -> {
                            adapterTag.text = "待备货"
                            adapterOrderButton.text = "查看订单"
                            adapterOrderButton.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.black
                                )
                            )
                        }

                        0 -> {
                            adapterTag.text = "等待付款"
                            adapterOrderButton.text = "继续付款"
                        }

                        11 -> {
                            adapterTag.text = "待发货"
                            adapterOrderButton.text = "查看订单"
                            adapterOrderButton.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.black
                                )
                            )
                        }

                        20 -> {
                            adapterTag.text = "交易完成"
                            adapterOrderButton.text = "查看订单"


                            adapterOrderButton.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.black
                                )
                            )

                        }

                        6 -> {
                            adapterTag.text = "待提货"
                            adapterOrderButton.text = "提货码"
                        }
                    }
                    if (orderItem.selfPickUp) {
                        adapterOrderSelfTag.visibility = View.VISIBLE
                        // mutate gives this row its own drawable state, so setting the colour does
                        // not change other views that load shape_bg_blue_corner12.
                        val background =
                            ContextCompat.getDrawable(context, R.drawable.shape_bg_blue_corner12)?.mutate()
                                .also {
                                    it as GradientDrawable
                                    it.setColor(
                                        ColorCompat.getColor(
                                            context,
                                            R.color.light_5C4
                                        )
                                    )
                                }

                        adapterOrderSelfTag.background = background
                    } else {
                        // Hidden explicitly so a reused holder does not keep the self-pickup tag
                        // from an earlier row.
                        adapterOrderSelfTag.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * When the adapter leaves its RecyclerView, every stored countdown is cancelled and the map
     * emptied so no timer keeps ticking for rows that are gone; the mall layout has no timers, so
     * only the superclass call runs there.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        when (viewType) {
            1 -> {
                super.onDetachedFromRecyclerView(recyclerView)
                (timers as MutableMap<Int, CountDownTimer?>).values.forEach { it?.cancel() }
                (timers as MutableMap<Int, CountDownTimer?>).clear()
            }

            else -> {
                super.onDetachedFromRecyclerView(recyclerView)
            }
        }
    }

    /**
     * A recycled order holder has its countdown cancelled and removed, so it does not keep ticking
     * while the holder waits to be reused.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        when (viewType) {
            1 -> {
                val baseViewHolder = holder as BaseViewHolder
                super.onViewRecycled(baseViewHolder)
                cancelCountDown(baseViewHolder)
            }

            else -> {
                super.onViewRecycled(holder)
            }
        }
    }

    /**
     * Called from convert before a new timer is stored for the holder, and from onViewRecycled
     * when the holder leaves the screen.
     */
    private fun cancelCountDown(holder: BaseViewHolder) {
        // The timer is stored and looked up under the holder's identity, which does not change
        // when the holder moves to another position. If no timer is stored there, this does nothing.
        val timerMap = timers as MutableMap<Int, CountDownTimer?>
        val key = System.identityHashCode(holder)
        timerMap.get(key)?.let {
            it.cancel()
            // Removing the entry after cancelling stops the map from keeping stopped timers for
            // holders that are not bound again.
            timerMap.remove(key)
        }
    }
}
