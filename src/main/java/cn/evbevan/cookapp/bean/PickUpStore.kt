/*
 * Lets a pickup store's address, opening hours and phone travel in a Parcel: writeToParcel writes
 * the three strings and CREATOR rebuilds the store through the Parcel constructor.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The store where a self-pickup order is collected: its address, opening hours and phone.
 */
data class PickUpStore(
    val address: String?,
    val businessTime: String?,
    val phone: String?
) : Parcelable {

    /**
     * Parcel strings carry no names, so the reads must keep writeToParcel's order (address,
     * business time, phone); a null written comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(businessTime)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PickUpStore> {
        override fun createFromParcel(parcel: Parcel): PickUpStore {
            return PickUpStore(parcel)
        }

        override fun newArray(size: Int): Array<PickUpStore?> {
            return arrayOfNulls(size)
        }
    }
}
