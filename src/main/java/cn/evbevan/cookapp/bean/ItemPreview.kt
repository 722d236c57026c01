package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class ItemPreview(
    val itemId: Long,
    val pictureUrl: String?,
    val preSaleHeadPrice: String?,
    val specification: String?,
    val preSaleTotalPrice: String?,
    val price: String?,
    val productId: Int,
    val preSaleId: Int?,
    val productName: String?,
    val saleMode: Int,
) : Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemPreview> = object : Parcelable.Creator<ItemPreview> {
            // Arguments are read left to right in writeToParcel's order. preSaleId is preceded by
            // a flag int, and only a non-zero flag is followed by the id.
            override fun createFromParcel(parcel: Parcel): ItemPreview = ItemPreview(parcel.readLong(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readInt().takeIf { it!=0 }?.let { parcel.readInt() },parcel.readString(),parcel.readInt())

            override fun newArray(size: Int): Array<ItemPreview?> = kotlin.arrayOfNulls(size)

        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation.
     */
    override fun describeContents(): Int = 0

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(itemId)
            writeString(pictureUrl)
            writeString(preSaleHeadPrice)
            writeString(specification)
            writeString(preSaleTotalPrice)
            writeString(price)
            writeInt(productId)
            // The inner writeInt(1) runs while the argument is evaluated, so a present id is
            // written as 1 then the id, and null as a single 0. An id of 0 still round-trips,
            // because the flag marks presence.
            writeInt(preSaleId?.let { writeInt(1);it } ?: 0)
            writeString(productName)
            writeInt(saleMode)
        }
    }

}
