/*
 * Describes one bag item with nullable ids, prices and image data, parcelled field by field, plus
 * selection state kept only in memory. Nullable numbers and the nested image are written as a 0 or
 * 1 marker, followed by the value when present, and createFromParcel reads them back in the same
 * order. total, mIsSelect and mSelectNumber sit outside the constructor, so they are not parcelled
 * and take no part in data-class equality.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class BagModelBean(
        val bpId: Int?,
        val expiredDays: Double?,
        val name: String?,
        val price: String?,
        val primaryImage: PrimaryImage?,
        val primaryImageUrl: String?,
        val saleMode: Int?,
        val skuId: Int,
        val targetPrice: String?,
        val rewardEgg2: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For bpId = 5 this writes 1 then 5, and for null only 0, so a reader must check the
        // marker before reading a value.
        if (bpId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bpId)
        }
        if (expiredDays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(expiredDays)
        }
        parcel.writeString(name)
        parcel.writeString(price)
        if (primaryImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            primaryImage.writeToParcel(parcel, flags)
        }
        parcel.writeString(primaryImageUrl)
        if (saleMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(saleMode)
        }
        // skuId cannot be null, so it is written bare with no marker.
        parcel.writeInt(skuId)
        parcel.writeString(targetPrice)
        parcel.writeString(rewardEgg2)
    }

    override fun describeContents(): Int {
        return 0
    }

    // A stored zero reads back as one
    var total = 1
        get() {
            return if (field == 0) 1 else field
        }

    var mIsSelect: Boolean = false

    /**
     * Like total, a stored 0 reads back as 1.
     */
    var mSelectNumber = 1
        get() {
            return if (field == 0) 1 else field
        }

    companion object CREATOR : Parcelable.Creator<BagModelBean> {
        override fun createFromParcel(parcel: Parcel): BagModelBean {
            return BagModelBean(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PrimaryImage.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BagModelBean?> {
            return arrayOfNulls(size)
        }
    }
}
