/*
 * Holds one day's sign-in entry (day label, points, signed flag, empty-slot flag) as a Parcelable,
 * so it can travel inside SignInfoBean's parcel. writeToParcel and Creator must agree on field
 * order, because a Parcel carries no field names.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 签到情况
 */
data class SignInDay(
        /**
         * 第几天
         */
        val day: String = "",
        /**
         * 积分
         */
        val points: String = "",
        /**
         * 是否已经签到
         */
        var isSign: Boolean = false,
        /**
         * 是否当日是空档
         */
        var isEmpty: Boolean = false
) : Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Writes day, points, isSign, isEmpty in that order, with booleans as 1 or 0 ints; for
         * example, isSign=true and isEmpty=false writes 1 then 0.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(day)
                out.writeString(points)
                out.writeInt(if (isSign) 1 else 0)
                out.writeInt(if (isEmpty) 1 else 0)
        }

        class Creator : Parcelable.Creator<SignInDay> {
                override fun createFromParcel(parcel: Parcel): SignInDay {
                        // Reads the values back in the same order; if a string read from the
                        // parcel is null, !! throws a NullPointerException.
                        return SignInDay(
                                parcel.readString()!!,
                                parcel.readString()!!,
                                parcel.readInt() != 0,
                                parcel.readInt() != 0
                        )
                }

                override fun newArray(size: Int): Array<SignInDay?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<SignInDay> = Creator()
        }
}
