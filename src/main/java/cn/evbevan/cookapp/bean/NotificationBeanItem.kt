/*
 * Holds one notification entry and writes it to an Android Parcel field by field. CREATOR reads
 * the same ten fields back in the same order, so adding, removing or reordering a field means
 * changing both methods together. NotificationBean hands each non-null list element to these two
 * methods.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class NotificationBeanItem(val content: String,
                                val createdAt: Long,
                                var done: Boolean,
                                val id: Long,
                                val imageUrl: String,
                                val linkType: Int,
                                val link: String,
                                val renderType: Int,
                                val title: String,
                                val type: Int) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationBeanItem> = object : Parcelable.Creator<NotificationBeanItem> {
            // Arguments are evaluated left to right, so each read lines up with the field written
            // at that position. The !! calls need every string slot to be non-null, which holds
            // for parcels from writeToParcel because all four string fields are non-null.
            override fun createFromParcel(parcel: Parcel) = NotificationBeanItem(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt())

            override fun newArray(size: Int) = kotlin.arrayOfNulls<NotificationBeanItem?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeLong(createdAt)
        // done is written as 1 or 0. The reader treats any nonzero int as true.
        parcel.writeInt(if(done) 1 else 0)
        parcel.writeLong(id)
        parcel.writeString(imageUrl)
        parcel.writeInt(linkType)
        parcel.writeString(link)
        parcel.writeInt(renderType)
        parcel.writeString(title)
        parcel.writeInt(type)
    }
}
