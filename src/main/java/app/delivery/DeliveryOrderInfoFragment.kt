package app.delivery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiTypeAdapter
import app.adapter.PaymentOrSearchAdapter
import app.binding.AddressCardBinding
import app.binding.EmptyStateBinding
import app.binding.FragmentDeliveryOrderInfoBinding
import app.callback.ActionObserver
import app.common.CommonUtils
import app.common.PayCallback
import app.common.WechatPayHelper
import app.config.Analytics
import app.contract.PassThroughContract
import app.event.PayResultEvent
import app.dialog.SearchEditorActionListener
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.DeliveryPreviewBean
import cn.evbevan.cookapp.bean.OrderStatusChangeBean
import com.alibaba.android.arouter.launcher.ARouter
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.fondesa.recyclerviewdivider.dividerBuilder

class DeliveryOrderInfoFragment : BaseViewBindingFragment<FragmentDeliveryOrderInfoBinding>(),
    PayCallback {

    companion object {
        private const val DEFAULT_TYPE = 0
    }

    val payResultLauncher = registerForActivityResult(
        PassThroughContract(),
        OrderCheckoutCallbacks(this)
    )

    var deliveryPreview: DeliveryPreviewBean? = null

    // 0 = delivery to an address, 1 = self pick up
    var pickUpType: Int = DEFAULT_TYPE
    var buyInfo: BuyBean? = null
    lateinit var mTopBindView: AddressCardBinding
    lateinit var mSelfBindView: EmptyStateBinding

    lateinit var mViewModel: ShopViewModel
    lateinit var mAdapter: PaymentOrSearchAdapter
    lateinit var mAdapter2: MultiTypeAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDeliveryOrderInfoBinding.inflate(inflater, container, false)

    override fun bindEvents() {
        mViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        mViewModel.previewResult.observe(
            this,
            Observer { addressPopupState ->
                if (addressPopupState.isSuccess) {
                    val orderDetail = addressPopupState.data
                    if (orderDetail != null) {
                        mAdapter.setList(orderDetail.columns)
                        // The second list shows the columns first, then the items, in that order.
                        mAdapter2.setList(mutableListOf<Any>().apply {
                            addAll(orderDetail.columns)
                            addAll(orderDetail.items)
                        })
                        binding!!.apply {
                            val originPrice = CommonUtils.monCent(orderDetail.originTotal)
                            val balancePrice = CommonUtils.monCent(orderDetail.total)
                            activitySendPrice.text = originPrice
                            // The formatted strings are compared, so amounts that format the same
                            // count as equal. When they differ, the total goes in the pay price
                            // and the hint is hidden. Otherwise the original price is shown with
                            // the hint visible.
                            if (balancePrice != originPrice) {
                                activityPayPrice.text = balancePrice
                                activitySkuMoreDes.visibility = View.GONE
                            } else {
                                activityPayPrice.text = originPrice
                                activitySkuMoreDes.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    showToast(addressPopupState.message)
                }
            }
        )

        mViewModel.deliveryResult.observe(
            this,
            Observer { addressPopupState ->
                if (addressPopupState.isSuccess) {
                    val buyData = addressPopupState.data
                    if (buyData != null) {
                        // Kept so that later pay results and status checks know which order and
                        // trade number they refer to.
                        this.buyInfo = buyData
                        handlePayOrder()
                    }
                } else {
                    showToast(addressPopupState.message)
                }
            }
        )

        mViewModel.searchResult.observe(
            this,
            Observer { state ->
                if (state.isSuccess) {
                    val orderData = state.data
                    if (orderData != null && orderData.get() != null) {
                        val error = orderData.get()?.errors
                        // A message is shown only when both msg and errors are present. Otherwise
                        // the status is handled, even if just one of them is set.
                        if (orderData.get()?.msg != null && error != null) {
                            showToast(orderData.get()?.msg.toString())
                        } else {
                            if (orderData.get() != null) {
                                handleOrderStatusChange(orderData.get()!!)
                            }
                        }
                    }
                } else {
                    showToast(state.message)
                }
            }
        )

        // Runs only when the preview is already set. showPickUpMode must come first, because
        // saveDeliveryPreview copies pickUpType into selfPickUp.
        deliveryPreview?.let {
            showPickUpMode(if (it.selfPickUp) {
                // self pick up
                1
            } else {
                // have an address
                0
            })
            saveDeliveryPreview()
        }
    }

    override fun loadData() {
        EventBus.getDefault().register(this)
        deliveryPreview = arguments?.getParcelable("data")

        // Cleared in onDestroyView so the helper stops calling back into this fragment.
        WechatPayHelper.payCallback = this

        // The observers in bindEvents read mAdapter and mAdapter2. Both must be assigned before
        // any result is delivered.
        mAdapter = PaymentOrSearchAdapter(0)
        binding!!.activityChannelList.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding!!.activityChannelList.addItemDecoration(
            requireActivity().dividerBuilder().also {
                it.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
                it.size(CommonUtils.dpToPx(requireActivity(), 19.0F))
            }.build()
        )
        binding!!.activityChannelList.adapter = mAdapter

        mAdapter2 = MultiTypeAdapter(4)
        binding!!.activitySkuList.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding!!.activitySkuList.addItemDecoration(
            requireActivity().dividerBuilder().also {
                it.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
                it.size(CommonUtils.dpToPx(requireActivity(), 9.0F))
            }.build()
        )
        binding!!.activitySkuList.adapter = mAdapter2

        mAdapter.setOnItemClickListener(OrderCheckoutCallbacks(this))

        val agreement = Analytics.instance.agreementInfo()
        CommonUtils.setClickableText(
            requireContext(),
            getString(R.string.title_agreement_send_part),
            getString(R.string.title_agreement_send_two),
            getString(R.string.title_agreement_send),
            agreement?.deliveryNotifyUrl ?: "https://agreements.example/api/config/agreement/deliveryNotify.html",
            binding!!.activityLoginChooseAgreement
        )

        binding!!.activityRemarkEdit.setOnEditorActionListener(SearchEditorActionListener(this, 1))
        binding!!.activityRemarkEdit.addTextChangedListener(NoteLengthLimiter(binding!!.activityRemarkEdit, 0))
    }

    private fun handleOrderStatusChange(data: OrderStatusChangeBean) {
        if (this.buyInfo != null) {
            // On success the app opens the result screen and finishes this activity, so the
            // checkout page cannot be returned to. Otherwise the order detail is requested again.
            if (data.status) {
                // pay success
                ARouter.getInstance().build("/pay/result")
                    .withLong("data", buyInfo!!.orderId)
                    .withString("payTradeNo", buyInfo!!.payTradeNo)
                    .withInt("type", 1)
                    .greenChannel()
                    .navigation(requireContext())
                requireActivity().finish()
            } else {
                // pay loading
                mViewModel.loadOrderDetail(buyInfo!!.orderId)
            }
        }
    }

    private fun handlePayOrder() {
        if (this.buyInfo != null) {
            // Payment id 1 skips any payment SDK and only requests the order detail.
            when (mAdapter.selectItem?.id) {
                1 -> {
                    mViewModel.loadOrderDetail(buyInfo!!.orderId)
                }
                else -> {
                    // The WeChat helper is used only when the running package is this app's own
                    // application id. Any other package goes through the activity result contract.
                    if (requireActivity().packageName == cn.evbevan.cookapp.BuildConfig.APPLICATION_ID) {
                        WechatPayHelper.agreeWeChatPayAuth(buyInfo!!, requireContext())
                    } else {
                        payResultLauncher.launch(
                            CheckoutParam(
                                paymentMethod = mAdapter.selectItem?.id ?: 2,
                                buyData = this.buyInfo!!
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in loadData, so events stop reaching a fragment whose view
        // is gone.
        EventBus.getDefault().unregister(this)
        WechatPayHelper.payCallback = null
    }

    fun showPickUpMode(type: Int) {
        // Skipped when the fragment is detached, since requireContext would throw there.
        if (isAdded) {
            pickUpType = type
            // Clearing first keeps exactly one card in the container.
            binding!!.activityOrderTop.removeAllViews()
            if (type == 0) {
                // have an address
                mTopBindView =
                    AddressCardBinding.bind(
                        LayoutInflater.from(requireContext()).inflate(
                            R.layout.item_model_have,
                            binding!!.activityOrderTop,
                            true
                        )
                    )
                mTopBindView.textView.text = "填写收货地址"
                mTopBindView.iconLeft.visibility = View.INVISIBLE

                // Taps within one second of the last accepted tap are dropped.
                binding!!.activityOrderTop.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(ActionObserver(this, 15))
            } else {
                // self pick up
                mSelfBindView =
                    EmptyStateBinding.bindLocationView(
                        LayoutInflater.from(requireContext()).inflate(
                            R.layout.item_model_self,
                            binding!!.activityOrderTop,
                            true
                        )
                    )
            }
        }
    }

    /**
     * A pending payment is settled by asking for the order detail again.
     */
    override fun openOrderDetail(buyBean: BuyBean) {
        mViewModel.loadOrderDetail(buyBean.orderId)
    }

    override fun openPayResult(buyBean: BuyBean) {
        ARouter.getInstance().build("/pay/result")
            .withLong("data", buyBean.orderId)
            .withString("payTradeNo", buyBean.payTradeNo)
            .withInt("type", 1)
            .greenChannel()
            .navigation(requireContext())
        requireActivity().finish()
    }

    fun saveDeliveryPreview() {
        if (isAdded) {
            if (deliveryPreview != null) {
                // Type 1 maps to selfPickUp = true. Any other value maps to false.
                deliveryPreview!!.selfPickUp = pickUpType == 1
                this.mViewModel.previewDelivery(deliveryPreview!!)
            }
        }
    }

    /**
     * Delivered on the main thread because the handler navigates and finishes the activity. It
     * does nothing until an order has been created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(data: PayResultEvent) {
        if (buyInfo != null) {
            if (data.success) {
                // pay success
                ARouter.getInstance().build("/pay/result")
                    .withLong("data", buyInfo!!.orderId)
                    .withString("payTradeNo", buyInfo!!.payTradeNo)
                    .withInt("type", 1)
                    .greenChannel()
                    .navigation(requireContext())
                requireActivity().finish()
            } else {
                // pay loading
                mViewModel.loadOrderDetail(buyInfo!!.orderId)
            }
        }
    }

}
