/*
 * Item is a product record passed between Android components as a Parcelable. writeToParcel writes
 * each field in a fixed order, and CREATOR.createFromParcel reads them back in exactly that order.
 * Adding, removing or reordering a field must therefore change both sides together. Booleans are
 * stored as ints, and the nullable presale price list is preceded by a presence flag.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class Item(
    val frontPrice: String?,
    val itemId: Long,
    val pictures: List<String>?,
    val price: String?,
    val purchaseLimit: Int,
    val rewardEggQuantity: String?,
    val saleMode: Int,
    val soldOut: Boolean = false,
    val specification: String?,
    val presalePrice: List<ItemPrice>?,
    var mIsSelect: Boolean = false
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                // Arguments follow the write order. The int read just before the typed list is the
                // presence flag, so a 0 there yields a null presalePrice.
                return Item(
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt()
                        .takeIf { it != 0 }?.let { parcel.createTypedArrayList(ItemPrice.CREATOR) as List<ItemPrice> },
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Item?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param parcel The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(frontPrice)
            writeLong(itemId)
            writeStringList(pictures)
            writeString(price)
            writeInt(purchaseLimit)
            writeString(rewardEggQuantity)
            writeInt(saleMode)
            // compareTo(false) gives 1 for true and 0 for false, which the reader turns back into
            // a Boolean with != 0.
            writeInt(soldOut.compareTo(false))
            writeString(specification)
            // After the presence flag of 1, the size and one flag per element form the layout that
            // createTypedArrayList reads back. For example, two prices are written as 1, 2, 1,
            // price, 1, price.
            presalePrice?.let { list ->
                writeInt(1)
                writeInt(list.size)
                list.forEach {
                    if (it == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        it.writeToParcel(parcel, flags)
                    }
                }
            } ?: kotlin.run { writeInt(0) }
            writeInt(mIsSelect.compareTo(false))
        }
    }

}
