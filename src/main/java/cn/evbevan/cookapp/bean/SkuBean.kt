/*
 * Carries a SKU id and a count through a Parcel as two ints.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class SkuBean(
    val skuId: Int,
    val count: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(skuId)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkuBean> {
        override fun createFromParcel(parcel: Parcel): SkuBean {
            // Kotlin evaluates arguments left to right, so the first int read becomes skuId and
            // the second becomes count, matching the write order.
            return SkuBean(parcel.readInt(),parcel.readInt())
        }

        override fun newArray(size: Int): Array<SkuBean?> {
            return arrayOfNulls(size)
        }
    }
}
