/*
 * Carries seven string fields for a payment request so Android can pass it between components as a
 * Parcelable. writeToParcel writes the fields in declaration order and createFromParcel reads them
 * back in that same order, so both lists must change together.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class WechatPayBean(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageVal: String,
    val timeStamp: String,
    val sign: String,
    val nonceStr: String
) : Parcelable {

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WechatPayBean> {
        override fun createFromParcel(parcel: Parcel): WechatPayBean {
            // Each string is asserted non-null, so a parcel with a null or missing field throws
            // here.
            return WechatPayBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WechatPayBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appId)
        parcel.writeString(partnerId)
        parcel.writeString(prepayId)
        parcel.writeString(packageVal)
        parcel.writeString(timeStamp)
        parcel.writeString(sign)
        parcel.writeString(nonceStr)
    }
}
