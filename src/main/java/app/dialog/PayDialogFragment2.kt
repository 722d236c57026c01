/*
 * Runs the egg checkout in a bottom sheet. When the view is created, it registers itself as the
 * WeChat pay callback, observes three ShopViewModel results, sets up the payment method list and
 * the address card, and then asks for the order preview. The preview is built from itemId,
 * selectedAddressId and selectedCouponId, so changing the address or coupon and calling
 * submitOrder again gives a fresh preview. A return from a payment app leads to a trade check by
 * trade number, and refresh closes the sheet.
 */
package app.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PaymentOrSearchAdapter
import app.binding.AddressCardBinding
import app.binding.DialogPayEggBinding
import app.callback.ActionObserver
import app.callback.FunctionObserverAdapter
import app.common.PayCallback
import app.common.WechatPayHelper
import app.delivery.EggItemSaver
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.Payment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

/**
 * 砸蛋支付弹窗：网页 egg/checkout 打开，预览订单、选地址、优惠券与支付方式后下单
 */
class PayDialogFragment2 : BaseBottomDialog<DialogPayEggBinding>(), PayCallback {
    /**
     * Must be set before the dialog is shown, because onViewCreated asks for the preview at once
     * with this id.
     */
    var itemId: Long = 0L
    var payCallback: EggItemSaver? = null
    /**
     * Null sends the preview request with no address.
     */
    var selectedAddressId: Int? = null
    /**
     * CouponSelectListener writes the picked coupon here and then calls submitOrder.
     */
    var selectedCouponId: Long? = null
    /**
     * These are assigned in onViewCreated, so submitOrder must not be called before the view
     * exists.
     */
    lateinit var mViewModel: ShopViewModel
    lateinit var mAdapter: BaseQuickAdapter<Payment?, BaseViewHolder>
    lateinit var mTopBindView: AddressCardBinding

    /** Address picker; its result is handled by [PayFragmentCallbacks]. */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PayFragmentCallbacks(this))

    /**
     * The JVM names keep the property accessors from clashing with DialogFragment's own
     * setCancelable and isCancelable.
     */
    @get:JvmName("getCancelableFlag")
    @set:JvmName("setCancelableFlag")
    var cancelable: Boolean
        get() = isDialogCancelable
        set(value) {
            isDialogCancelable = value
        }

    /** Asks the server for the egg order preview with the current address and coupon. */
    fun submitOrder() {
        mViewModel.previewEggOrder(itemId, selectedAddressId, selectedCouponId)
    }

    /** Called once the web page has the checkout result: the checkout is over. */
    fun refresh() {
        dismissSafely()
    }

    /** Alipay or WeChat came back: the server tells whether the trade was paid. */
    override fun openPayResult(buyBean: BuyBean) {
        mViewModel.checkTrade(requireContext(), buyBean.payTradeNo)
    }

    override fun openOrderDetail(buyBean: BuyBean) {
        // This does the same server trade check as openPayResult.
        mViewModel.checkTrade(requireContext(), buyBean.payTradeNo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The shared helper must stop pointing at this dialog once its view is gone.
        WechatPayHelper.payCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered first, so a WeChat result reaches this dialog.
        WechatPayHelper.payCallback = this
        mViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        // Each result type gets its own mode number: 2 for searchResult, 0 for deliveryResult and
        // 1 for bannerResult.
        mViewModel.searchResult.observe(this, FunctionObserverAdapter(2, PayFragmentLambda(this, 2)))
        mViewModel.deliveryResult.observe(this, FunctionObserverAdapter(0, PayFragmentLambda(this, 0)))
        mViewModel.bannerResult.observe(this, FunctionObserverAdapter(1, PayFragmentLambda(this, 1)))

        binding!!.root.background = backgroundDrawable
        @Suppress("UNCHECKED_CAST")
        mAdapter = PaymentOrSearchAdapter(0) as BaseQuickAdapter<Payment?, BaseViewHolder>
        binding!!.activityChannelList.layoutManager = LinearLayoutManager(requireContext())
        binding!!.activityChannelList.adapter = mAdapter
        // The same callbacks class handles both payment row clicks and the address picker result.
        mAdapter.setOnItemClickListener(PayFragmentCallbacks(this))

        mTopBindView = AddressCardBinding.bind(
            LayoutInflater.from(requireContext()).inflate(R.layout.item_model_have, binding!!.addressContainer, true)
        )
        mTopBindView.textView.text = "填写收货地址"
        mTopBindView.addressGroup.visibility = View.GONE
        // Taps in the second after an accepted tap are dropped, so one tap opens the picker only
        // once.
        mTopBindView.root.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ActionObserver(this, 11))

        // Runs last, so the observers above are in place when the result arrives.
        submitOrder()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPayEggBinding {
        return DialogPayEggBinding.inflate(inflater, container, false)
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun getAnimationStyle(): Int = R.style.BottomDialogAnimation
}
