/*
 * Describes VIP state: a list of rewards, an optional available reward, experience, next-level
 * experience, level and uid, all flattened into a Parcel. Each nested Reward is written with its
 * own writeToParcel and read with Reward.CREATOR, so the read side mirrors the write side item by
 * item.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class VipBean(
    val allRewards: List<Reward?>,
    val availableReward: Reward?,
    val exp: Int,
    val nextExp: Int,
    val level: Int,
    val uid: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The size goes first so the reader knows how many entries follow. Each entry then
            // gets a 0 or 1 null marker before its Reward data. For example, [r, null] writes 2,
            // then 1 and r's fields, then 0.
            writeInt(allRewards.size)
            allRewards.forEach {
                if (it == null) writeInt(0) else {
                    writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
            if (availableReward == null) writeInt(0) else {
                writeInt(1)
                availableReward.writeToParcel(parcel, flags)
            }
            writeInt(exp)
            writeInt(nextExp)
            writeInt(level)
            writeInt(uid)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VipBean> {
        override fun createFromParcel(parcel: Parcel): VipBean {
            return VipBean(
                allRewards = MutableList(parcel.readInt()) {
                    if (parcel.readInt() == 0) null else Reward.CREATOR.createFromParcel(parcel)
                },
                availableReward = if (parcel.readInt() == 0) null else Reward.CREATOR.createFromParcel(parcel),
                exp = parcel.readInt(),
                nextExp = parcel.readInt(),
                level = parcel.readInt(),
                uid = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VipBean?> {
            return arrayOfNulls(size)
        }
    }
}
