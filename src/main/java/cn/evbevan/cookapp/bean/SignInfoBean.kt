/*
 * Bundles the sign-in state into one Parcelable: points, reward details, availability flags and
 * the per-day list. writeToParcel flattens it into a fixed sequence of values, and
 * Creator.createFromParcel reads the same sequence back, handing nested values to Calendar.CREATOR
 * and SignInDay.CREATOR. A change to field order on one side must be mirrored on the other, or
 * every later field is read from the wrong slot.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 签到bean
 */
data class SignInfoBean(
        val calendar: Calendar?,
        val currentPoints: String,
        val rewardAvailable: Boolean,
        val rewardImageUrl: String,
        val rewardName: String,
        val rewardSignInDaysNeed: Int,
        val signInAvailable: Boolean,
        val signInDays: List<SignInDay?>,
        val signInDaysCount: Int,
        val took: Boolean
) : Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
                // A 0/1 marker comes before the nullable calendar, so the reader knows whether a
                // nested Calendar payload follows.
                if (calendar == null) {
                        out.writeInt(0)
                } else {
                        out.writeInt(1)
                        calendar.writeToParcel(out, flags)
                }
                out.writeString(currentPoints)
                out.writeInt(if (rewardAvailable) 1 else 0)
                out.writeString(rewardImageUrl)
                out.writeString(rewardName)
                out.writeInt(rewardSignInDaysNeed)
                out.writeInt(if (signInAvailable) 1 else 0)
                // The list is written as a count, then for each element a 0/1 null marker followed
                // by its SignInDay fields when present; for example, [dayA, null] writes 2, then 1
                // and dayA's four values, then 0.
                out.writeInt(signInDays.size)
                signInDays.forEach {
                        if (it == null) {
                                out.writeInt(0)
                        } else {
                                out.writeInt(1)
                                it.writeToParcel(out, flags)
                        }
                }
                out.writeInt(signInDaysCount)
                out.writeInt(if (took) 1 else 0)
        }

        class Creator : Parcelable.Creator<SignInfoBean> {
                override fun createFromParcel(parcel: Parcel): SignInfoBean {
                        // Mirrors the marker from writeToParcel: 0 restores null, and any other
                        // value reads a nested Calendar from the current parcel position.
                        val calendar = if (parcel.readInt() == 0) null else Calendar.CREATOR.createFromParcel(parcel)
                        val currentPoints = parcel.readString()!!
                        val rewardAvailable = parcel.readInt() != 0
                        val rewardImageUrl = parcel.readString()!!
                        val rewardName = parcel.readString()!!
                        val rewardSignInDaysNeed = parcel.readInt()
                        val signInAvailable = parcel.readInt() != 0
                        // The stored count sizes the list and bounds the loop; a count of 0 yields
                        // an empty list, not null.
                        val daysSize = parcel.readInt()
                        val signInDays = ArrayList<SignInDay?>(daysSize)
                        for (index in 0 until daysSize) {
                                // Null elements are restored as nulls, so the list keeps its
                                // original length and positions.
                                signInDays.add(if (parcel.readInt() == 0) null else SignInDay.CREATOR.createFromParcel(parcel))
                        }
                        val signInDaysCount = parcel.readInt()
                        val took = parcel.readInt() != 0
                        // signInDaysCount is read as its own value and is not derived from the
                        // list size.
                        return SignInfoBean(
                                calendar,
                                currentPoints,
                                rewardAvailable,
                                rewardImageUrl,
                                rewardName,
                                rewardSignInDaysNeed,
                                signInAvailable,
                                signInDays,
                                signInDaysCount,
                                took
                        )
                }

                override fun newArray(size: Int): Array<SignInfoBean?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<SignInfoBean> = Creator()
        }
}
