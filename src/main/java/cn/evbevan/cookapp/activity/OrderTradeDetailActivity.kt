/*
 * Shows one trade order's details, looked up by a numeric id or by a trade number. Routing injects
 * id, tradeNo and pageType, and a deep-link URI can replace id and tradeNo. initViewModel then
 * asks FuturesViewModel for the details, and its three live values feed OrderTradeUpdater
 * instances. Refreshing after a cancel or a payment goes through reopenSelf, which starts a fresh
 * copy of the page and finishes this one. The page also registers as the shared payment callback
 * and as an EventBus subscriber, and undoes both in onDestroy.
 */
package cn.evbevan.cookapp.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.OrderTradeDetailBinding
import callback.BaseActivity
import app.callback.OrderCopyObserver
import app.callback.OrderDetailClickListener
import app.callback.OrderDetailRefreshTask
import app.callback.OrderTradeUpdater
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BuyBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.common.PayCallback
import app.common.WechatPayHelper
import event.ProductOfflineEvent
import event.ProductStatusEvent
import app.observer.FunctionObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import click.ViewClicks
import app.viewmodel.FuturesViewModel
import java.util.concurrent.TimeUnit

@Route(path = "/trade/detail")
class OrderTradeDetailActivity : BaseActivity<OrderTradeDetailBinding>(), PayCallback,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * These are public fields so the route injector can assign them directly; an orderId of 0
     * means no id is known, and tradeNo is used instead.
     */
    @JvmField
    var orderId: Long = 0

    lateinit var mViewModel: FuturesViewModel

    /**
     * The timer is held here so onDestroy can cancel any timer that was assigned, keeping it from
     * ticking after the page is gone.
     */
    @JvmField
    var countDownTimer: CountDownTimer? = null

    @JvmField
    var tradeNo: String = ""

    @JvmField
    var pageType: Int = 1

    override fun isTranslucentStatusBar() = true

    override fun isSwipeBackEnabled() = false

    // Reopens this page with the same arguments and no transition animation
    fun reopenSelf() {
        val post = ARouter.getInstance().build("/trade/detail")
        post.withInt("pageType", pageType)
        // A positive id wins; for example, an orderId of 0 with a tradeNo set reopens the page by
        // tradeNo alone.
        if (orderId > 0) {
            post.withLong("id", orderId)
        } else {
            post.withString("tradeNo", tradeNo)
        }
        // greenChannel skips ARouter interceptors, and the zero transition animations make the
        // swap look like an in-place refresh.
        post.greenChannel().navigation(this)
        overridePendingTransition(0, 0)
        finish()
    }

    /** Shows the order afresh after it changed (a cancel or a payment): the page is reopened. */
    fun refreshDetail() = reopenSelf()

    override fun openOrderDetail(buyBean: BuyBean) {
    }

    override fun openPayResult(buyBean: BuyBean) {
        EventBus.getDefault().post(ProductOfflineEvent())
    }

    override fun onRefresh() {
        // The task runs 800 ms later on the UI thread.
        getBinding().refresh.postDelayed(OrderDetailRefreshTask(this, 0), 800L)
    }

    override fun bindViewBinding(view: View): OrderTradeDetailBinding {
        return OrderTradeDetailBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_trade_detail
    }

    override fun initViews() {
        ARouter.getInstance().inject(this)

        EventBus.getDefault().register(this)
        WechatPayHelper.payCallback = this

        // This runs after injection, so a deep-link URI overrides the extras; a missing id
        // parameter resets orderId to 0, and a missing tradeNo resets it to empty.
        intent.data?.let {
            orderId = it.getQueryParameter("id")?.toLong() ?: 0
            tradeNo = it.getQueryParameter("tradeNo") ?: ""
        }

        getBinding().refresh.setOnRefreshListener(this)

        getBinding().back.setOnClickListener(OrderDetailClickListener(this, 0))
        getBinding().back.setImageDrawable(
            androidx.core.content.ContextCompat.getDrawable(this, R.drawable.shape_lay_back)
        )

        // throttleFirst lets only the first tap in each one-second window through, so a double tap
        // does not act twice.
        ViewClicks.clicks(getBinding().orderNumCopy).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(OrderCopyObserver(this, 0))

        ViewClicks.clicks(getBinding().aliTradeNoCopy).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(OrderCopyObserver(this, 1))

        ViewClicks.clicks(getBinding().orderCancel).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(OrderCopyObserver(this, 2))
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[FuturesViewModel::class.java]
        mViewModel.buyLive.observe(this, FunctionObserver(14, OrderTradeUpdater(this, 0)))
        mViewModel.successLive.observe(this, FunctionObserver(14, OrderTradeUpdater(this, 1)))
        mViewModel.tradeItemLive.observe(this, FunctionObserver(14, OrderTradeUpdater(this, 2)))
        // The request is skipped when neither a positive id nor a non-empty trade number is known.
        if (orderId > 0 || !TextUtils.isEmpty(tradeNo)) {
            mViewModel.getTradeDetail(orderId, tradeNo)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(data: ProductStatusEvent) {
        if (data.online) {
            EventBus.getDefault().post(ProductOfflineEvent())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        countDownTimer?.cancel()
        // The callback is cleared only if it still points here, because the page started by
        // reopenSelf may already have set itself as the callback before this one is destroyed.
        if (WechatPayHelper.payCallback === this) {
            WechatPayHelper.payCallback = null
        }
    }
}
