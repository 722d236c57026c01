/*
 * Carries recharge options: a custom-amount flag, a menu list, a note and an optional payment
 * list, all passable through a Parcel. The Parcel constructor reads fields in the order
 * writeToParcel writes them, and a marker int distinguishes a null payment list from a present
 * one.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargeAmountBean(val customAmount: Boolean,
                              val menu: List<Menu>,
                              val note: String,
                              val payments: List<Payment>?): Parcelable {
    /**
     * Menu and note are asserted non-null, so a parcel holding null for either throws.
     */
    constructor(source: Parcel) : this(
        0 != source.readInt(),
        source.createTypedArrayList(Menu.CREATOR)!!,
        source.readString()!!,
        // a leading 0 marks a missing payment list
        if (source.readInt() != 0) source.createTypedArrayList(Payment.CREATOR) else null)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt((if (customAmount) 1 else 0))
        writeTypedList(menu)
        writeString(note)
        if (payments == null) {
            writeInt(0)
        } else {
            // Writing 1 before the list means an empty payment list comes back empty, not null.
            writeInt(1)
            writeTypedList(payments)
        }
    }

    class Creator : Parcelable.Creator<RechargeAmountBean> {
        override fun createFromParcel(source: Parcel): RechargeAmountBean = RechargeAmountBean(source)
        override fun newArray(size: Int): Array<RechargeAmountBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RechargeAmountBean> = Creator()
    }
}
