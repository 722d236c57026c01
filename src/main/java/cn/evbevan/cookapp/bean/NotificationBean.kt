/*
 * Carries a list of notification items, a total count and a version number between Android
 * components by flattening them into a Parcel and rebuilding them in the same order. writeToParcel
 * and CREATOR.createFromParcel must stay exact mirrors: the list with its null markers first, then
 * total as an int, then version as a long. A change to one side alone would shift every later
 * read.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class NotificationBean(val data: List<NotificationBeanItem?>?,
                            val total: Int,
                            val version: Long) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationBean> = object : Parcelable.Creator<NotificationBean> {
            override fun createFromParcel(parcel: Parcel) = NotificationBean(
                    if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                        if (parcel.readInt() == 0) null else NotificationBeanItem.CREATOR.createFromParcel(parcel)
                    },
                     parcel.readInt(),
                     parcel.readLong())

            override fun newArray(size: Int) = kotlin.arrayOfNulls<NotificationBean?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(data === null) parcel.writeInt(0) else {
            // presence flag, then the list size, then each element with its own null flag
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            for(item in data) {
                if(item === null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeInt(total)
        parcel.writeLong(version)
    }
}
