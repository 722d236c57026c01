/*
 * Parcels one preview entry, including its nested item list, a recursive list of recommended
 * entries and an optional share object. writeToParcel emits the fields in a fixed order and
 * CREATOR reads them back in exactly that order, so adding or moving a field means changing both
 * together. The nullable lists and the share object are each preceded by an int flag, 1 for
 * present and 0 for null, and each list also carries its size.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class ModelPreviewData(
        val id: Int,
        val items: List<Item>?,
        val recommend: List<ModelPreviewData>?,
        val name: String,
        val price: String,
        val primaryImageUrl: String,
        val rewardEggQuantityMax: String?,
        val rewardEggQuantityMin: String?,
        val saleMode: Int,
        val soldOut: Boolean,
        val disable: Boolean,
        var favorite: Boolean,
        val share: ShareBean?,
        val fixedImages: List<String>?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(id)
            if (items == null)
                writeInt(0)
            else {
                // presence flag, size, then a null flag before each element
                writeInt(1)
                writeInt(items.size)
                for (item in items) {
                    if (item == null)
                        writeInt(0)
                    else {
                        writeInt(1)
                        item.writeToParcel(out, flags)
                    }
                }
            }
            if (recommend == null)
                writeInt(0)
            else {
                // Each recommended entry is written by this same method, so the nesting recurses
                // until a recommend list is null or empty.
                writeInt(1)
                writeInt(recommend.size)
                for (element in recommend) {
                    if (element == null)
                        writeInt(0)
                    else {
                        writeInt(1)
                        element.writeToParcel(out, flags)
                    }
                }
            }
            writeString(name)
            writeString(price)
            writeString(primaryImageUrl)
            // The two reward strings may be null; writeString records the null and readString
            // returns null for them.
            writeString(rewardEggQuantityMax)
            writeString(rewardEggQuantityMin)
            writeInt(saleMode)
            // Booleans are written as ints, 1 for true and 0 for false, and the reader treats any
            // nonzero value as true.
            writeInt(if (soldOut) 1 else 0)
            writeInt(if (disable) 1 else 0)
            writeInt(if (favorite) 1 else 0)
            if (share == null)
                writeInt(0)
            else {
                writeInt(1)
                share.writeToParcel(out, flags)
            }
            // This is written last in the platform's string-list format, which also encodes a null
            // list, and createStringArrayList reads it back.
            writeStringList(fixedImages)
        }
    }

    companion object CREATOR : Parcelable.Creator<ModelPreviewData> {
        override fun createFromParcel(parcel: Parcel): ModelPreviewData {
            with(parcel) {
                // The arguments are read left to right in constructor order, which matches the
                // write order, and the !! on name, price and primaryImageUrl match their non-null
                // properties.
                return ModelPreviewData(
                        readInt(),
                        if (readInt() == 0) null else {
                            val size = readInt()
                            val list = ArrayList<Item?>(size)
                            for (i in 0 until size)
                                list.add(if (readInt() == 0) null else Item.CREATOR.createFromParcel(this))
                            list as List<Item>
                        },
                        if (readInt() == 0) null else {
                            val size = readInt()
                            val list = ArrayList<ModelPreviewData?>(size)
                            for (i in 0 until size)
                                list.add(if (readInt() == 0) null else ModelPreviewData.CREATOR.createFromParcel(this))
                            list as List<ModelPreviewData>
                        },
                        readString()!!, readString()!!, readString()!!, readString(), readString(),
                        readInt(), (readInt() != 0), (readInt() != 0), (readInt() != 0), if (readInt() != 0) ShareBean.CREATOR.createFromParcel(this) else null, createStringArrayList())
            }
        }

        override fun newArray(size: Int): Array<ModelPreviewData?> = arrayOfNulls(size)
    }
}
