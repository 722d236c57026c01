package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One payment channel offered with an order or top-up: id is "alipay", "wechat", "jupay" (balance)
 * or "eggpay" (egg coins); balance is the user's balance for the last two.
 */
data class Payment(
    val id: String,
    val balance: String?
) : Parcelable {
    /**
     * Selection in the channel list. Not written to the parcel, so a copy rebuilt by CREATOR
     * starts unselected.
     */
    var mIsSelect = false

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(id)
            writeString(balance)
        }
    }

    companion object CREATOR : Parcelable.Creator<Payment> {
        override fun createFromParcel(parcel: Parcel): Payment {
            with(parcel) {
                // Reads follow the write order: id, then balance.
                return Payment(readString().orEmpty(), readString())
            }
        }

        override fun newArray(size: Int): Array<Payment?> = arrayOfNulls(size)
    }
}
