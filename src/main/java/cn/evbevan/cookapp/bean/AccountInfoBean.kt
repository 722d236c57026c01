/*
 * Carries a user's account details, including which social logins are bound, across Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the eight
 * fields in the same order, and each nullable Boolean takes one or two ints depending on whether
 * it is null.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class AccountInfoBean(
    val email: String?,
    val facebookBind: Boolean?,
    val facebookEmail: String?,
    val googleBind: Boolean?,
    val googleEmail: String?,
    val password: Boolean?,
    val phone: String?,
    val userId: String?
) : Parcelable {
    /**
     * Reads in write order; the presence int is read first and the value int only when presence is
     * non-zero, so true is stored as 1,1, false as 1,0 and null as the single int 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        // nullable Boolean: presence flag followed by the value
        if (facebookBind == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (facebookBind) 1 else 0)
        }
        parcel.writeString(facebookEmail)
        if (googleBind == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (googleBind) 1 else 0)
        }
        parcel.writeString(googleEmail)
        if (password == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (password) 1 else 0)
        }
        parcel.writeString(phone)
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AccountInfoBean> {
        override fun createFromParcel(parcel: Parcel): AccountInfoBean {
            return AccountInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<AccountInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
