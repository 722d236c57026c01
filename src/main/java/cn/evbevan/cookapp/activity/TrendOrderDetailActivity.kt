/*
 * Shows the detail of one order and reacts to its loading, failure and cancel results. The order
 * id comes from the "orderId" extra through ARouter, but a "id" query parameter in the intent's
 * data URI replaces it. Data is fetched only for a positive id. Four LiveData streams each go to
 * TrendOrderDetailCallback with their own index, 0 to 3, so the callback tells them apart.
 * openTradeDetail leaves for the trade detail page and closes this one.
 */
package cn.evbevan.cookapp.activity

import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.ViewModelProvider
import callback.BaseActivity
import app.callback.TrendOrderDetailCallback
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.MyTradeListItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.binding.TrendOrderDetailBinding
import event.ProductOfflineEvent
import androidx.lifecycle.Observer
import app.viewmodel.FuturesViewModel

@Route(path = "/trend/detail")
class TrendOrderDetailActivity : BaseActivity<TrendOrderDetailBinding>() {

    @JvmField
    var orderId = 0L

    lateinit var mViewModel: FuturesViewModel

    /**
     * Set from outside this class, and cancelled on destroy so it stops ticking.
     */
    var countDownTimer: CountDownTimer? = null

    var tradeItem: MyTradeListItem? = null

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun bindView(view: View): TrendOrderDetailBinding {
        return TrendOrderDetailBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trend_detail
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        intent.data?.let {
            // A data URI without "id" sets orderId to 0, replacing the injected value, so nothing
            // loads. A non-numeric id makes toLong throw.
            orderId = it.getQueryParameter("id")?.toLong() ?: 0
        }
        toolbarBinding!!.titleText.text = "转单卡片详情"
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[FuturesViewModel::class.java]
        mViewModel.run {
            tradeItemLive.observe(this@TrendOrderDetailActivity, Observer(
                    TrendOrderDetailCallback(this@TrendOrderDetailActivity, 0)))
            failLive.observe(this@TrendOrderDetailActivity, Observer(
                    TrendOrderDetailCallback(this@TrendOrderDetailActivity, 1)))
            cancelLive.observe(this@TrendOrderDetailActivity, Observer(
                    TrendOrderDetailCallback(this@TrendOrderDetailActivity, 2)))

            cancelResultLive.observe(this@TrendOrderDetailActivity, Observer(
                    TrendOrderDetailCallback(this@TrendOrderDetailActivity, 3)))
        }
        // A zero or negative id skips the request, leaving the screen empty.
        if (orderId > 0) mViewModel.getCurFutures(orderId)
    }

    companion object {
        @JvmStatic
        fun openTradeDetail(activity: TrendOrderDetailActivity, value: BuyBean?) {
            // A null value skips the navigation, but the event is still posted and the activity
            // still finishes.
            value?.let {
                ARouter.getInstance().run {
                    build("/trade/detail")
                            .withLong("id", it.futuresOrderId)
                            .withInt("pageType", 2)
                            .greenChannel()
                            .navigation(activity)
                }
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(ProductOfflineEvent())
            activity.finish()
        }
    }
}
