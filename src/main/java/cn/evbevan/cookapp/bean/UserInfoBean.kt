/*
 * Holds a user's profile, balances and binding flags as a mutable parcelable. writeToParcel emits
 * the fields in constructor order and puts a 1 or 0 presence int before each nullable number and
 * before the nested invite object. CREATOR reads them back in exactly that sequence, and booleans
 * travel as ints where nonzero means true.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class UserInfoBean (
    var nickname: String? = null,
    var headImageUrl: String? = null,
    var level: Int?,
    var eggLevel: Int?,
    var id: Long?,
    var balance: String?,
    var eggBalance: String?,
    var faceCertified: Boolean,
    var alipayBind: Boolean,
    val inviteInfo: UserInfoInviteBean?,
    var sellerAlipayBind: Boolean
    ) : Parcelable{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserInfoBean> {
            override fun createFromParcel(source: Parcel): UserInfoBean {
                return UserInfoBean(
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readLong(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    if (source.readInt() != 0) UserInfoInviteBean.CREATOR.createFromParcel(source) else null,
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<UserInfoBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nickname)
        dest.writeString(headImageUrl)
        // nullable values are preceded by a presence flag
        dest.writeInt(if (level != null) 1 else 0)
        level?.let {
            dest.writeInt(it)
        }
        dest.writeInt(if (eggLevel != null) 1 else 0)
        eggLevel?.let {
            dest.writeInt(it)
        }
        dest.writeInt(if (id != null) 1 else 0)
        id?.let {
            dest.writeLong(it)
        }

        dest.writeString(balance)
        dest.writeString(eggBalance)
        dest.writeInt((if (faceCertified) 1 else 0))
        dest.writeInt(if (alipayBind) 1 else 0)
        // The invite writes its own fields only when the flag is 1, which matches the reader
        // calling the nested creator only on a nonzero flag.
        dest.writeInt(if (inviteInfo != null) 1 else 0)
        inviteInfo?.writeToParcel(dest, flags)

        dest.writeInt(if (sellerAlipayBind) 1 else 0)
    }

}
