/*
 * Wraps an integer payment result as a Parcelable. Only result travels through the Parcel.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class JPayResult(val result: Int) : Parcelable {
    /**
     * payTradeNo is neither parcelled nor a constructor parameter, so instances built by the
     * Creator always start with it null, and the data class equals and hashCode ignore it.
     */
    var payTradeNo : String?=null
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<JPayResult> {
        override fun createFromParcel(parcel: Parcel): JPayResult {
            return JPayResult(parcel.readInt())
        }

        override fun newArray(size: Int): Array<JPayResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JPayResult> = Creator()
    }
}
