/*
 * Carries the download URL, update note and version string of a version check so they can be
 * passed between Android components as a Parcelable. The Parcel constructor reads the strings in
 * the same order that writeToParcel writes them.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class CheckVersionBean(
    val downloadUrl: String,
    val updateNote: String,
    val version: String
) : Parcelable {
    /**
     * A null string in the parcel makes the !! throw, so only parcels written by writeToParcel
     * should reach here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(downloadUrl)
        parcel.writeString(updateNote)
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckVersionBean> {
        override fun createFromParcel(parcel: Parcel): CheckVersionBean {
            return CheckVersionBean(parcel)
        }

        override fun newArray(size: Int): Array<CheckVersionBean?> {
            return arrayOfNulls(size)
        }
    }
}
