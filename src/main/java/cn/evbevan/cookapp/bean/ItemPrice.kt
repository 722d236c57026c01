/*
 * Holds one price entry and passes it between Android components by writing its five fields to a
 * Parcel. The CREATOR reads them back in the same order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class ItemPrice(val id: Int, val head: String, val total: String?, val priceId: Long, var select: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(head)
        parcel.writeString(total)
        parcel.writeLong(priceId)
        // The Boolean is written as an int, 1 for true and 0 for false. The Creator maps any
        // non-zero int back to true.
        parcel.writeInt(if (select) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ItemPrice> {
        override fun createFromParcel(parcel: Parcel): ItemPrice {
            return ItemPrice(
                    parcel.readInt(), parcel.readString()!!, parcel.readString(), parcel.readLong(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ItemPrice?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemPrice> = Creator()
    }
}
