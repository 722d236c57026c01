/*
 * Holds the detail of one notification (its time, content, title and image URL) and moves it
 * through an Android Parcel as one long followed by three strings. writeToParcel and
 * createFromParcel must keep that order identical. Otherwise the three strings would quietly land
 * in the wrong fields, because they share one type.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class NotificationDetailBean(val createdAt: Long,
                                  val content: String,
                                  val title: String,
                                  val postImageUrl: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationDetailBean> = object : Parcelable.Creator<NotificationDetailBean> {
            override fun createFromParcel(parcel: Parcel) = NotificationDetailBean(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!)

            override fun newArray(size: Int) = kotlin.arrayOfNulls<NotificationDetailBean?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(createdAt)
        parcel.writeString(content)
        parcel.writeString(title)
        parcel.writeString(postImageUrl)
    }
}
