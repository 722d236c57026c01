package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The order object inside BuyBean. No screen reads a member of it; it travels with BuyBean and
 * writes nothing to the Parcel. BuyBean writes it without a null flag, so the server sends at
 * least "order": {}.
 */
class Order() : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order()
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
