/*
 * Lists orders page by page from FuturesViewModel so the user can pick one, then confirms with a
 * throttled button. initView reads the order id from the intent and builds the adapter, and
 * mAdapter must be set before the first list arrives because the observer uses it. Each list
 * emitted by orderListLive is first checked for the preselected order, then handed to the adapter
 * with the current page, and page advances only when the list is non-empty. onLoadMore asks for
 * whatever page is current, so one counter drives both the first load and every later one.
 */
package cn.evbevan.cookapp.activity

import app.adapter.ExchangeItemAdapter
import android.view.View
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.ActionObserver
import callback.BaseActivity
import app.callback.TrendOrderClickListener
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.OrderListItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.binding.ViewRecyclerBinding
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import androidx.lifecycle.Observer
import click.ViewClicks
import app.viewmodel.FuturesViewModel
import java.util.concurrent.TimeUnit
import com.fondesa.recyclerviewdivider.dividerBuilder

@Route(path = "/trend/order")
class TrendOrderActivity : BaseActivity<androidx.viewbinding.ViewBinding>(), OnLoadMoreListener {
    lateinit var mViewModel: FuturesViewModel
    lateinit var mAdapter: ExchangeItemAdapter

    @JvmField
    var orderId: Long = -1

    var page = 1
    /**
     * Set once a match is found, so later pages never mark a second order.
     */
    var hasSelected = false

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun onLoadMore() {
        mViewModel.loadOrders(page)
    }

    override fun getStubView(view: View) {
        super.getStubView(view)
        (stubMainBinding.second as Button).text = "确定"
        // Taps within one second of the first are dropped, so the confirm action cannot run twice
        // from a double tap.
        ViewClicks.clicks(stubMainBinding.second as Button).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ActionObserver(this, 7))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter keeps a timer per item, and they would keep ticking after the screen is gone
        // unless cancelled here.
        mAdapter.countDownTimers.forEach { (_, timer) -> timer?.cancel() }
    }

    override fun bindView(view: View): androidx.viewbinding.ViewBinding {
        return ViewRecyclerBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trend_order
    }

    override fun getStubLayoutId(): Int {
        return R.layout.stub_main
    }

    override fun initView() {
        // Must run before orderId is used, since it copies the "data" extra into the field.
        ARouter.getInstance().inject(this)
        toolbarBinding!!.titleText.text = "选择订单"
        (binding as ViewRecyclerBinding).recyclerView.layoutManager = LinearLayoutManager(this)
        (binding as ViewRecyclerBinding).recyclerView.addItemDecoration(
                this.dividerBuilder().run {
                    // A transparent divider just adds space between items.
                    color(ResourcesCompat.getColor(resources, R.color.transparent, null))
                    // 11 dp turned into pixels and rounded; at density 2.0 this is 22.5, truncated
                    // to 22.
                    size((11 * resources.displayMetrics.density + 0.5f).toInt())
                    build()
                }
        )
        mAdapter = ExchangeItemAdapter()
        mAdapter.loadMoreModule.run {
            isEnableLoadMore = true
            setOnLoadMoreListener(this@TrendOrderActivity)
        }
        (binding as ViewRecyclerBinding).recyclerView.adapter = mAdapter
        // One listener class handles both row taps and taps on the row's order button.
        mAdapter.setOnItemClickListener(TrendOrderClickListener(this))
        mAdapter.addChildClickViewIds(R.id.adapterOrderButton)
        mAdapter.setOnItemChildClickListener(TrendOrderClickListener(this))
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[FuturesViewModel::class.java]
        mViewModel.orderListLive.observe(this, Observer<List<OrderListItem>?> {
            selectOrder(this, it)
            mAdapter.orLoadList(it, page)
            // The next load-more asks for the page after the one shown.
            if (!it.isNullOrEmpty()) page++
        })
        // The first request uses page 1, and the observer then moves page on.
        mViewModel.loadOrders(page)
    }

    companion object {
        // Marks the order passed in by the caller as selected, only once.
        @JvmStatic
        fun selectOrder(activity: TrendOrderActivity, list: List<OrderListItem>?) {
            // Example: with orderId 42 and a page holding ids 7 and 42, index 1 is marked. If no
            // id matches, nothing is set and the next page is searched too.
            if (!activity.hasSelected && list != null && activity.orderId > -1) {
                val select = list.indexOfFirst {
                    it.id == activity.orderId
                }
                if (select > -1) {
                    list[select].mIsSelect = true
                    activity.hasSelected = true
                }
            }
        }
    }
}
