/*
 * Inflates an order card into this ConstraintLayout and keeps its child views in a
 * TrendOrderBinding, which the bind methods use to set text, colours and visibility. bindOrderItem
 * hides a fixed set of sections and then reveals some of them according to orderType, and later
 * fills the product preview and the status tag. The other methods, updateBuyButton, bindTrend,
 * startCountDown, setBuyUserInfo and setSaleStartTime, each write only their own views. Where two
 * methods write the same view, such as date, the call made last decides what is shown.
 * startCountDown starts a timer and stores it in a map owned by the caller, keyed by list
 * position.
 */
package cn.evbevan.cookapp.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.PriceInfoBean
import cn.evbevan.cookapp.bean.UserInfo
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.internal.operators.observable.ImageLoader
import app.binding.TrendOrderBinding
import app.callback.ImageTarget
import androidx.core.content.ContextCompat
import timer.ExpiryCountDownTimer
import app.util.ToastUtils
import session.UserSession
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * 订单信息
 * */
@SuppressLint("SetTextI18n")
class TrendOrderView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {
    /**
     * Set once in init; it holds every looked-up view except the six whose results are not
     * assigned.
     */
    val binding: TrendOrderBinding

    init {
        // With attachToRoot true, inflate returns the root it was given, so rootView is this view
        // and the children are already attached.
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.view_trend_order, this, true)
        // every view of the layout is required, also those the binding does not keep
        val avatar = rootView.requireView<CircleImageView>(R.id.adapterAvatar)
        val date = rootView.requireView<TextView>(R.id.adapterDate)
        // The result is discarded; the call only makes construction throw if the layout lacks this
        // id.
        rootView.requireView<CardView>(R.id.adapterIconLayout)
        val itemCheck = rootView.requireView<ImageView>(R.id.adapterItemCheck)
        val itemPrice = rootView.requireView<TextView>(R.id.adapterItemPrice)
        rootView.requireView<TextView>(R.id.adapterItemPriceTitle)
        val name = rootView.requireView<TextView>(R.id.adapterName)
        val nameDes = rootView.requireView<TextView>(R.id.adapterNameDes)
        val orderButton = rootView.requireView<TextView>(R.id.adapterOrderButton)
        val orderCreate = rootView.requireView<TextView>(R.id.adapterOrderCreate)
        val priceInfo = rootView.requireView<ConstraintLayout>(R.id.adapterPriceInfo)
        val priceTag = rootView.requireView<TextView>(R.id.adapterPriceTag)
        val productIcon = rootView.requireView<ImageView>(R.id.adapterProductIcon)
        rootView.requireView<ConstraintLayout>(R.id.adapterProductInfo)
        val productName = rootView.requireView<TextView>(R.id.adapterProductName)
        val productPrice = rootView.requireView<TextView>(R.id.adapterProductPrice)
        val productSpec = rootView.requireView<TextView>(R.id.adapterProductSpec)
        rootView.requireView<TextView>(R.id.adapterProductTag)
        val tag = rootView.requireView<TextView>(R.id.adapterTag)
        rootView.requireView<TextView>(R.id.adapterTradePriceTag)
        val trendButton = rootView.requireView<TextView>(R.id.adapterTrendButton)
        val trendLike = rootView.requireView<LottieAnimationView>(R.id.adapterTrendLike)
        val trendPrice = rootView.requireView<TextView>(R.id.adapterTrendPrice)
        val trendPriceChange = rootView.requireView<TextView>(R.id.adapterTrendPriceChange)
        rootView.requireView<TextView>(R.id.adapterTrendTitle)
        val baseLine = rootView.requireView<View>(R.id.baseLine)
        val avatarInfo = rootView.requireView<Group>(R.id.viewAvatarInfo)
        val orderDate = rootView.requireView<TextView>(R.id.viewOrderDate)
        val topInfo = rootView.requireView<ConstraintLayout>(R.id.viewTopInfo)
        val tradeKickOffReason = rootView.requireView<TextView>(R.id.viewTradeKickOffReason)
        // The arguments are positional, so their order must match TrendOrderBinding's constructor
        // parameters one for one.
        binding = TrendOrderBinding(
            rootView,
            avatar,
            date,
            itemCheck,
            itemPrice,
            name,
            nameDes,
            orderButton,
            orderCreate,
            priceInfo,
            priceTag,
            productIcon,
            productName,
            productPrice,
            productSpec,
            tag,
            trendButton,
            trendLike,
            trendPrice,
            trendPriceChange,
            baseLine,
            avatarInfo,
            orderDate,
            topInfo,
            tradeKickOffReason
        )
    }

    /**
     * findViewById returns null for an absent id, which becomes a NullPointerException naming the
     * resource, so a layout mismatch fails while the view is being built.
     */
    private fun <T : View> View.requireView(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * 购买按钮
     * */
    fun updateBuyButton(userId: Long?, state: Int, isHasPayment: Boolean) {
        // With no logged-in user the button always reads 购买 and is enabled, whatever the
        // arguments. With a user but a null userId, or a state other than 0, 1 or 2, the button
        // keeps its previous text and enabled flag.
        val userBean = UserSession.getInstance().getUserInfoBean()
        if (userBean == null) {
            binding.trendButton.setText("购买")
            binding.trendButton.isEnabled =true
        } else {
            if (userId != null) {
                when (state) {
                    DEFAULT_VALUE -> {
                        binding.trendButton.isEnabled =true
                        if (isHasPayment) {
                            binding.trendButton.setText("付款")
                        } else {
                            // The session is read again and asserted non-null, which relies on the
                            // null check at 116. For example, userId 42, state 0, no payment and a
                            // current user id of 42 shows 下架.
                            if (userId == UserSession.getInstance().getUserInfoBean()!!.id) {
                                binding.trendButton.setText("下架")
                            } else {
                                binding.trendButton.setText("购买")
                            }
                        }
                    }

                    1 -> {
                        binding.trendButton.isEnabled =false
                        binding.trendButton.setText("已成交")
                    }

                    2 -> {
                        binding.trendButton.isEnabled =false
                        binding.trendButton.setText("已下架")
                    }
                }
            }
        }

    }

    /** bindOrderItem under the name the transfer order page uses. */
    fun setOrder(order: OrderListItem?, orderType: Int, itemType: Int) = bindOrderItem(order, orderType, itemType)

    /**
     * 绑定Item
     * */
    fun bindOrderItem(
        order: OrderListItem?,
        orderType: Int,
        itemType: Int
    ) {
        // A null order leaves every view as the previous bind left it.
        if (order == null) return
        binding.apply {
            // Each call starts with these five sections hidden, so on a reused view only the
            // branch for orderType can reveal them. Other views, such as trendButton, trendLike
            // and tradeKickOffReason, are changed only by the branches that touch them.
            baseLine.visibility = View.GONE
            orderButton.visibility = View.GONE
            itemCheck.visibility = View.GONE
            priceInfo.visibility = View.GONE
            topInfo.visibility =View.GONE

            when (orderType) {
                1 -> {
                    var createTime: Long = order.createdAt
                    // Values below 10,000,000,000 are taken as seconds and scaled to milliseconds.
                    // For example, 1,700,000,000 becomes 1,700,000,000,000, while a value already
                    // in milliseconds is above the bound and used as is.
                    if (createTime < 10000000000L){
                        createTime *= 1000
                    }
                    // A new formatter is built on each call, using the default locale and the
                    // device time zone.
                    orderCreate.text =SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(createTime))
                    itemCheck.visibility =View.VISIBLE
                    baseLine.visibility =View.VISIBLE
                    orderCreate.visibility =View.VISIBLE
                    orderButton.visibility =View.VISIBLE
                }
                2 -> {
                    topInfo.visibility =View.VISIBLE
                    orderDate.visibility =View.VISIBLE
                    // Mode 2 shows the formatted order time in the top bar and hides the avatar
                    // group.
                    avatarInfo.visibility =View.GONE
                    var createTime: Long = order.createdAt
                    if (createTime < 10000000000L){
                        createTime *= 1000
                    }
                    orderDate.text =String.format("下单时间：%s", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(createTime)))
                }
                // Modes 6, 7 and 8 share one layout with the status text in date drawn red. An
                // itemType of 1 selects the wording that refers to the buyer, and only mode 6 with
                // another itemType shows trendButton, as 付款.
                7,8,6 -> {
                    topInfo.visibility =View.VISIBLE
                    priceInfo.visibility =View.VISIBLE
                    orderDate.visibility =View.GONE
                    avatarInfo.visibility =View.VISIBLE
                    date.setTextColor(ContextCompat.getColor(context, R.color.red_ff2))
                    if (orderType == 6){
                        if ( itemType == 1){
                            trendButton.visibility = View.GONE
                            date.text ="等待买家付款"
                        }else{
                            trendButton.visibility = View.VISIBLE
                            trendButton.text= "付款"
                            date.text ="待付款"
                        }
                    }else if(orderType == 7){
                        trendButton.visibility = View.GONE
                        if( itemType == 1){
                            date.text ="买家已付款"
                        }else{
                            date.text ="已付款"
                        }
                    }else{
                        trendButton.visibility = View.GONE
                        if(itemType == 1){
                            date.text ="买家已关闭交易"
                        }else{
                            date.text ="交易已关闭"
                        }
                    }
                }
                // Mode 3 shows the like animation and the avatar group but writes no time text.
                3 -> {
                    topInfo.visibility =View.VISIBLE
                    priceInfo.visibility =View.VISIBLE
                    orderDate.visibility =View.GONE

                    trendLike.visibility =View.VISIBLE
                    avatarInfo.visibility =View.VISIBLE
                }
                // Modes 4 and 5 show the order time. Only mode 5 reveals the reason view, and mode
                // 4 hides it explicitly.
                4, 5 -> {
                    topInfo.visibility =View.VISIBLE
                    priceInfo.visibility =View.VISIBLE
                    orderDate.visibility =View.VISIBLE
                    avatarInfo.visibility =View.GONE
                    var createTime: Long = order.createdAt
                    if (createTime < 10000000000L){
                        createTime *= 1000
                    }
                    orderDate.text =String.format("下单时间：%s", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(createTime)))
                    if (orderType == 5) {
                        tradeKickOffReason.visibility =View.VISIBLE
                    }else{
                        tradeKickOffReason.visibility =View.GONE
                    }
                }
                else -> {

                }
            }

            // Without an item preview, the image, price, spec, name and tail price keep their
            // earlier values.
            val orderDetailBean = order.itemPreview
            if (orderDetailBean != null) {
                // The bitmap goes to an ImageTarget built from this view and productIcon, not
                // straight into the ImageView.
                Glide.with(context).asBitmap().load(orderDetailBean.pictureUrl)
                    .into(ImageTarget(this@TrendOrderView, productIcon))
                // Only preSaleId 2 with a null or empty total uses HTML, so that 待开价 is drawn in
                // red. For example, a head price of 100 gives 定金 100，总价 followed by a red 待开价.
                // Every other case formats both prices as plain text.
                if (orderDetailBean.preSaleId == 2) {
                    if (TextUtils.isEmpty(orderDetailBean.preSaleTotalPrice)) {
                        val html: String =
                            String.format(
                                "定金 %s，总价%s",
                                orderDetailBean.preSaleHeadPrice,
                                "<font color=\"#FF2424\"> 待开价</font>"
                            )
                        productPrice.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        productPrice.text =
                            String.format(
                                "定金 %s，总价%s",
                                orderDetailBean.preSaleHeadPrice,
                                orderDetailBean.preSaleTotalPrice
                            )
                    }
                } else {
                    productPrice.text =
                        String.format(
                            "定金 %s，总价%s",
                            orderDetailBean.preSaleHeadPrice,
                            orderDetailBean.preSaleTotalPrice
                        )
                }


                // With quantity 2 and specification Red this gives 数量X2, Red; with an empty
                // specification it gives 数量X2.
                if (TextUtils.isEmpty(orderDetailBean.specification)) {
                    productSpec.text =String.format("数量X%s", order.quantity)
                } else {
                    productSpec.text =String.format(
                        "数量X%s%s",
                        order.quantity,
                        String.format(", %s", orderDetailBean.specification)
                    )
                }

                productName.text =  orderDetailBean.productName
                // When tailPrice is null, itemPrice and priceTag are left unchanged rather than
                // cleared.
                val tailPrice: PriceInfoBean? = order.tailPrice
                if(tailPrice != null){
                    itemPrice.text =  tailPrice.origin
                    priceTag.visibility =View.VISIBLE
                }
            }
            // This runs after the preview block, so status 3 overwrites the itemPrice and priceTag
            // set at 295–296. Statuses other than 1, 2, 3 and 44 leave the tag text unchanged.
            when (order.status) {
                1 -> {
                    tag.setText("待通知补款")
                }
                2 -> {
                    tag.setText("待付尾款")
                }
                3 -> {
                    tag.setText("等待开价")
                    //待开价 不显示尾款标签
                    priceTag.visibility =View.GONE
                    itemPrice.setText("待开价")
                }
                44 -> {
                    tag.setText("交易关闭")
                }
            }

        }

    }

    /** bindTrend under the name the transfer order page uses. */
    fun setPriceChange(price: String?, isUp: Boolean?, upPrice: String?, isLike: Boolean?) =
        bindTrend(price, isUp, upPrice, isLike)

    /**
     * 绑定动态
     *
     */
    fun bindTrend(price: String?, isUp: Boolean?, upPrice: String?, isLike: Boolean?) {
        // A null price shows empty text. A null isLike keeps the current like icon.
        binding.trendPrice.setText(price)
        if (isLike != null) {
            if (isLike) {
                binding.trendLike.setImageResource(R.drawable.icon_dynamic_like)
            } else {
                binding.trendLike.setImageResource(R.drawable.icon_dynamic_unlike)
            }
        }
        // A null isUp hides the change row. Otherwise upPrice is shown with an up arrow in red or
        // a down arrow in green.
        if (isUp != null) {
            binding.trendPriceChange.setText(upPrice)
            if (isUp) {
                // The arrow goes in the start slot, so it follows the text direction.
                binding.trendPriceChange.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.icon_trend_up,
                    0,
                    0,
                    0
                )
                binding.trendPriceChange.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.red_ff2
                    )
                )
            } else {
                binding.trendPriceChange.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.icon_trend_down,
                    0,
                    0,
                    0
                )
                binding.trendPriceChange.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.green_28c
                    )
                )
            }
            binding.trendPriceChange.setVisibility(View.VISIBLE)
        } else {
            binding.trendPriceChange.setVisibility(View.GONE)
        }
    }

    /**
     * 预售结束倒计时
     * @param saleEndTime 预售结束时间 saleEndTime
     * @param timerUtils 时间存储
     * @param position 对应的位置
     * @param timerType 倒计时类型
     *
     */
    fun startCountDown(
        saleEndTime: Long?,
        timerUtils: HashMap<Int, CountDownTimer?>,
        position: Int,
        timerType: Int
    ) {
        // The remaining time is saleEndTime minus ToastUtils.serverTime. For example, 5000 minus
        // 2000 gives a timer of 3000. If the end is not after serverTime, nothing changes and
        // nameDes keeps its previous visibility.
        if (saleEndTime != null) {
            val localTime = saleEndTime!!
            val serverTime = ToastUtils.serverTime
            if (localTime > serverTime) {
                val countTime = localTime - serverTime
                val countDownTimer =
                    ExpiryCountDownTimer(timerType, this, countTime).start()
                // Storing under position replaces any timer already stored for that position in
                // the caller's map, which lets the caller find it again by position.
                timerUtils[position] = countDownTimer
                binding.nameDes.setVisibility(View.VISIBLE)
            }
        } else {
            binding.nameDes.setVisibility(View.GONE)
        }
    }

    /**
     * A null buyer leaves the avatar and name showing whatever was bound before.
     */
    fun setBuyUserInfo(buyerInfo: UserInfo?) {
        if (buyerInfo != null) {
            ImageLoader.load(
                context,
                buyerInfo.headImageUrl,
                binding.avatar,
                null,
                null,
                24
            )
            binding.name.setText(buyerInfo.name)
        }
    }

    /**
     * Seconds are converted to milliseconds with the same bound as in bindOrderItem. The result
     * goes into date, the same view modes 6 to 8 use for status text.
     */
    fun setSaleStartTime(saleStartTime: Long) {
        var tempTime = saleStartTime
        if (tempTime < 10000000000L){
            tempTime  *= 1000
        }
        binding.date.text =SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(tempTime))
    }

    companion object {
        /**
         * The state that updateBuyButton treats as still open, enabling the button and choosing
         * among 付款, 下架 and 购买.
         */
        const val DEFAULT_VALUE = 0
    }
}
