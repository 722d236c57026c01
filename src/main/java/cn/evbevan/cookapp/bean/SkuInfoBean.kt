/*
 * Carries an item's name, image URL, express number and name, count, status, pickup time and
 * pickup code through a Parcel, writing and reading the fields in one fixed order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class SkuInfoBean(
    val name: String?,
    val primaryImageUrl: String?,
    val expressNo: String?,
    val expressName: String?,
    val count:Int,
    val status:Int,
    val pickUpTime:Long,
    val pickUpCode:String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(primaryImageUrl)
        parcel.writeString(expressNo)
        parcel.writeString(expressName)
        parcel.writeInt(count)
        parcel.writeInt(status)
        // pickUpTime is a Long and needs writeLong; reading it back with readInt would shift every
        // field after it.
        parcel.writeLong(pickUpTime)
        parcel.writeString(pickUpCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkuInfoBean> {
        override fun createFromParcel(parcel: Parcel): SkuInfoBean {
            // Arguments are evaluated left to right, so the reads follow the write order: four
            // strings, two ints, one long, then one string.
            return SkuInfoBean(parcel.readString(),
                parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readInt(),
                parcel.readInt(),parcel.readLong(),parcel.readString())
        }

        override fun newArray(size: Int): Array<SkuInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
