package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One delivery address of the user (account/address/list), also passed between the address
 * screens under "data". The region parts and regionCode are vars because the region picker fills
 * them in place; defaultAddress is flipped by the address list. Every field has a default, so a
 * new address can be started from the picked region alone.
 */
data class AddressItem(
    val id: Int = 0,
    val contact: String = "",
    val phone: String = "",
    var province: String = "",
    var city: String = "",
    var district: String = "",
    var street: String? = null,
    val detailAddress: String = "",
    var regionCode: Long = 0L,
    var defaultAddress: Boolean = false
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes. Only street may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readString().orEmpty(),
        parcel.readLong(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(contact)
        parcel.writeString(phone)
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeString(district)
        parcel.writeString(street)
        parcel.writeString(detailAddress)
        parcel.writeLong(regionCode)
        parcel.writeInt(if (defaultAddress) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressItem> {
        override fun createFromParcel(parcel: Parcel): AddressItem {
            return AddressItem(parcel)
        }

        override fun newArray(size: Int): Array<AddressItem?> {
            return arrayOfNulls(size)
        }
    }
}
