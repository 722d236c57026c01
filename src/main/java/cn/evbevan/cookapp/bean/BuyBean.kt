/*
 * Holds a purchase response and flattens it into an Android Parcel: an Order, payment strings,
 * optional WeChat pay parameters, a paid flag and three ids. The Parcel constructor reads fields
 * in the order writeToParcel writes them. That order is the nested Order, then four strings, a
 * null-flagged WechatPayBean, paid as an int, and finally three longs.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class BuyBean(
    val order: Order,
    val orderStr: String,
    val alipayOrderInfo: String,
    val payTradeNo: String,
    val paymentId: String,
    val wechatParams: WechatPayBean?,
    val paid: Boolean,
    val orderId: Long,
    val futuresOrderId: Long,
    val id: Long,
) : Parcelable {

    /**
     * Declared in the class body, so it is left out of the data class equals, copy and component
     * functions. The parcel methods skip it, so it is null after unparcelling.
     */
    var mPaymentId: String? = null

    constructor(parcel: Parcel) : this(
        Order.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else WechatPayBean.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        order.writeToParcel(parcel, flags)
        parcel.writeString(orderStr)
        parcel.writeString(alipayOrderInfo)
        parcel.writeString(payTradeNo)
        parcel.writeString(paymentId)
        // Null flag followed by the WeChat parameters when present
        if (wechatParams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            wechatParams.writeToParcel(parcel, flags)
        }
        // Paid is stored as 1 or 0 and read back by comparing with zero.
        parcel.writeInt(if (paid) 1 else 0)
        parcel.writeLong(orderId)
        parcel.writeLong(futuresOrderId)
        parcel.writeLong(id)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuyBean> {
        override fun createFromParcel(parcel: Parcel): BuyBean {
            return BuyBean(parcel)
        }

        override fun newArray(size: Int): Array<BuyBean?> {
            return arrayOfNulls(size)
        }
    }


}
