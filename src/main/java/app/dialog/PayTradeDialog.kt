/*
 * A payment dialog that lists payment channels and the price from preTradeBean, and hands the
 * payment result back through callback. The result can arrive in three ways: a PayResultEvent on
 * EventBus, or the PayCallback methods openPayResult and openOrderDetail through the static
 * WechatPayHelper.payCallback. Each path calls onPayResult and then dismissSafely. onViewCreated
 * registers the bus subscriber and the static callback, and onDestroyView removes both, so each
 * view lifetime registers once. preTradeBean must be set before the view is created, because it is
 * read only in onViewCreated.
 */
package app.dialog

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PaymentOrSearchAdapter
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.AgreementInfoBean
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.PreTradeBean
import app.common.CommonUtils
import app.common.PayCallback
import app.common.WechatPayHelper
import app.config.Analytics
import app.binding.AgreementBinding
import com.fondesa.recyclerviewdivider.dividerBuilder
import app.event.PayResultEvent
import app.callback.ActionObserver
import app.callback.ClickDispatcher
import app.callback.FunctionObserverAdapter
import app.listeners.MultiListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.core.content.res.ResourcesCompat
import click.ViewClicks
import app.viewmodel.FuturesViewModel
import java.util.concurrent.TimeUnit

class PayTradeDialog : BaseBottomDialog<AgreementBinding>(), PayCallback {

    companion object {
        const val CODE_DEFAULT = 0
    }

    /**
     * The receiver of every payment result. When it is null, a result only dismisses the dialog.
     */
    var callback: OnPayResultListener? = null

    /** callback under the name the trend detail page uses. */
    var listener: OnPayResultListener?
        get() = callback
        set(value) {
            callback = value
        }

    /** The base's gravity, height and outside-tap flag under the names the callers use. */
    var dialogGravity: Int
        get() = gravity
        set(value) {
            gravity = value
        }

    var dialogHeight: Int
        get() = height
        set(value) {
            height = value
        }

    var cancelOutside: Boolean
        get() = isCanceledOnTouchOutside
        set(value) {
            isCanceledOnTouchOutside = value
        }

    var outsideCancelable: Boolean
        get() = isCanceledOnTouchOutside
        set(value) {
            isCanceledOnTouchOutside = value
        }
    /**
     * Both are lateinit, assigned in onViewCreated. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: FuturesViewModel
    lateinit var mAdapter: PaymentOrSearchAdapter

    /**
     * If this is null when the view is created, the price, seller name and channel list keep their
     * layout defaults.
     */
    var preTradeBean: PreTradeBean? = null

    /**
     * Passed to the callback when a PayResultEvent arrives; this class only reads it.
     */
    var orderBean: BuyBean? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the static callback and unregisters from the bus, so neither keeps a reference to
        // this dialog after its view is gone. A view created again will register anew without a
        // duplicate.
        WechatPayHelper.payCallback = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery means the callback and the dismiss run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(data: PayResultEvent) {
        if (data.isSuccess) {
            callback?.onPayResult(orderBean)
        } else {
            callback?.onPayResult(orderBean)
        }
        dismissSafely()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // The static slot holds one callback, so a later dialog that sets it takes over the
        // PayCallback results.
        WechatPayHelper.payCallback = this

        // The view model is scoped to this fragment and observed with the fragment as lifecycle
        // owner.
        mViewModel = ViewModelProvider(this)[FuturesViewModel::class.java]
        mViewModel.buyLive.observe(this, FunctionObserverAdapter(4, androidx.fragment.app.LiveDataCallback(this, 13)))

        mAdapter = PaymentOrSearchAdapter(0)

        binding!!.dialogLayout.background = backgroundDrawable
        binding!!.dialogPayChannelList.layoutManager = LinearLayoutManager(requireContext())
        // The divider is transparent and 19 dp tall, converted to pixels, so it acts only as
        // spacing between channel rows.
        val decoration = requireActivity().dividerBuilder().apply {
            color(ResourcesCompat.getColor(resources, R.color.transparent, null))
            size(CommonUtils.dpToPx(requireActivity(), 19f))
        }.build()
        binding!!.dialogPayChannelList.addItemDecoration(decoration)
        binding!!.dialogPayChannelList.adapter = mAdapter
        mAdapter.setOnItemClickListener(MultiListener(this, 20))

        preTradeBean?.apply {
            binding!!.dialogPayPrice.text = this.totalPrice
            sellerUser?.let {
                // Filled with the seller's name. The text is left unchanged when sellerUser is
                // null.
                binding!!.dialogForName.text = String.format("订单转让价 (付给%s)", it.name)
            }
            // For example, a totalPrice of "99.00" becomes the prefix followed by "￥99.00" inside
            // a font tag, so only the amount takes the given color.
            val price = "<font color=\"#FF2424\">￥$totalPrice</font>"
            val tip = String.format("立即支付 %s", price)

            // 富文本形式显示
            binding!!.dialogPayChannelSure.text = Html.fromHtml(tip, Html.FROM_HTML_MODE_LEGACY)
            mAdapter.setList(this.payments)
        }

        binding!!.dialogClose.setOnClickListener(ClickDispatcher(this, 9))
        // 1 秒内只响应第一次点击
        ViewClicks.clicks(binding!!.dialogPayChannelSure).throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe(ActionObserver(this, 12))
        // The getInstance result is discarded; the call is only made ahead of the static
        // getAgreementInfo read.
        Analytics.getInstance()
        val anBean: AgreementInfoBean? = Analytics.getAgreementInfo()
        CommonUtils.setAgreementText(
            requireContext(),
            getString(R.string.title_agreement_trend_part),
            getString(R.string.title_agreement_trend_third),
            getString(R.string.title_agreement_trend),
            anBean
                ?.futuresBuyUrl
                ?: "https://app.example/api/config/agreement/futures-buy.html",
            binding!!.dialogTrendAgreement
        )
    }

    /**
     * Both PayCallback methods report the given buyBean rather than orderBean, and then close the
     * dialog.
     */
    override fun openPayResult(buyBean: BuyBean) {
        callback?.onPayResult(buyBean)
        dismissSafely()
    }

    override fun openOrderDetail(buyBean: BuyBean) {
        callback?.onPayResult(buyBean)
        dismissSafely()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AgreementBinding.inflate(inflater, container, false)

    /**
     * Dims the screen behind the dialog to 0.7, where the base leaves it undimmed.
     */
    override fun getDimAmount() = 0.7f

    /**
     * Replaces the base's default dialog animation.
     */
    override fun getAnimationStyle() = R.style.BottomDialogAnimation
}
