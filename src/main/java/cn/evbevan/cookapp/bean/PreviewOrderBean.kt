/*
 * Carries a priced preview of an order: coupons, delivery fee, payment split, pickup point or
 * address, and the resulting totals, with every money value kept as a string. Kotlin Parcelize
 * writes only the primary-constructor properties into a parcel, so the bean can travel between
 * Android components. The three mutable fields in the body are set after construction and are not
 * carried across that boundary.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel writing and the CREATOR from the constructor, so every nested
 * type such as ProductCoupon, ItemPreview or AddressItem must be something Parcelize can write.
 */
@Parcelize
data class PreviewOrderBean(val deliverIncluded: Boolean? = null,  //配送费是否包含在商品交易价格中
                            val deliveryCoupons: List<ProductCoupon>? = null,  //配送券列表
                            val deliveryFee: String? = "",  //配送费金额
                            val itemPreview: ItemPreview? = null,  //样式
                            val payments: List<Payment?>? = null,  //预付金额,尾款金额,余额
                            val pickUpStore: PickUpStore? = null,  //自提点信息
                            val address: AddressItem? = null,  //配送地址

                            val prepareId: Long? = null,
                            val productCoupons: List<ProductCoupon>? = null,  //商品券列表
                            val eggCoupons: List<ProductCoupon>? = null,  //鸡蛋券列表
                            val skuList: List<SkuInfoBean?>? = null,

                            val selectedDeliveryCouponId: Int? = null,  //选中的配送券Id
                            val selectedProductCouponId: Int? = null,  //选中的商品券Id
                            val enableProductCoupon: Boolean? = null,  //是否可使用商品券

                            val selfPickUp: Boolean? = null,  //是否支持自提
                            val totalPrice: String? = null,  //商品总价
                            val headPricePaid: String? = null, //定金已付
                            val deliveryFeeOrigin: String? = null, //配送费(原价)
                            val deliveryFeeFinal: String? = null, //配送费(最终)
                            val tailPriceNeed: String? = null, //商品总价-定金已付+配送费(最终)
                            val amount: String? = null, //实付金额=预付金额+尾款金额

                            val quantity: Int? = null, //数量
                            val backpackCount: Int? = null, //无界包数量
                            val deliveryFreeItemRequire: Int? = null, //最低免配送费商品数量
                            val totalReducePrice: String? = null, //券抵扣金额总额
                            val rewardPickUpPoints: String? = null, //自提奖励积分
                            val productReducePrice: String? = null, //商品券抵扣金额总额
                            val eggReducePrice: String? = null, //鸡蛋券抵扣金额总额
                            val sourceFuturesTradeNo: String? = null
) : Parcelable {
    // Because of IgnoredOnParcel, a copy rebuilt from a parcel, such as one read from an Intent
    // extra, has this back at null, so the receiving side must set it again.
    @IgnoredOnParcel
    var mOrderId: Long? = null //全款商品后更改地址的订单ID
    // Separate from the constructor's nullable selfPickUp; this one is mutable, starts false and
    // is also dropped by parceling.
    @IgnoredOnParcel
    var mSelfPickUp = false

    // Like the other body fields, this goes back to 0 after parceling.
    @IgnoredOnParcel
    var mStatus = 0 //定金是否全额支付，0：否 1：是

    // Prints the constructor properties in declaration order and leaves out the three body fields,
    // so a new constructor property shows up in logs only if it is also added to this string by
    // hand.
    override fun toString(): String {
        return "PreviewOrderBean(deliverIncluded=$deliverIncluded, deliveryCoupons=$deliveryCoupons, deliveryFee=$deliveryFee, itemPreview=$itemPreview, payments=$payments, pickUpStore=$pickUpStore, address=$address, prepareId=$prepareId, productCoupons=$productCoupons, eggCoupons=$eggCoupons, skuList=$skuList, selectedDeliveryCouponId=$selectedDeliveryCouponId, selectedProductCouponId=$selectedProductCouponId, enableProductCoupon=$enableProductCoupon, selfPickUp=$selfPickUp, totalPrice=$totalPrice, headPricePaid=$headPricePaid, deliveryFeeOrigin=$deliveryFeeOrigin, deliveryFeeFinal=$deliveryFeeFinal, tailPriceNeed=$tailPriceNeed, amount=$amount, quantity=$quantity, backpackCount=$backpackCount, deliveryFreeItemRequire=$deliveryFreeItemRequire, totalReducePrice=$totalReducePrice, rewardPickUpPoints=$rewardPickUpPoints, productReducePrice=$productReducePrice, eggReducePrice=$eggReducePrice, sourceFuturesTradeNo=$sourceFuturesTradeNo)"
    }
}
