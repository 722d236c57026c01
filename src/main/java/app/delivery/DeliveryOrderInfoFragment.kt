/*
 * Drives an order confirmation screen for delivery or self pick-up: it reads a preview bean from
 * the arguments, sets up two lists, the agreement text and the remark field, and swaps the top
 * area between an address card and a pick-up view. loadData registers for events, reads the
 * preview and installs itself as the pay helper's callback. bindEvents creates the view model,
 * observes its two results and, only if the preview is already set, shows the matching mode and
 * sends the preview. A payment outcome arrives through the PayCallback methods or a
 * PayResultEvent, and both lead either to the result page or to a reload of the order detail.
 */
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

    /**
     * Registered while the fragment is being constructed, because activity result launchers must
     * be registered before the fragment is created; results go to OrderCheckoutCallbacks, the same
     * class later used as the list click listener.
     */
    val payResultLauncher = registerForActivityResult(
        PassThroughContract(),
        OrderCheckoutCallbacks(this)
    )

    /**
     * Stays null until loadData reads the "data" argument; while it is null, bindEvents and
     * saveDeliveryPreview skip all preview work.
     */
    var deliveryPreview: DeliveryPreviewBean? = null

    // 0 = delivery to an address, 1 = self pick up
    var pickUpType: Int = DEFAULT_TYPE
    /**
     * onReceive ignores every pay event while this is null.
     */
    var buyInfo: BuyBean? = null
    /**
     * Each binding is set only by its own branch of showPickUpMode, so reading one before that
     * branch has run throws UninitializedPropertyAccessException.
     */
    lateinit var mTopBindView: AddressCardBinding
    lateinit var mSelfBindView: EmptyStateBinding

    lateinit var mViewModel: ShopViewModel
    lateinit var mAdapter: PaymentOrSearchAdapter
    lateinit var mAdapter2: MultiTypeAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDeliveryOrderInfoBinding.inflate(inflater, container, false)

    override fun bindEvents() {
        // ViewModelProvider(this) scopes the view model to this fragment, not to the host
        // activity.
        mViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        // The preview answer (searchResult) and the placed order (deliveryResult) go to OrderPreviewObserver.
        mViewModel.searchResult.observe(this, Observer(OrderPreviewObserver(this, 2)))
        mViewModel.deliveryResult.observe(this, Observer(OrderPreviewObserver(this, 1)))

        // Example: selfPickUp true leads to showPickUpMode(1), and saveDeliveryPreview then writes
        // selfPickUp = (1 == 1), so the flag keeps its value before the preview is sent.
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
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice without an unregister in between.
        EventBus.getDefault().register(this)
        deliveryPreview = arguments?.getParcelable("data")

        // Cleared in onDestroyView so the helper does not keep calling a destroyed fragment.
        WechatPayHelper.payCallback = this

        mAdapter = PaymentOrSearchAdapter(0)
        binding!!.activityChannelList.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        // The transparent divider only adds spacing: 19 dp between channel items, turned into
        // pixels by dpToPx; the sku list below uses 9 dp.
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
        // The fixed URL is used when there is no agreement info or its deliveryNotifyUrl is null.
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

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        WechatPayHelper.payCallback = null
    }

    fun showPickUpMode(type: Int) {
        if (isAdded) {
            pickUpType = type
            // Clearing first keeps only one card in the container when the mode changes.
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

                // throttleFirst keeps the first tap and drops any further taps in the next second.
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

    override fun openOrderDetail(buyBean: BuyBean) {
        mViewModel.loadOrderDetail(buyBean.orderId)
    }

    /**
     * greenChannel skips ARouter interceptors; finishing the activity means Back does not return
     * to this checkout.
     */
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
                // Any pickUpType other than 1 counts as delivery, so the flag becomes false.
                deliveryPreview!!.selfPickUp = pickUpType == 1
                this.mViewModel.previewDelivery(deliveryPreview!!)
            }
        }
    }

    /**
     * MAIN mode delivers the event on the main thread, which the navigation and view model calls
     * here need.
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
