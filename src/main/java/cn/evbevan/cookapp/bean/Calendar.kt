/*
 * Describes one calendar month for passing between Android components as a Parcel: the month and
 * year strings, monthStartInWeek and the total day count.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class Calendar(
    val month: String,
    val monthStartInWeek: Int,
    val totalDays: Int,
    val year: String
) : Parcelable {
    /**
     * Reads month, the two ints and year in writeToParcel's order. Swapping the int reads would
     * silently exchange monthStartInWeek and totalDays.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(month)
        parcel.writeInt(monthStartInWeek)
        parcel.writeInt(totalDays)
        parcel.writeString(year)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Calendar> {
        override fun createFromParcel(parcel: Parcel): Calendar {
            return Calendar(parcel)
        }

        override fun newArray(size: Int): Array<Calendar?> {
            return arrayOfNulls(size)
        }
    }

}
