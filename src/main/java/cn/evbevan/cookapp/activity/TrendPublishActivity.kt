/*
 * Builds the screen for publishing an order: it gets a FuturesViewModel, sends its successLive and
 * configLive updates to TrendPublishResultHandler instances with indices 0 and 1, and subscribes a
 * TradeObserver to the repository's trendQuoteFlow. initViews routes clicks on four views to
 * TrendPublishObserver with indices 0 to 3, and routes agreement checkbox changes to
 * TrendPublishCheckListener. updateSubmitState derives the submit button's enabled flag from the
 * checkbox, selectedOrder and the order input. Whatever changes any of those three must call
 * updateSubmitState again, or the button keeps its old state.
 */
package cn.evbevan.cookapp.activity

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.TrendPublishBinding
import callback.AgreementInfoSupplier
import callback.BaseActivity
import app.callback.TrendPublishCheckListener
import app.callback.TrendPublishObserver
import callback.TrendPublishResultHandler
import click.ViewClicks
import app.common.CommonUtils
import app.contract.PassThroughContract
import app.listeners.MultiListener
import app.listeners.RxUtils
import app.observer.FunctionObserver
import app.viewmodel.FuturesViewModel
import app.viewmodel.TradeObserver
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.AgreementInfoBean
import cn.evbevan.cookapp.bean.OrderListItem
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.concurrent.TimeUnit

@Route(path = "/publish/trend")
class TrendPublishActivity : BaseActivity<ViewBinding>() {
    /**
     * Computed once, on first access, by AgreementInfoSupplier.INSTANCE. It is cast to
     * AgreementInfoBean? where it is read, so a null result falls through to the default agreement
     * URL.
     */
    val agreementInfo by lazy(AgreementInfoSupplier.INSTANCE)
    lateinit var mViewModel: FuturesViewModel
    var amount = 0.0
    /**
     * Null means no order is chosen, which keeps the submit button disabled in updateSubmitState.
     */
    var selectedOrder: OrderListItem? = null
    var selectedOrderId = -1L
    var orderInputText = ""

    /**
     * Registered while the activity is being constructed, because registerForActivityResult must
     * be called before the activity reaches STARTED.
     */
    val resultLauncher = registerForActivityResult(PassThroughContract(), MultiListener(this, 12))

    override fun initViewModel() {
        // ViewModelProvider returns the same FuturesViewModel across configuration changes, so the
        // observers below reattach to data that already exists.
        mViewModel = ViewModelProvider(this).get(FuturesViewModel::class.java)
        mViewModel.apply {
            successLive.observe(this@TrendPublishActivity, FunctionObserver(28, TrendPublishResultHandler(this@TrendPublishActivity, 0)))
            configLive.observe(this@TrendPublishActivity, FunctionObserver(28, TrendPublishResultHandler(this@TrendPublishActivity, 1)))
            // The quote stream passes through RxUtils.compose before TradeObserver receives it.
            // The subscription is made each time initViewModel runs.
            RxUtils.compose(repository.api.trendQuoteFlow(), "compose(...)").subscribe(TradeObserver(this, 7))
        }
    }

    override fun bindView(view: View): ViewBinding {
        return TrendPublishBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trend_publish
    }

    override fun initViews() {
        toolbarBinding!!.titleText.setText("发布转单")
        // throttleFirst lets through only the first click in each one-second window. For example,
        // taps at 0.0 s and 0.4 s trigger one event, and a tap at 1.2 s triggers a second.
        ViewClicks.clicks((binding() as TrendPublishBinding).activityOrderChoose).throttleFirst(1, TimeUnit.SECONDS).subscribe(
            TrendPublishObserver(this, 0)
        )
        ViewClicks.clicks((binding() as TrendPublishBinding).activityTrendView).throttleFirst(1, TimeUnit.SECONDS).subscribe(
            TrendPublishObserver(this, 1)
        )
        ViewClicks.clicks((binding() as TrendPublishBinding).activityTrendSure).throttleFirst(1, TimeUnit.SECONDS).subscribe(
            TrendPublishObserver(this, 2)
        )
        ViewClicks.clicks((binding() as TrendPublishBinding).activityOrderInput).throttleFirst(1, TimeUnit.SECONDS).subscribe(
            TrendPublishObserver(this, 3)
        )
        (binding() as TrendPublishBinding).activityAgreementCheck
            .setOnCheckedChangeListener(TrendPublishCheckListener(this, 0))

        // The futures URL from agreementInfo is used when both the bean and its futuresUrl are
        // non-null. Otherwise the fixed fallback URL is attached to the agreement text.
        CommonUtils.setClickableText(
            this,
            getString(R.string.title_agreement_trend_part),
            getString(R.string.title_agreement_trend_two),
            getString(R.string.title_agreement_trend),
            (agreementInfo as AgreementInfoBean?)?.futuresUrl
                ?: "https://app.example/api/config/agreement/futures.html",
            (binding() as TrendPublishBinding).activityTrendAgreement
        )
    }

    // Submit is enabled only when the agreement is checked, an order is chosen and the input is filled
    fun updateSubmitState() {
        (binding() as TrendPublishBinding).activityTrendSure.isEnabled = (binding() as TrendPublishBinding).activityAgreementCheck
            .isChecked
                && selectedOrder != null
                && !TextUtils.isEmpty((binding() as TrendPublishBinding).activityOrderInput.text)
    }

    override fun isToolbarVisible(): Boolean {
        return true
    }

    companion object {
        const val ORDER_REQUEST_CODE = 0
    }
}
