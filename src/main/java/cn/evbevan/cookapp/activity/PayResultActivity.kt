package cn.evbevan.cookapp.activity

import app.adapter.MultiTypeAdapter2
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.listeners.AdapterItemListener
import callback.BaseActivity
import binding.ActivityPayResultBinding
import click.ViewClicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.JPayResult
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import decoration.DividerBuilder
import androidx.core.content.res.ResourcesCompat as ColorResources
import app.viewmodel.CookViewModel
import java.util.concurrent.TimeUnit

@Route(path = "/pay/result")
class PayResultActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {

    companion object {
        const val defaultType = 0
    }

    @JvmField
    var dataId: Long = -1

    @JvmField
    var payTradeNo: String? = null

    @JvmField
    var type: Int = defaultType

    lateinit var viewModel: CookViewModel

    lateinit var adapter: MultiTypeAdapter2

    var payResult: JPayResult? = null

    override fun initBinding(view: View) =
        ActivityPayResultBinding.bind(view)

    override fun getContentViewId(): Int {
        return R.layout.activity_pay_result
    }

    override fun initView() {
        // Must run before dataId, payTradeNo and type are read, or they keep their defaults.
        ARouter.getInstance().inject(this)
        titleBinding!!.titleText.text = "支付等待中"
        (binding as ActivityPayResultBinding).activityModelOtherList.let {
            val dividerBuilder = DividerBuilder(this)
            dividerBuilder.isShowHeaderFooter = false
            dividerBuilder.dividerColor = ColorResources.getColor(resources, R.color.transparent, null)
            // 13dp converted to pixels
            dividerBuilder.setDividerSize((resources.displayMetrics.density * 13f + 0.5f).toInt())
            it.addItemDecoration(dividerBuilder.getItemDecoration())
            // Created here because itemListener and the banner binding below use this lateinit
            // field.
            adapter = MultiTypeAdapter2(2)
            (binding as ActivityPayResultBinding).activityModelOtherList.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            (binding as ActivityPayResultBinding).activityModelOtherList.adapter = adapter
        }
        val unit = TimeUnit.SECONDS
        // throttleFirst lets only the first click in each one-second window through.
        ViewClicks.clicks((binding as ActivityPayResultBinding).activityGoMain).throttleFirst(1L, unit).subscribe {
            DataCacheUtils.setHomeHideBack(true)
            MessageBus.getDefault().post(MessageFixBackEvent(MessageFixBackEvent.pay_success_back_main))
        }
        ViewClicks.clicks((binding as ActivityPayResultBinding).activityGoOrder).throttleFirst(1L, unit).subscribe {
            DataCacheUtils.setHomeHideBack(false)
            ARouter.getInstance().build(RoutePathUtils.Order.PATH).navigation(this)
        }
        adapter.itemListener = object : AdapterItemListener {
            override fun onAdapterItemClick(itemView: View, position: Int) {
                // A negative position, or one past the current list size, returns without
                // navigating. So does an item that is not a BaseDataModel.
                if (position >= 0) {
                    val model =
                        adapter.currentList.takeIf { position < it.size }?.get(position) as?
                                BaseDataModel ?: return
                    if (model.hasType(RecyclerViewBinderHelper.ITEM_MODULE)) {
                        ARouter.getInstance().build(RoutePathUtils.Module.PATH)
                            .withObject("data", model.data).navigation(this@PayResultActivity)
                    }
                }
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[CookViewModel::class.java]
        viewModel.couponResult.observe(this, { result ->
            result.resultNetWork({ code, message ->

            }, { data ->
                if (data?.developMode == true) {
                    payResult = data
                }
            }, { })
        })
        viewModel.bannerResult.observe(this, { result ->
            result.resultNetWork({ code, message ->
                showToast(message)
            }, { data ->
                result.bindAdapter(adapter, data?.bannerList) { item, pos ->
                    if (pos % 2 == 0) {
                        return@bindAdapter FactoryConfig.ITEM_BANNER_PROMPT
                    } else {
                        if (pos % 3 == 0) {
                            return@bindAdapter FactoryConfig.ITEM_MODULE_LONG_DES
                        } else {
                            return@bindAdapter FactoryConfig.ITEM_MODULE
                        }
                    }
                }
            }, { DialogUtils.loading(this, showLoading = false, cancelable = true) { } })
        })
        // The payTradeNo!! calls below rely on this non-empty check.
        if (!TextUtils.isEmpty(payTradeNo)) {
            if (type == defaultType) {
                viewModel.checkPayment(payTradeNo!!)
            } else {
                viewModel.checkPayResult(payTradeNo!!)
            }
        }
        // Home data loads whether or not a trade number was passed.
        viewModel.loadHomeData()
    }

    override fun isShowLoadingDialog() = true
    override fun isShowErrorDialog() = true
    /**
     * Retrying reloads only the home data and does not repeat the payment check.
     */
    override fun reLoadData() {
        viewModel.loadHomeData()
    }
}
