/*
 * A bottom sheet that shows the price and a list of payment methods, then relays the outcome of a
 * payment to the PayCallback2 in listener. Callers set payments, price, buyBean and listener
 * before the view is created, since onViewCreated reads price and payments once. Outcomes arrive
 * by two routes: WechatPayHelper calls the PayCallback methods through its static payCallback, and
 * a PayEvent arrives over EventBus on the main thread. Both routes are opened in onViewCreated and
 * closed in onDestroyView.
 */
package app.dialog

import app.adapter.PaymentOrSearchAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ConstraintImageRecyclerBinding
import app.callback.ActionObserver
import app.callback.ClickDispatcher
import app.callback.FunctionObserverAdapter
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.Payment
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.jakewharton.rxbinding3.view.clicks
import app.event.PayResultEvent as PayEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.common.PayCallback
import app.common.WechatPayHelper
import app.listeners.MultiListener as TypeStorage
import app.viewmodel.ShopViewModel
import java.util.concurrent.TimeUnit

/**
 * 支付弹窗
 */
class PayDialogFragment : BaseBottomDialog<ConstraintImageRecyclerBinding>(), PayCallback {
    lateinit var mAdapter: PaymentOrSearchAdapter
    var payments: MutableList<Payment?>? = null
    var price: String? = null
    var addressId: Long? = null
    lateinit var mViewModel: ShopViewModel
    var buyBean: BuyBean? = null
    var listener: PayCallback2? = null

    override fun openPayResult(buy: BuyBean) {
        if (listener != null) {
            listener!!.handlePayResult(buy)
        }
    }

    /**
     * Being sent to the order detail is reported to the listener as a failed payment, and buy is
     * not passed on.
     */
    override fun openOrderDetail(buy: BuyBean) {
        if (listener != null) {
            listener!!.onPayFailed()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the static reference stops the helper from calling back into this fragment
        // after its view is gone.
        WechatPayHelper.payCallback = null
        // Pairs with the register in onViewCreated, because EventBus throws if the same subscriber
        // registers twice, as a recreated view would.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(event: PayEvent) {
        // A successful event reports the caller's buyBean, which may be null, and a failed one
        // calls onPayFailed.
        if (event.success) {
            if (listener != null) {
                listener!!.handlePayResult(buyBean)
            }
        } else {
            if (listener != null) {
                listener!!.onPayFailed()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        WechatPayHelper.payCallback = this
        mViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        mViewModel.deliveryResult.observe(this, FunctionObserverAdapter(2, androidx.fragment.app.LiveDataCallback(this, 12)))

        mAdapter = PaymentOrSearchAdapter(0)

        binding!!.contentLayout.background = backgroundDrawable
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val itemDecoration = requireActivity().dividerBuilder()
        itemDecoration.color(
            ResourcesCompat.getColor(
                resources,
                R.color.transparent,
                null
            )
        )
        // This turns 19 dp into whole pixels with rounding: at density 3.0 it is 57.0 + 0.5 =
        // 57.5, truncated to 57.
        itemDecoration.size((requireActivity().resources.displayMetrics.density * 19.0f + 0.5f).toInt())
        binding!!.recyclerView.addItemDecoration(itemDecoration.build())
        binding!!.recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(TypeStorage(this, 19))

        binding!!.subtitleView.text = price
        mAdapter.minBalance = price
        // 余额足够支付时默认选中余额支付
        if (payments != null) {
            for (payment in payments!!) {
                // Only the "jupay" row is preselected, and only when its balance is at least the
                // price. A null balance or price counts as 0.0, so balance "20" against price
                // "15.5" selects it.
                if (payment != null && payment.id == "jupay" &&
                    (payment.balance?.toDouble() ?: 0.0) >= (price?.toDouble() ?: 0.0)
                ) {
                    payment.mIsSelect = true
                }
            }
        }
        // The list reaches the adapter after the flags are set, so the first draw already shows
        // the preselected row.
        mAdapter.setList(payments)

        binding!!.imageView.setOnClickListener(ClickDispatcher(this, 7))
        // throttleFirst lets through only the first title click in each one-second window.
        binding!!.titleView.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ActionObserver(this, 10))
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConstraintImageRecyclerBinding {
        return ConstraintImageRecyclerBinding.inflate(inflater, container, false)
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun getAnimationStyle(): Int = R.style.BottomDialogAnimation

    companion object {
        const val DEFAULT_CODE = 0
    }
}
