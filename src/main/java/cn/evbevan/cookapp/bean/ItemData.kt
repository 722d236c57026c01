package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every String field is non-null, so createFromParcel asserts each readString with !!. A parcel
 * holding null there throws NullPointerException.
 */
data class ItemData(
    val name: String,
    val pointsPrice: String,
    val ppId: Long,
    val primaryImageUrl: String
) : Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemData> = object: Parcelable.Creator<ItemData>{
            override fun createFromParcel(parcel: Parcel): ItemData =
                ItemData(parcel.readString()!!,parcel.readString()!!,parcel.readLong(),parcel.readString()!!)

            override fun newArray(size: Int): Array<ItemData?> = kotlin.arrayOfNulls(size)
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
        // Keep this order (name, pointsPrice, ppId, primaryImageUrl) to match the reads in
        // createFromParcel.
        parcel.apply {
            writeString(name)
            writeString(pointsPrice)
            writeLong(ppId)
            writeString(primaryImageUrl)
        }
    }
}
