/*
 * Wraps one nullable URL string so it can travel in a Parcel, written and read as a single string.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class UrlBean(
    val url: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UrlBean> {
        override fun createFromParcel(parcel: Parcel): UrlBean {
            return UrlBean(parcel.readString())
        }

        /**
         * Returns a null-filled array of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<UrlBean?> {
            return arrayOfNulls(size)
        }
    }
}
