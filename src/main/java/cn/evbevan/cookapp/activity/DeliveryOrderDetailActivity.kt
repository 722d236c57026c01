/*
 * Shows one delivery order's detail screen, with a header view, a copy button and a spaced list.
 * initView resolves orderId, sets up the list and the header, and wires the copy button.
 * initViewModel then attaches three observers to ShopViewModel results and requests data with that
 * id. getRecommend therefore only sees a real id if initView has already run.
 */
package cn.evbevan.cookapp.activity

import app.adapter.MultiTypeAdapter
import app.callback.ActionObserver
import callback.BaseActivity
import app.callback.DeliveryDetailCallback
import app.binding.DeliveryOrderDetailBinding
import app.binding.EmptyStateBinding
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding3.view.clicks
import com.fondesa.recyclerviewdivider.dividerBuilder
import app.viewmodel.ShopViewModel
import java.util.concurrent.TimeUnit

@Route(path = "/delivery/detail")
class DeliveryOrderDetailActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {
    @JvmField
    var orderId = -1L

    lateinit var mViewModel : ShopViewModel
    lateinit var mAdapter: MultiTypeAdapter
    lateinit var selfItemBinding: EmptyStateBinding

    override fun bindView(v: View): DeliveryOrderDetailBinding = DeliveryOrderDetailBinding.bind(v)

    override fun getLayoutId(): Int {
        return R.layout.activity_delivery_order_detail
    }

    override fun initView() {
        // The injector reads the Long extra "data" first. If the intent carries a URI, its "id"
        // query parameter then overrides that value, and a missing parameter resets orderId to -1.
        ARouter.getInstance().inject(this)
        intent.data?.let { data ->
            orderId = data.getQueryParameter("id")?.toLong() ?: -1L
        }
        titleBinding!!.titleText.text = "\u53d1\u8d27\u8be6\u60c5"
        mAdapter = MultiTypeAdapter(3)
        (binding as DeliveryOrderDetailBinding).activityDeliveryList.run {
            layoutManager = LinearLayoutManager(this@DeliveryOrderDetailActivity)
            val dividerBuilder = this@DeliveryOrderDetailActivity.dividerBuilder()
            // The transparent color means the divider only adds a gap. The size below is 8dp
            // rounded to the nearest pixel: at density 2.75, 8 * 2.75 + 0.5 = 22.5, which
            // truncates to 22 px.
            dividerBuilder.color(this@DeliveryOrderDetailActivity.resources.getColor(R.color.transparent, null))
            // 8dp converted to pixels
            dividerBuilder.size((this@DeliveryOrderDetailActivity.resources.displayMetrics.density * 8.0f + 0.5f).toInt())
            addItemDecoration(dividerBuilder.build())
            adapter = mAdapter
        }
        // With attachToRoot true, inflate adds item_model_self into activityOrderDetailTop and
        // returns that container, so the binding looks its views up inside it. Copy-button taps
        // are throttled to the first one per second before they reach ActionObserver.
        selfItemBinding = EmptyStateBinding.bind(
            LayoutInflater.from(this@DeliveryOrderDetailActivity)
                .inflate(R.layout.item_model_self, (binding as DeliveryOrderDetailBinding).activityOrderDetailTop, true))
        (binding as DeliveryOrderDetailBinding).activityOrderNumCopy.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ActionObserver(this@DeliveryOrderDetailActivity, 3))
    }

    override fun initViewModel() {
        // Because the ViewModel is scoped to this activity, the same instance and its results
        // survive configuration changes.
        mViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        // All three results share one callback class, and the index 0, 1 or 2 tells it which
        // result arrived. Observing with this activity as owner delivers updates only while it is
        // started and detaches them on destroy.
        mViewModel.orderDetailResult.observe(this@DeliveryOrderDetailActivity, Observer(DeliveryDetailCallback(this@DeliveryOrderDetailActivity, 0)))
        mViewModel.userInfoResult.observe(this@DeliveryOrderDetailActivity, Observer(DeliveryDetailCallback(this@DeliveryOrderDetailActivity, 1)))
        mViewModel.historyResult.observe(this@DeliveryOrderDetailActivity, Observer(DeliveryDetailCallback(this@DeliveryOrderDetailActivity, 2)))
        mViewModel.getRecommend(orderId)
    }


    override fun shouldShowTitleBar(): Boolean = true
}
