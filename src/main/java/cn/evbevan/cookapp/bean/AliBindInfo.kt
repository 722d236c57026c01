/*
 * Carries an account's avatar URL, bind flag and user name through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the same three fields in the same order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class AliBindInfo(
        val alipayAvatarUrl: String?,
        val alipayBind: Boolean,
        val alipayUserName: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alipayAvatarUrl)
        // The flag is written as the int 1 or 0, and reading turns any nonzero int back into true.
        parcel.writeInt(if (alipayBind) 1 else 0)
        parcel.writeString(alipayUserName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AliBindInfo> {
        override fun createFromParcel(parcel: Parcel): AliBindInfo {
            return AliBindInfo(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AliBindInfo?> {
            return arrayOfNulls(size)
        }
    }
}
