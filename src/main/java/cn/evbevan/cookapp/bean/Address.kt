/*
 * Parcelable delivery address with contact, phone and region fields; the Parcel constructor reads
 * the seven strings and the int id in exactly the order writeToParcel writes them.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class Address(
    val city: String,
    val contact: String,
    val detailAddress: String,
    val district: String,
    val id: Int,
    val phone: String,
    val province: String,
    val street: String
) : Parcelable {
    /**
     * Every string field is non-null, so a null read from the parcel fails with a
     * NullPointerException at the !! instead of building an Address.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(city)
        parcel.writeString(contact)
        parcel.writeString(detailAddress)
        parcel.writeString(district)
        parcel.writeInt(id)
        parcel.writeString(phone)
        parcel.writeString(province)
        parcel.writeString(street)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
