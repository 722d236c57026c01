/*
 * Shows a payment's result screen. It reads the trade number and type from the route, sets the
 * title, and lays out a two-column grid whose item clicks, like those of the two bottom buttons,
 * go to numbered handler objects. initViewModel hands two LiveData results to PayResultCallback
 * with codes 0 and 1, checks the payment with checkPayment or checkPayResult depending on type,
 * and loads home data. payTradeNo and type are filled only by the inject call in initView, so
 * initView must run before initViewModel for any check to happen.
 */
package cn.evbevan.cookapp.activity

import app.adapter.MultiTypeAdapter2
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.listeners.MultiListener
import callback.BaseActivity
import binding.ActivityPayResultBinding
import click.ViewClicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.JPayResult
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import decoration.DividerBuilder
import androidx.core.content.res.ResourcesCompat
import app.viewmodel.CookViewModel
import app.callback.PayResultCallback
import app.callback.PayResultObserver
import java.util.concurrent.TimeUnit

@Route(path = "/pay/result")
class PayResultActivity : BaseActivity<ActivityPayResultBinding>() {

    companion object {
        /**
         * This is both the starting value of type and the value that selects checkPayment, so a
         * launch without a "type" extra checks with checkPayment.
         */
        const val defaultType = 0
    }

    /**
     * dataId stays -1 when the launch carries no "data" extra.
     */
    @JvmField
    var dataId: Long = -1

    @JvmField
    var payTradeNo: String? = null

    @JvmField
    var type: Int = defaultType

    lateinit var viewModel: CookViewModel

    lateinit var adapter: MultiTypeAdapter2

    var payResult: JPayResult? = null

    val mViewModel: CookViewModel get() = viewModel

    val mAdapter: MultiTypeAdapter2 get() = adapter

    /** The kind of payment this result is for: 0 an order, any other a delivery (as type). */
    val orderType: Int get() = type

    override fun initBinding(view: View) =
        ActivityPayResultBinding.bind(view)

    override fun getContentViewId(): Int {
        return R.layout.activity_pay_result
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        titleBinding!!.titleText.text = "支付等待中"
        (binding as ActivityPayResultBinding).activityModelOtherList.let {
            val dividerBuilder = DividerBuilder(this)
            dividerBuilder.isShowHeaderFooter = false
            dividerBuilder.dividerColor = ResourcesCompat.getColor(resources, R.color.transparent, null)
            // 13dp converted to pixels
            dividerBuilder.setDividerSize((resources.displayMetrics.density * 13f + 0.5f).toInt())
            it.addItemDecoration(dividerBuilder.getItemDecoration())
            adapter = MultiTypeAdapter2(2)
            (binding as ActivityPayResultBinding).activityModelOtherList.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            (binding as ActivityPayResultBinding).activityModelOtherList.adapter = adapter
        }
        val unit = TimeUnit.SECONDS
        // Only the first click in each one-second window reaches its observer, and codes 0 and 1
        // tell the two buttons apart.
        ViewClicks.clicks((binding as ActivityPayResultBinding).activityGoMain).throttleFirst(1L, unit).subscribe(PayResultObserver(this, 0))
        ViewClicks.clicks((binding as ActivityPayResultBinding).activityGoOrder).throttleFirst(1L, unit).subscribe(PayResultObserver(this, 1))
        adapter.setOnItemClickListener(MultiListener(this, 7))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[CookViewModel::class.java]
        viewModel.couponResult.observe(this, PayResultCallback(this, 0))
        viewModel.bannerResult.observe(this, PayResultCallback(this, 1))
        // isEmpty is true for both null and "", so the !! below cannot fail here, and no check
        // runs without a trade number.
        if (!TextUtils.isEmpty(payTradeNo)) {
            if (type == defaultType) {
                viewModel.checkPayment(payTradeNo!!)
            } else {
                viewModel.checkPayResult(payTradeNo!!)
            }
        }
        // This runs whether or not a payment check was started, and reLoadData repeats it.
        viewModel.loadHomeData()
    }

    override fun isShowLoadingDialog() = true
    override fun isShowErrorDialog() = true
    override fun reLoadData() {
        viewModel.loadHomeData()
    }
}
