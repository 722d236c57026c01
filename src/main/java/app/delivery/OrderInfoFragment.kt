/*
 * Shows the checkout form for one previewed item, or for the tail payment of a combined order, and
 * places the order. newInstance packs the inputs into arguments, and loadData reads them back.
 * loadData also builds the payment list and the agreement text and renders the first preview.
 * bindEvents creates the view model and observes two LiveData streams: searchResult redraws the
 * form through bindPreview, and deliveryResult starts the payment. loadPreviewData sends the
 * current quantity, delivery type, coupon ids and address back to the view model. Payment outcomes
 * come back through PayCallback or an EventBus PaymentResultEvent, and both routes finish the host
 * activity.
 */
package app.delivery

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PaymentOrSearchAdapter
import app.binding.AddressCardBinding
import app.binding.CountInputView
import app.binding.EmptyStateBinding
import app.callback.ImageTarget
import app.common.AgreementLinkSpan
import app.common.PayCallback
import app.common.WechatPayHelper
import app.contract.PassThroughContract
import app.dialog.CouponDialogFragment
import app.dialog.OnCouponSelectListener
import app.dialog.PaymentSubmitObserver
import app.dialog.SearchEditorActionListener
import app.event.PayResultEvent as PaymentResultEvent
import com.jakewharton.rxbinding3.view.clicks
import skincolor.ColorCompat
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.OrderActivity
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.ItemPreview
import cn.evbevan.cookapp.bean.OrderPreviewData
import cn.evbevan.cookapp.bean.PreviewOrderBean
import cn.evbevan.cookapp.bean.ProductCoupon
import cn.evbevan.cookapp.bean.Payment
import cn.evbevan.cookapp.bean.AddressItem
import cn.evbevan.cookapp.view.MultiEditText
import app.binding.OrderTabBinding
import android.app.Activity
import androidx.activity.result.ActivityResult
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fondesa.recyclerviewdivider.dividerBuilder
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ToastUtils as ToastUtil

/**
 * As the PayCallback registered with WechatPayHelper, it receives openPayResult and
 * openOrderDetail. Both of them navigate away and finish the host activity.
 */
class OrderInfoFragment : BaseViewBindingFragment<CountInputView>(), PayCallback {
    /**
     * Holds the order returned by deliveryResult. onReceive reads it to route after an external
     * payment. While it is null, payment events are ignored.
     */
    var buyBean: BuyBean? = null

    companion object {
        const val INITIAL_TYPE = 0

        /**
         * The order form for one previewed item (previewOrder) or for the tail payment of a
         * combined order (orderPreviewData); loadData reads them back from the arguments.
         */
        fun newInstance(previewOrder: PreviewOrderBean?, orderPreviewData: OrderPreviewData?, priceId: Long): OrderInfoFragment {
            return OrderInfoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", previewOrder)
                    putParcelable("data2", orderPreviewData)
                    putLong("priceId", priceId)
                }
            }
        }
    }

    /**
     * The view is inflated with attachToParent false, so the container only supplies layout
     * parameters.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CountInputView {
        return CountInputView.inflate(
            inflater, container, false
        )
    }

    /**
     * Assigned in bindEvents. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ShopViewModel
    /** The names PaymentSubmitObserver reads. */
    val mViewModel: ShopViewModel get() = viewModel
    /**
     * Holds the home-delivery address card, created by showTopView when deliveryType is 0.
     * topAddressBinding holds the store pickup card for type 1. Each showTopView call replaces
     * only the binding for the type it inflates.
     */
    private lateinit var topBinding: AddressCardBinding
    private lateinit var topAddressBinding: EmptyStateBinding

    /**
     * When this field is non-null, loadPreviewData takes the single-item submitOrder path.
     * Otherwise it falls back to orderPreviewData and combinePaySubmit.
     */
    var previewOrder: PreviewOrderBean? = null
    private var orderPreviewData: OrderPreviewData? = null

    /**
     * Starts at 1, and the j and k buttons raise or lower it. It is sent with every single-item
     * preview request and shown in A.
     */
    var quantity: Int = 1
    /**
     * 0 selects the address card and 1 selects store pickup. loadPreviewData sends selfPickUp as
     * deliveryType == 1.
     */
    var deliveryType = 0
    lateinit var adapter: PaymentOrSearchAdapter
    /**
     * This is the same adapter seen as a BaseQuickAdapter of Payment items. The cast is unchecked,
     * so a wrong adapter type fails only when items are used.
     */
    @Suppress("UNCHECKED_CAST")
    val mAdapter: com.chad.library.adapter.base.BaseQuickAdapter<cn.evbevan.cookapp.bean.Payment?, com.chad.library.adapter.base.viewholder.BaseViewHolder>
        get() = adapter as com.chad.library.adapter.base.BaseQuickAdapter<cn.evbevan.cookapp.bean.Payment?, com.chad.library.adapter.base.viewholder.BaseViewHolder>
    /**
     * Set from the preview's address in bindPreview or from the address picker result, then sent
     * with every preview request. Null means no address is chosen.
     */
    var addressId: Int? = null

    @SuppressLint("CheckResult")
    override fun bindEvents() {
        // ViewModelProvider(this) scopes the model to this fragment, so it is kept across
        // configuration changes of the fragment.
        viewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        // A null result is ignored. buyBean is stored first so that onReceive can route later. An
        // order already paid goes straight to the result page, an "alipay" channel starts Alipay,
        // and any other channel starts WeChat Pay only if wechatParams is present.
        viewModel.deliveryResult.observe(this) {
            when (it != null) {
                true -> {
                    it.let {
                        buyBean = it
                        when {
                            it.paid -> {
                                openPayResult(it)
                            }
                            it.mPaymentId == "alipay" -> {
                                WechatPayHelper.startAlipay(requireActivity(), it)
                            }
                            else -> {
                                it.wechatParams?.let { p -> WechatPayHelper.startWechatPay(requireActivity(), p) }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
        // Each non-null PreviewOrderBean is rendered by bindPreview. The previewOrder field is not
        // reassigned here, so it still holds the argument from newInstance.
        viewModel.searchResult.observe(this) {
            when (it != null) {
                true -> {
                    it.let {
                        bindPreview(previewOrder = it)
                    }
                }

                else -> {}
            }
        }
        // This branch runs only if loadData has already read orderPreviewData from the arguments.
        // The combined-order form then requests its preview at once.
        if(orderPreviewData != null) {
            loadPreviewData()
        }
    }

    /**
     * Opens the payment result route with the order id, trade number and type 0. Finishing the
     * activity keeps the back button from returning to this form.
     */
    override fun openPayResult(buyBean: BuyBean) {
        ARouter.getInstance().build("/pay/result").withLong("data", buyBean.orderId)
            .withString("payTradeNo", buyBean.payTradeNo).withInt("type", 0).greenChannel()
            .navigation(requireContext())
        requireActivity().finish()
    }

    /**
     * Opens the order detail route with a slide transition, then finishes the host activity the
     * same way.
     */
    override fun openOrderDetail(buyBean: BuyBean) {
        ARouter.getInstance().build("/order/detail").withLong("data", buyBean.orderId)
            .withTransition(
                R.anim.slide_in_right, R.anim.slide_out_right
            ).greenChannel().navigation(requireContext())
        requireActivity().finish()
    }

    @Suppress("DEPRECATION")
    override fun loadData() {
        // Registration is paired with the unregister in onDestroyView. EventBus throws if the same
        // subscriber registers twice without unregistering.
        EventBus.getDefault().register(this)
        previewOrder = arguments?.getParcelable("data")
        // If arguments is null, priceId becomes null. If the key is missing, Bundle.getLong yields
        // 0. The field's -1 default survives neither case.
        priceId = arguments?.getLong("priceId")
        orderPreviewData = arguments?.getParcelable("data2")
        // WechatPayHelper holds a single callback, so only the most recently loaded fragment
        // receives payment callbacks until onDestroyView clears it.
        WechatPayHelper.payCallback = this
        adapter = PaymentOrSearchAdapter(0)
        // binding.d lists the payment channels.
        binding.d.layoutManager = LinearLayoutManager(requireContext())
        val dividerItemDecoration = requireActivity().dividerBuilder().run {
            color(ResourcesCompat.getColor(resources, R.color.transparent, null))
            // Converts 19 dp to pixels, rounding to the nearest pixel. At density 3.0, 19 × 3 +
            // 0.5 = 57.5 gives 57 px.
            size((requireActivity().resources.displayMetrics.density * 19.0f + 0.5f).toInt())
            build()
        }
        binding.d.addItemDecoration(dividerItemDecoration)
        binding.d.adapter = adapter
        // A tap on a payment channel makes it the only selected one; the pay button (m) submits
        // the order with it.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEachIndexed { index, payment -> (payment as Payment?)?.mIsSelect = index == position }
            adapter.notifyDataSetChanged()
        }

        // The span range assumes that textOne is exactly the text before the placeholder in
        // title_agreement_send. For example, if textOne has 5 characters and textTwo has 4, both
        // spans cover indexes 5 to 8 of textThree.
        val textOne = getString(R.string.title_agreement_send_part)
        val textTwo = getString(R.string.title_agreement_send_two)
        val textThree = getString(R.string.title_agreement_send).format(textTwo)
        val ssb: SpannableStringBuilder = SpannableStringBuilder(textThree)
        // Makes the inserted agreement name tappable (type 2) and white.
        ssb.setSpan(
            AgreementLinkSpan(
                2,
                textTwo,
                this@OrderInfoFragment
            ),
            textOne.length,
            textOne.length + textTwo.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.setSpan(
            ForegroundColorSpan(ColorCompat.getColor(requireContext(), R.color.white)),
            textOne.length,
            textOne.length + textTwo.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // LinkMovementMethod dispatches taps to the link spans in the text. The transparent
        // highlight hides the selection flash on tap.
        binding.i.highlightColor = ColorCompat.getColor(requireContext(), R.color.transparent)
        binding.i.movementMethod = LinkMovementMethod.getInstance()
        binding.i.text = ssb
        // showTopView has to run before bindPreview, because bindPreview writes into topBinding or
        // topAddressBinding.
        previewOrder?.let {
            showTopView(deliveryType)
            bindPreview(previewOrder = it)
        }
        // In a combined order the quantity stepper is hidden: j increases, k decreases and A shows
        // the count. l is hidden as well, and the address card is still shown.
        if(orderPreviewData != null) {
            binding.l.visibility = View.GONE
            binding.j.visibility = View.GONE
            binding.A.visibility = View.GONE
            binding.k.visibility = View.GONE
            showTopView(deliveryType)
        }
        // The note field E gets an editor action handler and a length limiter. Taps on A pass
        // through throttleFirst, so only the first tap in each one-second window reaches
        // PreviewActionObserver type 4.
        binding.E.setOnEditorActionListener(SearchEditorActionListener(this, 2))
        binding.E.addTextChangedListener(NoteLengthLimiter(binding.E as MultiEditText, 2))
        binding.A.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(PreviewActionObserver(this, 4))
    }


    @SuppressLint("SetTextI18n")
    fun bindPreview(previewOrder: PreviewOrderBean) {
        // The host must be an OrderActivity whose binding is an OrderTabBinding, otherwise the
        // casts throw ClassCastException. Tab 1 gets the reward tag, and H is shown only when
        // points exist and store pickup is selected.
        if (!TextUtils.isEmpty(previewOrder.rewardPickUpPoints)) {
            ((requireActivity() as OrderActivity).binding as OrderTabBinding).tabLayout.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tab_tag)?.let {
                val rewardPoint = previewOrder.rewardPickUpPoints
                it.text = "返积分%s".format(rewardPoint)
                it.visibility = View.VISIBLE
            }
            if (deliveryType == 1) {
                binding.H.visibility = View.VISIBLE
            } else {
                binding.H.visibility = View.GONE
            }
        } else {
            binding.H.visibility = View.GONE
        }

        // The count shown here comes from the preview's quantity, not the local quantity field.
        binding.p.text = "共%s件 合计:".format(previewOrder.quantity)
        // Each allowed tap changes quantity and then requests a new preview with it. The decrement
        // button k is disabled further down while quantity is 1.
        binding.j.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            quantity++
            loadPreviewData()
        }
        binding.k.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            quantity--
            loadPreviewData()
        }

        // The form is filled in only when the preview has a prepareId. Without one, none of the
        // views below change.
        previewOrder.prepareId?.let {
            // A present address replaces the placeholder text and icons with the address group.
            // street is left out when it is empty, so "%s %s %s %s" is used instead of the
            // five-part format.
            previewOrder.address?.apply {
                addressId = id
                topBinding.addressGroup.visibility = View.VISIBLE
                topBinding.textView.visibility = View.GONE
                topBinding.iconLeft.visibility = View.GONE
                topBinding.iconRight.visibility = View.GONE
                if (TextUtils.isEmpty(street)) {
                    topBinding.locationAddressView.text = "%s %s %s %s".format(
                        province,
                        city,
                        district,
                        detailAddress
                    )
                } else {
                    topBinding.locationAddressView.text = "%s %s %s %s %s".format(
                        province, city, district, street, detailAddress
                    )
                }
                topBinding.nameView.text = contact
                topBinding.phoneView.text = "电话: %s".format(phone)
            }
            // The pickup store fills the store card. B is set to pickup text here but can be
            // overwritten by the deliverIncluded block, which runs afterwards.
            previewOrder.pickUpStore?.apply {
                topAddressBinding.firstText.text = address
                topAddressBinding.fourthText.text = "营业时间: %s".format(businessTime)
                (topAddressBinding.thirdView as TextView).text = "电话: %s".format(phone)
                binding.B.text = "门店自提"

            }
            // A null deliverIncluded hides the fee view I. A true value shows free delivery. A
            // false value shows the delivery fee, and that fee opens the delivery coupon dialog
            // (type 0) only when coupons exist.
            previewOrder.deliverIncluded?.let {
                if (it) {
                    binding.B.text = getString(R.string.title_free_trans)
                    binding.I.visibility = View.GONE
                } else {
                    binding.B.text = getString(R.string.title_server_trans)
                    binding.I.visibility = View.VISIBLE
                    binding.I.text = "￥%s".format(previewOrder.deliveryFee)
                    // With coupons the end margin is 10 dp and a right arrow is drawn. Without
                    // coupons the margin is 15 dp and no drawable is set. The params are assigned
                    // back so the new margin is laid out.
                    val layoutParams = binding.I.layoutParams as ConstraintLayout.LayoutParams
                    val coupons = previewOrder.deliveryCoupons
                    if (!coupons.isNullOrEmpty()) {
                        layoutParams.marginEnd =
                            (requireActivity().resources.displayMetrics.density * 10.0f + 0.5f).toInt()
                        binding.I.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0, 0, R.drawable.icon_arrow_enter_right_small, 0
                        )
                        binding.J.setOnClickListener {
                            showCouponDialog(0, previewOrder.deliveryCoupons)
                        }
                    } else {
                        layoutParams.marginEnd =
                            (requireActivity().resources.displayMetrics.density * 15.0f + 0.5f).toInt()
                        binding.I.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            0, 0, 0, 0
                        )
                    }
                    binding.I.layoutParams = layoutParams
                }
            } ?: kotlin.run {
                binding.I.visibility = View.GONE
            }
            // A null totalReducePrice hides the discount label and amount. Otherwise it shows as,
            // for example, "￥5".
            previewOrder.totalReducePrice?.let {
                binding.w.visibility = View.VISIBLE
                binding.v.visibility = View.VISIBLE
                binding.v.text = "￥%s".format(it)
            } ?: kotlin.run {
                binding.w.visibility = View.GONE
                binding.v.visibility = View.GONE
            }
            binding.o.text = previewOrder.totalPrice

            val itemPreview = previewOrder.itemPreview
            itemPreview?.apply {
                // The pay button m submits through PaymentSubmitObserver using this preview and
                // its item, with taps limited to one per second.
                binding.m.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PaymentSubmitObserver(this@OrderInfoFragment, previewOrder, itemPreview))
                // When a specification is present, the product name is cut to one line to make
                // room for it.
                if (!TextUtils.isEmpty(specification)) {
                    binding.z.maxLines = 1
                    binding.C.text = specification
                    binding.C.visibility = View.VISIBLE
                }
                // 商品优惠券信息
                binding.g.setOnClickListener {
                    showCouponDialog(1, previewOrder.productCoupons)
                }
                // The coupon row shows only when enableProductCoupon is true. With a non-empty
                // list, a chosen productCouponId shows "减" and the reduced amount, and no choice
                // shows the unused text. An empty or null list leaves f and e unchanged.
                if (previewOrder.enableProductCoupon == true) {
                    binding.f.visibility = View.VISIBLE
                    binding.g.visibility = View.VISIBLE
                    previewOrder.productCoupons?.let {
                        if (it.isNotEmpty()) {
                            if (productCouponId != null) {
                                binding.f.text = "减"
                                binding.e.text = "￥%s".format(previewOrder.productReducePrice)
                                binding.e.visibility = View.VISIBLE
                            } else {
                                binding.f.text = getString(R.string.title_unuse)
                                binding.e.visibility = View.GONE
                            }
                        }
                    }
                }

                // For saleMode 0 the total is price × quantity, computed in BigDecimal. A price of
                // "12.50" with quantity 3 shows "￥37.50". price must be a numeric string, or the
                // BigDecimal constructor throws.
                when (saleMode) {
                    0 -> {
                        binding.h.text = price
                        binding.q.text = "总价"
                        binding.c.text =
                            "￥%s".format(BigDecimal(price).multiply(BigDecimal(quantity)))
                        // Tapping the card container n goes to PreviewActionObserver type 2.
                        // INVISIBLE keeps the icon's space while the prompt asks for an address.
                        binding.n.clicks().throttleFirst(1, TimeUnit.SECONDS)
                            .subscribe(PreviewActionObserver(this@OrderInfoFragment, 2))
                        if (previewOrder.selfPickUp == false) {
                            topBinding.iconLeft.visibility = View.INVISIBLE
                            topBinding.textView.text = "填写收货地址"
                        }
                    }
                    else -> {
                        // For other sale modes the label names a transfer price or a deposit, and
                        // the total is preSaleHeadPrice × quantity. A head price of "50" with
                        // quantity 2 shows "￥100".
                        if (previewOrder.sourceFuturesTradeNo != null) {
                            binding.q.text = "转让价(含定金)"
                        } else {
                            binding.q.text = "定金"
                        }
                        binding.c.text =
                            "￥%s".format(BigDecimal(preSaleHeadPrice).multiply(BigDecimal(quantity)))
                        binding.D.visibility = View.VISIBLE
                        // When preSaleId is 2 and the total price is empty, "待开价" fills the second
                        // placeholder. In every other case preSaleTotalPrice is inserted as it is.
                        binding.x.text = getString(R.string.title_price_pre).format(
                            preSaleHeadPrice, if (preSaleId == 2) {
                                if (TextUtils.isEmpty(preSaleTotalPrice)) {
                                    "待开价"
                                } else {
                                    preSaleTotalPrice
                                }
                            } else preSaleTotalPrice
                        )

                        // In a tail payment the note field and tail rows are shown. s shows the
                        // tail amount still due in white, and c is replaced by the head price
                        // already paid, dimmed to white_40.
                        if (orderPreviewData != null) {
                            binding.F.visibility = View.VISIBLE
                            binding.E.visibility = View.VISIBLE
                            binding.u.visibility = View.VISIBLE
                            binding.t.visibility = View.VISIBLE
                            binding.s.text = "￥%s".format(previewOrder.tailPriceNeed)
                            binding.c.text = "￥%s".format(previewOrder.headPricePaid)
                            binding.s.setTextColor(Color.WHITE)
                            binding.c.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.white_40
                                )
                            )
                            binding.s.visibility = View.VISIBLE
                            binding.r.visibility = View.VISIBLE
                        } else {
                            // Without combined-order data, s shows a notice that depends on
                            // whether preSaleId is 2.
                            binding.F.visibility = View.GONE
                            binding.E.visibility = View.GONE
                            binding.t.visibility = View.VISIBLE
                            if (itemPreview.preSaleId != 2) {
                                binding.s.text = "到货后平台通知补款"
                            } else {
                                binding.s.text = "等待开价"
                            }
                            binding.s.visibility = View.VISIBLE
                        }
                        // This checks the fragment's field, not the parameter, so it is true on
                        // every single-item form. The address prompt and card taps are set up only
                        // when the field is null and selfPickUp is false.
                        if (this@OrderInfoFragment.previewOrder != null) {
                            binding.B.text = "与尾款一起支付"
                            topBinding.textView.text = "收货方式在支付尾款时选择"
                        } else {
                            if (previewOrder.selfPickUp == false) {
                                topBinding.textView.text = "填写收货地址"
                                binding.n.clicks().throttleFirst(1, TimeUnit.SECONDS)
                                    .subscribe(PreviewActionObserver(this@OrderInfoFragment, 2))
                            }
                        }
                    }
                }
                // Glide.with(fragment) ties the image request to this fragment's lifecycle.
                // ImageTarget puts the bitmap into y.
                binding.z.text = productName
                val glide = Glide.with(this@OrderInfoFragment)
                glide.asBitmap().load(pictureUrl).into(
                    ImageTarget(
                        this@OrderInfoFragment,
                        binding.y
                    )
                )
            }
            // minBalance is the total price, handed to the payment adapter.
            adapter.minBalance = previewOrder.totalPrice
            // Preselect the balance payment when its balance covers the total price
            previewOrder.payments?.map { payment ->
                payment?.apply {
                    if (id == "jupay") {
                        val balanceValue = balance?.toDouble() ?: 0.0
                        val totalValue = previewOrder.totalPrice?.toDouble() ?: 0.0
                        if (balanceValue >= totalValue) {
                            mIsSelect = true
                        }
                    }
                }
            }
            adapter.setList(previewOrder.payments)
            // Disable subtraction button when quantity reaches 1
            if (quantity == 1) {
                binding.k.isEnabled = false
                binding.k.alpha = 0.2f
            } else {
                binding.k.isEnabled = true
                binding.k.alpha = 1.0f
            }
            // A shows the local quantity, which may differ from the preview's quantity in p.
            binding.A.text = quantity.toString()
        }
    }

    /**
     * The isAdded guard prevents requireContext from throwing after detach. The old card is
     * removed from n, then the card for the type is inflated straight into n (attachToRoot true)
     * and its binding is replaced.
     */
    fun showTopView(type: Int) {
        if (!isAdded) {
            return
        }
        deliveryType = type
        binding.n.removeAllViews()
        if (deliveryType == 0) {
            val content = LayoutInflater.from(requireContext())
            topBinding = AddressCardBinding.bind(
                content.inflate(
                    R.layout.item_model_have, binding.n, true
                )
            )
        } else {
            val content = LayoutInflater.from(requireContext())
            topAddressBinding = EmptyStateBinding.bindLocationView(
                content.inflate(
                    R.layout.item_model_self, binding.n, true
                )
            )
        }
    }

    /**
     * Skipped when detached. The single-item path sends item id, priceId, preSaleId, pickup flag,
     * quantity, both coupon ids and the address, and sends nothing when itemPreview is null. The
     * combined path needs a non-null orderId, because the !! throws otherwise. With neither
     * preview present, nothing is sent.
     */
    fun loadPreviewData() {
        if (!isAdded) {
            return
        }
        var itemPreview: ItemPreview? = null
        var selfPickUp: Boolean = false
        var deliveryCouponId: Long? = null
        var productCouponId: Long? = null
        var addressId: Int? = null
        var orderId: Long? = null
        previewOrder?.let {
            itemPreview = it.itemPreview
            selfPickUp = deliveryType == 1
            productCouponId = this@OrderInfoFragment.productCouponId
            deliveryCouponId = this@OrderInfoFragment.deliveryCouponId
            addressId = this@OrderInfoFragment.addressId
            itemPreview?.let { item ->
                viewModel.submitOrder(
                    requireContext(),
                    item.itemId,
                    priceId,
                    item.preSaleId,
                    selfPickUp,
                    quantity,
                    deliveryCouponId,
                    productCouponId, addressId
                )
            }
        } ?: kotlin.run {
            orderPreviewData?.let {
                orderId = it.orderId
                selfPickUp = deliveryType == 1
                productCouponId = this@OrderInfoFragment.productCouponId
                deliveryCouponId = this@OrderInfoFragment.deliveryCouponId
                addressId = this@OrderInfoFragment.addressId
                viewModel.combinePaySubmit(
                    orderId!!, selfPickUp, deliveryCouponId, productCouponId, addressId
                )
            }
        }
    }

    /**
     * Starts at -1 and is replaced in loadData. It is passed unchanged with every single-item
     * request.
     */
    private var priceId: Long? = -1L


    /**
     * Type 1 uses product coupons and any other type uses delivery coupons. The currently chosen
     * coupon is pre-marked in the shared list. A chosen id is stored before reloading, while a
     * null id reloads and keeps the previous id. With no coupons, the dialog opens empty and gets
     * no listener here.
     */
    fun showCouponDialog(type: Int, coupons: List<ProductCoupon>?) {
        val dialog = CouponDialogFragment()
        if (!coupons.isNullOrEmpty()) {
            val originalCouponId = when (type) {
                1 -> {
                    // 商品优惠券
                    productCouponId
                }

                else -> {
                    // 运费优惠券
                    deliveryCouponId
                }
            }
            val index = coupons.indexOfFirst { data ->
                data.couponId == originalCouponId
            }
            if (index > -1) {
                coupons[index].mIsSelect = true
            }
            dialog.setData(coupons, type)
            dialog.listener = (object : OnCouponSelectListener {
                override fun onSelect(
                    type: Int, couponId: Long?
                ) {
                    if (couponId != null) {
                        when (type) {
                            1 -> {
                                productCouponId = couponId
                            }
                            else -> {
                                deliveryCouponId = couponId
                            }
                        }
                        loadPreviewData()
                    } else {
                        loadPreviewData()
                    }
                }
            })
        } else {
            dialog.setData(null, type)
        }
        dialog.gravity = Gravity.BOTTOM
        dialog.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.showDialog(requireActivity().supportFragmentManager)
    }

    private var deliveryCouponId: Long? = null
    private var productCouponId: Long? = null

    /**
     * Registering as a property initializer satisfies the rule that registerForActivityResult is
     * called before the fragment is created.
     */
    val activityResultLauncher =
        registerForActivityResult(PassThroughContract(), ActivityResultCallback {
            if (!isAdded) {
                return@ActivityResultCallback
            }
            // Only a RESULT_OK result carrying the picked AddressItem under "data" changes the
            // address; the preview is then requested again with it.
            val result = it as ActivityResult
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.getParcelableExtra<AddressItem>("data")?.let { address ->
                    addressId = address.id
                    loadPreviewData()
                }
            }
        })


    /**
     * Unregistering and clearing payCallback stop events and payment callbacks from reaching a
     * fragment whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        WechatPayHelper.payCallback = null
    }

    /**
     * Runs on the main thread. It follows the same routes as openPayResult (on success) and
     * openOrderDetail (on failure), using the stored buyBean, and finishes the activity. With no
     * stored order the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(data: PaymentResultEvent) {
        buyBean?.apply {
            if (data.success) {
                ARouter.getInstance().build("/pay/result").withLong("data", orderId)
                    .withString("payTradeNo", payTradeNo).withInt("type", 0)
                    .greenChannel().navigation(requireContext())
            } else {
                ARouter.getInstance().build("/order/detail").withLong("data", orderId)
                    .withTransition(
                        R.anim.slide_in_right, R.anim.slide_out_right
                    ).greenChannel().navigation(requireContext())
            }
            requireActivity().finish()
        }

    }
}
