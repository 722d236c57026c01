/*
 * Wraps one URL string so it can pass through a Parcel, written and read back as a single string.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class AuthInfo(val url: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthInfo> {
        override fun createFromParcel(parcel: Parcel): AuthInfo {
            // Reading throws if the parcel holds a null string in the URL's place.
            return AuthInfo(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AuthInfo?> {
            return arrayOfNulls(size)
        }
    }
}
