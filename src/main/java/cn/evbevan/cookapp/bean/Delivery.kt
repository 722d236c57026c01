/*
 * Holds the shipping company, tracking number, optional fee and coupon strings, and an optional
 * included-delivery flag, and makes them a Parcelable. The nullable Boolean takes one or two ints
 * in the parcel.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class Delivery(
    val company: String,
    val couponReduce: String?,
    val deliveryFee: String?,
    val trackingNo: String,
    val deliverIncluded: Boolean? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(company)
        parcel.writeString(couponReduce)
        parcel.writeString(deliveryFee)
        parcel.writeString(trackingNo)
        // The inner writeInt(1) runs before the outer one, so true is written as 1, 1, false as 1,
        // 0, and null as 0. This matches the two-step read in the constructor.
        parcel.writeInt(deliverIncluded?.let {
            parcel.writeInt(1)
            if (it) 1 else 0
        } ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Delivery> {
        override fun createFromParcel(parcel: Parcel): Delivery {
            return Delivery(parcel)
        }

        override fun newArray(size: Int): Array<Delivery?> {
            return arrayOfNulls(size)
        }
    }
}
