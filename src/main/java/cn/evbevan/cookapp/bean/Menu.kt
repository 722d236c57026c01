/*
 * Passes an amount and an id between Android components as a Parcelable, writing the two ints and
 * reading them back in that order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class Menu(
        val amount: Int = 0, val id: Int): Parcelable {
    /**
     * This flag is not written to the parcel, so a copy rebuilt by CREATOR starts with it false.
     */
    var mIsSelect = false

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(amount)
            writeInt(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<Menu> {
        override fun createFromParcel(parcel: Parcel): Menu {
            with(parcel) {
                return Menu(
                        readInt(), readInt())
            }
        }

        override fun newArray(size: Int): Array<Menu?> = arrayOfNulls(size)
    }
}
