/*
 * Handles results delivered to the delivery order screen, and the type fixed at construction picks
 * the behaviour. Type 0 asks the fragment's view model for a fresh preview when a preview request
 * is stored. Type 1 stores the purchase result and then opens the payment result or starts Alipay
 * or WeChat payment. Any other type fills the screen from a preview: the reward-points tab tag,
 * the submit button, the delivery or pick-up address, the shipping fee block, the payment list and
 * the item list. All state lives on the fragment, which this observer reads and writes directly.
 */
package app.delivery

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.OrderTabBinding
import app.callback.ActionClickListener
import app.common.WechatPayHelper
import com.jakewharton.rxbinding3.view.clicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.OrderDeliveryActivity
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.PreviewOrderBean
import java.util.concurrent.TimeUnit

// type 0: delivery tick, type 1: order placed, any other type: order preview loaded
class OrderPreviewObserver(private val delivery: DeliveryOrderInfoFragment, private val type:Int) : (Any?) -> Unit {
    /**
     * The payload is ignored for type 0, cast to BuyBean for type 1 and cast to PreviewOrderBean
     * otherwise, so a payload of any other class throws ClassCastException.
     */
    override fun invoke(o: Any?) {
        when (type) {
            0 ->{
                if (delivery.deliveryPreview!=null){
                    // A tick only triggers a request when a preview request is already held on the
                    // fragment; otherwise it does nothing.
                    delivery.mViewModel.previewDelivery(delivery.deliveryPreview!!)
                }
            }
            1 ->{
                val buyBean = o as BuyBean
                delivery.apply {
                    // The result is kept on the fragment before branching, so it is stored whether
                    // payment is already done or still has to start.
                    this.buyInfo = buyBean
                    if (buyBean.paid) {
                        //支付结果
                        openPayResult(buyBean)
                    } else {
                        // Any payment id other than alipay goes down the WeChat path, and if no
                        // WeChat parameters came back no payment is started.
                        if (buyBean.mPaymentId == "alipay") {
                            //获取订单信息,发起支付
                            WechatPayHelper.startAlipay(requireActivity(), buyBean)
                        } else {
                            if (buyBean.wechatParams != null) {
                                WechatPayHelper.startWechatPay(requireActivity(), buyBean.wechatParams!!)
                            }
                        }
                    }
                }

            }
            else ->{
                val voucherResultBean = o as PreviewOrderBean
                // 显示返积分数,并且tabView上面出现文字
                if (!TextUtils.isEmpty(voucherResultBean.rewardPickUpPoints)) {
                    val activity = delivery.requireActivity() as OrderDeliveryActivity
                    // Tab index 1's custom view holds the tab_tag text; if the tab or its custom
                    // view is missing, the safe calls skip the update.
                    val tab = (activity.binding as OrderTabBinding).tabLayout.getTabAt(1)
                    val customView = tab?.customView
                    val textView = customView?.findViewById<TextView>(R.id.tab_tag)
                        // For example, rewardPickUpPoints "20" shows 返积分20 on the tab.
                        textView?.let { it.text = String.format("返积分%s", voucherResultBean.rewardPickUpPoints!!) }
                        textView?.visibility = View.VISIBLE

                    // The in-page reward tag shows only while pickUpType is 1, even when points
                    // are offered, and is hidden when no points come back.
                    if (delivery.pickUpType == 1) {
                        delivery.binding.rewardPointsTag.visibility = View.VISIBLE
                    } else {
                        delivery.binding.rewardPointsTag.visibility = View.GONE
                    }

                } else {
                    delivery.binding.rewardPointsTag.visibility = View.GONE
                }
                // throttleFirst lets through the first click in each one-second window and drops
                // the rest, so rapid taps reach the submit observer once per second.
                delivery.binding.submitView.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PreviewOrderObserver(delivery,voucherResultBean))

                // set address
                if (null != voucherResultBean.address) {
                    delivery.mTopBindView.addressGroup.visibility = View.VISIBLE
                    delivery.mTopBindView.textView.visibility = View.GONE
                    delivery.mTopBindView.iconLeft.visibility = View.GONE
                    delivery.mTopBindView.iconRight.visibility = View.GONE

                    // With an empty street the four-part format is used, giving province, city,
                    // district and detail address separated by single spaces; otherwise street
                    // sits between district and detail address.
                    if (TextUtils.isEmpty(voucherResultBean.address!!.street)) {
                        delivery.mTopBindView.locationAddressView.text =
                            String.format(
                                "%s %s %s %s",
                                voucherResultBean.address!!.province,
                                voucherResultBean.address!!.city,
                                voucherResultBean.address!!.district,
                                voucherResultBean.address!!.detailAddress
                            )
                    } else {
                        delivery.mTopBindView.locationAddressView.text =
                            String.format(
                                "%s %s %s %s %s",
                                voucherResultBean.address!!.province,
                                voucherResultBean.address!!.city,
                                voucherResultBean.address!!.district,
                                voucherResultBean.address!!.street,
                                voucherResultBean.address!!.detailAddress
                            )
                    }
                    delivery.mTopBindView.nameView.text = voucherResultBean.address!!.contact
                    delivery.mTopBindView.phoneView.text =
                        String.format("电话: %s", voucherResultBean.address!!.phone)
                }

                // set self pick up address
                if (null != voucherResultBean.pickUpStore) {
                    delivery.mSelfBindView.firstText.text = voucherResultBean.pickUpStore!!.address
                    // business time
                    delivery.mSelfBindView.fourthText.text =
                        String.format("营业时间: %s", voucherResultBean.pickUpStore!!.businessTime)
                    // phone
                    (delivery.mSelfBindView.thirdView as TextView).text =
                        String.format("电话: %s", voucherResultBean.pickUpStore!!.phone)
                }
                // selfPickUp must be non-null here, since the !! throws otherwise; false selects
                // the shipped-delivery layout.
                if (!voucherResultBean.selfPickUp!!) {
                    delivery.binding.freeShippingHint.visibility = View.VISIBLE
                    delivery.binding.freeShippingHint.text = String.format("背包发货单笔订单满%s件可享受包邮服务~",voucherResultBean.deliveryFreeItemRequire)
                    // A null original fee counts as free shipping: the fee and the totals are
                    // hidden and the count line reads 包邮.
                    if (voucherResultBean.deliveryFeeOrigin==null){
                        delivery.binding.deliveryTypeText.text = delivery.getString(R.string.title_free_trans)
                        delivery.binding.deliveryFeeText.visibility = View.GONE
                        delivery.binding.itemCountText.text = String.format("共%s件 包邮",voucherResultBean.backpackCount)
                        delivery.binding.totalLabelText.visibility = View.GONE
                        delivery.binding.totalFeeText.visibility = View.GONE
                    }else{
                        delivery.binding.itemCountText.text = String.format("共%s件 合计:",voucherResultBean.backpackCount)
                        delivery.binding.totalFeeText.text = voucherResultBean.deliveryFeeFinal
                        delivery.binding.deliveryFeeText.text = String.format("￥%s",voucherResultBean.deliveryFeeFinal)
                        delivery.binding.deliveryTypeText.text = delivery.getString(R.string.title_server_trans)
                        delivery.binding.deliveryFeeText.visibility = View.VISIBLE

                        delivery.binding.totalLabelText.visibility = View.VISIBLE
                        delivery.binding.totalFeeText.visibility = View.VISIBLE

                        // The end margin is converted from dp to pixels with rounding. At density
                        // 3, 10dp gives (30 + 0.5) → 30 px and 15dp gives 45 px; the wider margin
                        // applies when no arrow is drawn.
                        val param = delivery.binding.deliveryFeeText.layoutParams as ConstraintLayout.LayoutParams
                        // When coupons are present, the fee row shows an arrow and its click goes
                        // to ActionClickListener with action 2; without coupons the arrow drawable
                        // is cleared.
                        if (voucherResultBean.deliveryCoupons!=null && !voucherResultBean.deliveryCoupons.isNullOrEmpty()){
                            param.setMarginEnd((delivery.requireActivity().resources.displayMetrics.density * 10 + 0.5f).toInt())
                            delivery.binding.deliveryFeeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_enter_right_small, 0)
                            delivery.binding.deliveryFeeLayout.setOnClickListener(ActionClickListener(delivery, voucherResultBean, 2))
                        }else{
                            param.setMarginEnd((delivery.requireActivity().resources.displayMetrics.density * 15 + 0.5f).toInt())
                            delivery.binding.deliveryFeeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        }
                        // The params are reassigned so the view applies the changed margin.
                        delivery.binding.deliveryFeeText.layoutParams = param
                    }
                } else {
                    delivery.binding.deliveryTypeText.text = "门店自提"
                    delivery.binding.itemCountText.text = String.format("共%s件 门店自提",voucherResultBean.backpackCount)
                    delivery.binding.freeShippingHint.visibility = View.GONE
                    delivery.binding.totalLabelText.visibility = View.GONE
                    delivery.binding.totalFeeText.visibility = View.GONE
                    delivery.binding.deliveryFeeText.visibility = View.GONE
                }

                // payment method
                delivery.mAdapter.setList(voucherResultBean.payments)

                // The adapter gets the list even when it is null; only null hides the payment
                // title and list, so an empty list still shows them.
                if (voucherResultBean.payments==null){
                    delivery.binding.paymentTitle.visibility = View.GONE
                    delivery.binding.paymentList.visibility = View.GONE
                }else{
                    delivery.binding.paymentTitle.visibility = View.VISIBLE
                    delivery.binding.paymentList.visibility = View.VISIBLE
                }

                // sku, if sku is more than four, hide others
                if ((voucherResultBean.skuList?.size ?: 0) > 4) {
                    //查看全部%s件商品
                    delivery.binding.viewAllSkuText.text = String.format("查看全部%s件商品",voucherResultBean.backpackCount)
                    // The size check means at least five items; for example, 6 items show the
                    // first 4 and a view-all link labelled with backpackCount.
                    delivery.binding.viewAllSkuText.visibility = View.VISIBLE
                    delivery.binding.viewAllSkuArrow.visibility = View.VISIBLE
                    // This observer uses the constructor that takes the preview first, unlike the
                    // submit button's, which takes the fragment first.
                    delivery.binding.viewAllSkuText.clicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(PreviewOrderObserver(voucherResultBean,delivery))
                    // subList(0, 4) takes the first four items; the size check above guarantees
                    // the range exists.
                    delivery.mAdapter2.setList(voucherResultBean.skuList?.subList(0, 4))
                } else {
                    delivery.binding.viewAllSkuText.visibility = View.GONE
                    delivery.binding.viewAllSkuArrow.visibility = View.GONE
                    // Four or fewer items are listed in full, and the view-all text and arrow are
                    // hidden.
                    delivery.mAdapter2.setList(voucherResultBean.skuList)
                }
            }
        }
    }
}
