/*
 * Describes one wallet entry, with a name, a creation time as a Long, and a change amount and
 * balance as strings, and passes it through a Parcel. Fields are written and read by position
 * without markers, so reordering either side shifts every later field.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class WalletInfoBean(
    val name: String?,
    val created: Long,
    val changeAmount: String?,
    val balance: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(name)
            writeLong(created)
            writeString(changeAmount)
            writeString(balance)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalletInfoBean> {
        override fun createFromParcel(parcel: Parcel): WalletInfoBean {
            // These arguments are positional and must match the write order: name, created,
            // changeAmount, balance.
            return WalletInfoBean(
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<WalletInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
