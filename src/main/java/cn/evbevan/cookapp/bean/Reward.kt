package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A level reward (account/level/get, egg/level/get, and the take answers): reached at level with
 * needExp growth; rewardItemCount of rewardName. status 0 in progress (进行中), 1 can be taken
 * (领取), 2 taken (已领取).
 */
data class Reward(
    val level: Int,
    val needExp: Int,
    val rewardImageUrl: String?,
    val rewardName: String?,
    val rewardItemCount: Int,
    val status: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(level)
        parcel.writeInt(needExp)
        parcel.writeString(rewardImageUrl)
        parcel.writeString(rewardName)
        parcel.writeInt(rewardItemCount)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reward> {
        override fun createFromParcel(parcel: Parcel): Reward {
            return Reward(parcel)
        }

        override fun newArray(size: Int): Array<Reward?> {
            return arrayOfNulls(size)
        }
    }
}
