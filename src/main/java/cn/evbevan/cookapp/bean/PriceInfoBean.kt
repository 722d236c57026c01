/*
 * Carries price strings, a paid time and a payment id through Android parcels. It writes seven
 * fields in declaration order and reads them back in exactly that order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class PriceInfoBean(
    val need: String?,
    val need0: String?,
    val paid: String?,
    val paid2: String?,
    val origin: String?,
    val paidTime: Long,
    val paymentId: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null directly, so these nullable strings need no presence flag,
        // unlike the nested objects in the other beans.
        parcel.writeString(need)
        parcel.writeString(need0)
        parcel.writeString(paid)
        parcel.writeString(paid2)
        parcel.writeString(origin)
        parcel.writeLong(paidTime)
        parcel.writeString(paymentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PriceInfoBean> {
        override fun createFromParcel(parcel: Parcel): PriceInfoBean {
            // Reads follow the write order exactly. Because most fields are strings, reordering
            // two of these reads would swap their values without raising any error.
            val mNeed = parcel.readString()
            val mNeed0 = parcel.readString()
            val mPaid = parcel.readString()
            val mPaid2 = parcel.readString()
            val mOrigin = parcel.readString()
            val mPaidTime = parcel.readLong()
            val mPaymentId = parcel.readString()
            return PriceInfoBean(
                need = mNeed,
                need0 = mNeed0,
                paid = mPaid,
                paid2 = mPaid2,
                origin = mOrigin,
                paidTime = mPaidTime,
                paymentId = mPaymentId
            )
        }

        override fun newArray(size: Int): Array<PriceInfoBean?> {
            return arrayOfNulls(size)
        }

    }
}
