/*
 * Carries login data such as user id, token, sign and Google or Facebook tokens, and flattens it
 * into a Parcel. writeToParcel and the Creator must visit fields in exactly the same order,
 * because the Parcel stores bare values without names.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class LoginBean(val needBind: Boolean?, val hasEmail: Boolean?, val timestamp: Long?, val sign: String?
                     , val userId: Long?, val token: String?
                     , var loginType:String?
                     , var googleIdToken: String?, var facebookToken: String?
                     , var isBind: Boolean? = false
                     , val newDevice:Boolean? = false)
    : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Boolean takes either one int or two. It is written as 0 alone for null, or as
        // 1 followed by 1 or 0. For example, needBind = false writes 1, 0 and reads back as false,
        // not null.
        if (needBind == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (needBind) 1 else 0)
        }
        if (hasEmail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasEmail) 1 else 0)
        }
        if (timestamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A nullable Long is written the same way: a presence int, then the long only when it
            // is present.
            parcel.writeLong(timestamp)
        }
        // writeString records null by itself, so the String fields need no presence flag.
        parcel.writeString(sign)
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        parcel.writeString(token)
        parcel.writeString(loginType)
        parcel.writeString(googleIdToken)
        parcel.writeString(facebookToken)
        if (isBind == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // isBind is a var, so Kotlin cannot smart-cast it after the null check, and the value
            // is unwrapped explicitly.
            parcel.writeInt(if (isBind!!) 1 else 0)
        }
        if (newDevice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (newDevice!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LoginBean> {
        override fun createFromParcel(parcel: Parcel): LoginBean {
            // Arguments are evaluated left to right. Each presence read is therefore followed
            // immediately by its value read, and only when the flag is non-zero, which matches the
            // writer.
            return LoginBean(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()
                    , parcel.readString()
                    , parcel.readString()
                    , parcel.readString()
                    , if (parcel.readInt() == 0) null else parcel.readInt() != 0
                    , if (parcel.readInt() == 0) null else parcel.readInt() != 0

            )
        }

        override fun newArray(size: Int): Array<LoginBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginBean> = Creator()
    }
}
