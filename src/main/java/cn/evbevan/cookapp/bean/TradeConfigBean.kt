/*
 * Carries a single nullable futuresMinPrice string through a Parcel.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class TradeConfigBean(
    val futuresMinPrice: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(futuresMinPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TradeConfigBean> {
        override fun createFromParcel(parcel: Parcel): TradeConfigBean {
            // readString returns what writeString stored, including null when futuresMinPrice was
            // null, so the rebuilt bean gets the same value.
            return TradeConfigBean(parcel.readString())
        }

        override fun newArray(size: Int): Array<TradeConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
