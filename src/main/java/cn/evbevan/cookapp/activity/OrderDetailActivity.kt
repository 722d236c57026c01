/*
 * Shows a single order's detail screen, taking the order id from router injection or from a link's
 * "id" query parameter. initViewModel watches several ShopViewModel results, passes them to
 * FunctionObserver and OrderItemBinder, and then requests tracking for orderId. bindPriceInfo and
 * bindCouponReduce fill the price, payment and discount rows. Three click handlers,
 * startCountdowns, bind the order's action buttons, with repeat taps within a second dropped.
 * Pull-to-refresh posts a delayed OrderRefreshTask, and reload reopens the same route without
 * animation and closes this instance.
 */
package cn.evbevan.cookapp.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.AddressCardBinding
import app.binding.EmptyStateBinding
import app.binding.OrderDetailBinding
import app.observer.FunctionObserver
import callback.BaseActivity
import app.ui.ClickAction
import app.callback.CopyTextObserver
import app.ui.DeliveryToggleListener
import app.callback.LoginResultHandler
import app.callback.OrderItemBinder
import app.callback.OrderRefreshTask
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.ItemPreview
import cn.evbevan.cookapp.bean.OrderListItem
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding3.view.clicks
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.concurrent.TimeUnit

@Route(path = "/order/detail")
class OrderDetailActivity : BaseActivity<OrderDetailBinding>() , SwipeRefreshLayout.OnRefreshListener {

    companion object{
        const val defaultMode = 0
    }


    var payDialog : EmptyStateBinding? = null

    var shareDialog : AddressCardBinding? = null



    /**
     * Stays -1 when neither the router nor a link query supplies an id.
     */
    @JvmField @Autowired(name = "data") var orderId = -1L

    /**
     * Not assigned in this class. onDestroy cancels it when it is set.
     */
    var refreshTimer : Timer? = null


    lateinit var mViewModel : ShopViewModel


    override fun bind2(view: View): OrderDetailBinding {
        val binding = OrderDetailBinding.bind(view)
        return binding
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun isLoginRequired(): Boolean {
        return false
    }



    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initView() {
        // Injection runs before the link check below, so a link's id query replaces any injected
        // value.
        ARouter.getInstance().inject(this)
        binding().activityRefresh.setOnRefreshListener(this)
        binding().activityBack.setOnClickListener(DeliveryToggleListener(this, 0))
        binding().activityBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.shape_lay_back))
        //通过链接打开时读取订单 id
        intent.data?.let{
            val id = it.getQueryParameter("id")
            // A link without an "id" parameter resets orderId to -1.
            orderId = id?.toLong() ?: -1L
        }
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // copies once.
        binding().activityOrderNumCopy.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(CopyTextObserver(this, 0))
        binding().activityDeliveryNumCopy.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(CopyTextObserver(this , 1))
    }

    /**
     * Takes an order item so each action handler is bound to that order, with codes 0, 1 and 2
     * choosing the action.
     */
    internal fun startCountdowns(item: OrderListItem) {
        binding().activityOrderOtherLayout.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ClickAction(this, item, 0))
        binding().activityOrderLayout.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ClickAction(this, item, 1))
        binding().activityOrderCancel.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ClickAction(this, item, 2))
    }

    internal fun postContainerTask() {
        binding().activityContainer.post(OrderRefreshTask(this, 1))
    }

    internal fun highlightPrice(view: TextView) {
        view.setTextColor(ContextCompat.getColor(this, R.color.red_ff2))
    }

    /**
     * 支付信息
     */
    internal fun bindPriceInfo(item: ItemPreview, order: OrderListItem, hasPaidInfo: Boolean) {
        // A saleMode of 0 takes the full-price path. Any other value takes one of the two deposit
        // paths, chosen by hasPaidInfo.
        if (item.saleMode == 0) {
            //商品总价
            binding().activityPriceAllTitle.text = "商品总价"
            order.totalPrice?.let {
                if(hasPaidInfo){
                    //已付款
                    binding().activityOrderPayTimeTitle.text = "付款时间"
                    binding().activityOrderPayWayTitle.text = "付款方式"
                    val paidTime = it.paidTime
                    // Values below 10000000000 are treated as seconds and multiplied by 1000. For
                    // example, 1600000000 becomes 1600000000000 ms, while values already at or
                    // above the threshold pass through as milliseconds.
                    binding().activityOrderPayTime.text = SimpleDateFormat("yyyy.MM.dd HH:mm:ss",
                        Locale.getDefault()).format(Date(if(paidTime < 10000000000L) paidTime * 1000 else paidTime))
                    if (!TextUtils.isEmpty(it.paymentId)) {
                        // Only "jupay" and "alipay" have their own labels. Any other non-empty id
                        // shows the third label, and an empty id leaves the existing text
                        // unchanged.
                        binding().activityOrderPayWay.text = when(it.paymentId){
                            "jupay" -> "余额支付"
                            "alipay" -> "支付宝支付"
                            else -> "微信支付"
                        }
                    }
                    binding().activityPayLayout.visibility = View.VISIBLE
                }
                binding().activityNeedPay.text = String.format("\uffe5%s", it.need0)
                binding().activityAllPrice.text = String.format("\uffe5%s", it.origin)
            }
        } else if (hasPaidInfo) {
            binding().activityPriceAllTitle.text = "定金"
            binding().activityPriceAllTitleSecond.text = "已付款"
            binding().activityPriceAllTitleSecond.visibility = View.VISIBLE
            order.headPrice?.let { prices ->
                binding().activityAllPrice.text = String.format("\uffe5%s", prices.paid2)
                val paidTime = prices.paidTime
                binding().activityOrderPayTime.text = SimpleDateFormat("yyyy.MM.dd HH:mm:ss",
                    Locale.getDefault()).format(Date(if(paidTime < 10000000000L) paidTime * 1000 else paidTime))
                if (!TextUtils.isEmpty(prices.paymentId)) {
                    binding().activityOrderPayWay.text = when(prices.paymentId){
                        "jupay" -> "余额支付"
                        "alipay" -> "支付宝支付"
                        else -> "微信支付"
                    }
                }
                binding().activityPayLayout.visibility = View.VISIBLE
                binding().activityOrderPayTimeDes.visibility = View.VISIBLE
                binding().activityOrderPayWayTitleDes.visibility = View.VISIBLE
            }
            order.tailPrice?.let { prices ->
                //尾款
                binding().activityPriceAllTitleThird.visibility = View.VISIBLE
                // A null paid2 on the tail price is shown as 0.0.
                binding().activityRestPrice.text = String.format("\uffe5%s", prices.paid2 ?: 0.0)
                val paidTime = prices.paidTime
                binding().activityOrderPayTimeSecond.text = SimpleDateFormat("yyyy.MM.dd HH:mm:ss",
                    Locale.getDefault()).format(Date(if(paidTime < 10000000000L) paidTime * 1000 else paidTime))
                if (!TextUtils.isEmpty(prices.paymentId)) {
                    binding().activityOrderPayWaySecond.text = when(prices.paymentId){
                        "jupay" -> "余额支付"
                        "alipay" -> "支付宝支付"
                        else -> "微信支付"
                    }
                }
                order.totalPrice?.let {
                    // The later totalPrice block repeats this write when its paidTime is non-zero,
                    // so a zero paidTime leaves this value in place.
                    binding().activityNeedPay.text = String.format("\uffe5%s", it.paid)
                }
                binding().activityOrderPayTimeDes.visibility = View.VISIBLE
                binding().activityOrderPayWayTitleDes.visibility = View.VISIBLE
                binding().activityPayLayoutSecond.visibility = View.VISIBLE
            }
            //支付完成后展示总价
            order.totalPrice?.takeIf {
                it.paidTime != 0L
            }?.also {
                binding().activityNeedPay.text = String.format("\uffe5%s", it.paid)
            }
        } else {
            // Unpaid deposit. closeType 5 moves the highlight to the remaining tail amount, while
            // any other value highlights the deposit amount.
            binding().activityPriceAllTitle.text = "定金"
            if (order.closeType == 5) {
                binding().activityPriceAllTitleSecond.text = "已付款"
                binding().activityPriceAllTitleSecond.visibility = View.VISIBLE
                order.tailPrice?.let {
                    binding().activityRestPriceDetailNum.text = String.format("\uffe5%s", it.origin)
                    binding().activityRestPrice.text = String.format("\uffe5%s", it.need)
                }
                highlightPrice(binding().activityRestPrice)
                order.headPrice?.let {
                    binding().activityAllPrice.text = String.format("\uffe5%s", it.origin)
                }
            } else {
                highlightPrice(binding().activityAllPrice)
                order.headPrice?.let {
                    binding().activityRestPriceDetailNum.text = String.format("\uffe5%s", it.origin)
                    binding().activityAllPrice.text = String.format("\uffe5%s", it.need)
                }
            }
        }
    }

    /**
     * 优惠金额区域
     */
    internal fun bindCouponReduce(item : OrderListItem, delveryCoupon : Boolean){
        // The remaining-price title and value are made visible before the coupon check, so they
        // show even without a coupon.
        binding().activityRestPriceTitle.visibility = View.VISIBLE
        binding().activityRestPrice.visibility = View.VISIBLE
        // A non-empty productCouponReduce shows one of two breakdowns, chosen by delveryCoupon. An
        // empty one hides both breakdown rows.
        if(!TextUtils.isEmpty(item.productCouponReduce)){
            postContainerTask()
            //商品优惠金额
            if(!delveryCoupon){
                binding().activityCouponDetailNum.text = String.format("减\uffe5%s", item.productCouponReduce)
                item.tailPrice?.let {
                    binding().activityRestPriceDetailNum.text = String.format("\uffe5%s", it.origin)
                }
                //尾款展示
                binding().activityRestPriceArrow.rotation = 180f
                binding().activityRestPriceTitle.setOnClickListener(DeliveryToggleListener(this, 1))
                //展开、收起
                binding().activityRestPriceArrow.visibility = View.VISIBLE
                binding().activityRestPriceDetail.visibility = View.VISIBLE
            }else{
                //配送优惠
                binding().activityCouponDetailNum2.text = String.format("减\uffe5%s", item.productCouponReduce)
                item.headPrice?.let {
                    binding().activityPriceDetailNum.text = String.format("\uffe5%s", it.need)
                }
                binding().activityRestPriceArrowSecond.visibility = View.VISIBLE
                binding().activityRestPriceArrowSecond.rotation = 180f
                //收起展开
                binding().activityAllPrice.setOnClickListener(DeliveryToggleListener(this , 2))
                binding().activityRestPriceArrowSecond.setOnClickListener(DeliveryToggleListener(this , 3))
                binding().activityRestPriceArrowSecond.visibility = View.VISIBLE
                binding().activityPriceDetail.visibility = View.VISIBLE
            }
        }
        else{
            binding().activityRestPriceDetail.visibility = View.GONE
            binding().activityPriceDetail.visibility = View.GONE
        }
    }

    override fun initViewModel() {
        // Scoped to this activity, so the view model is kept across configuration changes and
        // cleared when the screen finishes.
        mViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        // Each result uses the same FunctionObserver code 13, with a different OrderItemBinder
        // code so one binder class can handle every result type.
        mViewModel.orderItemResult.observe(this, FunctionObserver(13, OrderItemBinder(this, 0)))
        mViewModel.orderResult.observe(this, FunctionObserver(13) { LoginResultHandler.idleCallback(it) })
        mViewModel.orderStatusResult.observe(this, FunctionObserver(13, OrderItemBinder(this, 1)))
        mViewModel.messageResult.observe(this, FunctionObserver(13, OrderItemBinder(this, 2)))
        mViewModel.searchResult.observe(this, FunctionObserver(13, OrderItemBinder(this, 3)))
        mViewModel.signRecordResult.observe(this, FunctionObserver(13, OrderItemBinder(this, 4)))
        // Runs once, with whatever orderId holds at this point.
        mViewModel.loadOrderTracking(orderId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any assigned timer so its tasks do not run after the screen is destroyed.
        refreshTimer?.cancel()
    }

    override fun onRefresh() {
        // The 800 ms delay postpones the refresh task after the swipe gesture.
        binding().activityRefresh.postDelayed(OrderRefreshTask(this, 0), 800L)
    }

    fun reload(){
        // Opens a fresh copy of this route with the current orderId. greenChannel skips the
        // router's interceptors.
        ARouter.getInstance().build("/order/detail").withLong("data" , orderId).greenChannel().navigation(this)
        //取消切换动画
        overridePendingTransition(0, 0)
        finish()
    }
}
