/*
 * Carries a wallet balance string, an integer total and an optional list of nullable
 * WalletInfoBean entries through an Android Parcel. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, because a Parcel holds no field names.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class BalanceBean(
    val balance: String, val total: Int,
    val data: List<WalletInfoBean?>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            List(parcel.readInt()) {
                // Each entry's own flag decides whether WalletInfoBean's creator reads that
                // entry's fields or the slot stays null.
                if (parcel.readInt() == 0) null else WalletInfoBean.CREATOR.createFromParcel(parcel)
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(balance)
        parcel.writeInt(total)
        // List layout: presence flag, size, then a null flag before each entry
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            for (bean in data) {
                if (bean == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    bean.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BalanceBean> {
        override fun createFromParcel(parcel: Parcel): BalanceBean {
            return BalanceBean(parcel)
        }

        override fun newArray(size: Int): Array<BalanceBean?> {
            return arrayOfNulls(size)
        }
    }

}
