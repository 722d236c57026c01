/*
 * Holds a user's id, name and head image URL and parcels them as a long followed by two nullable
 * strings. CREATOR reads them back in the same order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    val uid: Long,
    val name: String?,
    val headImageUrl: String?) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UserInfo> {
                override fun createFromParcel(source: Parcel): UserInfo {
                    // Kotlin evaluates the arguments left to right, so the two readString calls
                    // fill name and then headImageUrl, matching writeToParcel.
                    return UserInfo(source.readLong(), source.readString(), source.readString())
                }

                override fun newArray(size: Int): Array<UserInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(uid)
        dest.writeString(name)
        dest.writeString(headImageUrl)
    }
}
