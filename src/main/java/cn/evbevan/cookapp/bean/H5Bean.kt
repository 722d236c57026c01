/*
 * Parcelable pair of an int type and a nullable url, written as an int followed by a string.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class H5Bean(
    val type:Int,//类型
    val url:String?
):Parcelable {
    /**
     * Reads the int before the string, mirroring writeToParcel, so a null url comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<H5Bean> {
        override fun createFromParcel(parcel: Parcel): H5Bean {
            return H5Bean(parcel)
        }

        override fun newArray(size: Int): Array<H5Bean?> {
            return arrayOfNulls(size)
        }
    }
}
