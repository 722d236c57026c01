/*
 * Carries a user's invite code, invite progress against a target, reward flag and recommending
 * username through an Android Parcel. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order, so both sides must change together.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class UserInfoInviteBean(
    val inviteCode: String?,
    val inviteCount: Int,
    val inviteCountTarget: Int,
    val inviteAmountTarget: String,
    val rewardEnable: Boolean,
    val recommendUsername: String?
) :
    Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(inviteCode)
            writeInt(inviteCount)
            writeInt(inviteCountTarget)
            writeString(inviteAmountTarget)
            // The flag is written as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if (rewardEnable) 1 else 0)
            writeString(recommendUsername)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfoInviteBean> {
        override fun createFromParcel(parcel: Parcel): UserInfoInviteBean {
            return UserInfoInviteBean(
                inviteCode = parcel.readString(),
                inviteCount = parcel.readInt(),
                inviteCountTarget = parcel.readInt(),
                inviteAmountTarget = parcel.readString()!!,
                rewardEnable = parcel.readInt() != 0,
                recommendUsername = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserInfoInviteBean?> {
            return arrayOfNulls(size)
        }
    }

}
