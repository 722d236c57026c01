/*
 * Wraps a page of coupons with a total count and a version number, and makes it a Parcelable.
 * writeToParcel writes the optional coupon list, then total, then version, and the Parcel
 * constructor reads them back in that order through readData. For example, data = [a, null] is
 * written as 1, 2, 1, a's fields, 0, followed by total and version.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class CouponListBean(
    val data: List<ProductCoupon>?,
    val total: Int,
    val version: Long
) : Parcelable{
    /**
     * The arguments run left to right, so readData consumes the whole list block before total and
     * version are read.
     */
    constructor(parcel: Parcel) : this(
        readData(parcel),
        parcel.readInt(),
        parcel.readLong()
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Layout: presence flag, size, then a presence flag before each item
        val items: List<ProductCoupon?>? = data
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (coupon in items) {
                if (coupon == null) {
                    parcel.writeInt(0)
                    continue
                }
                parcel.writeInt(1)
                coupon.writeToParcel(parcel, flags)
            }
        }
        // These must come after the list block, because the reader only reaches them once readData
        // has read every item flag.
        parcel.writeInt(total)
        parcel.writeLong(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CouponListBean> {
        override fun createFromParcel(parcel: Parcel): CouponListBean {
            return CouponListBean(parcel)
        }

        override fun newArray(size: Int): Array<CouponListBean?> {
            return arrayOfNulls(size)
        }

        // Reads the layout written by writeToParcel; absent items become null
        @Suppress("UNCHECKED_CAST")
        private fun readData(parcel: Parcel): List<ProductCoupon>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            val list = ArrayList<ProductCoupon?>(size)
            repeat(size) {
                // Each present coupon's fields are read by ProductCoupon's own creator, which must
                // match how ProductCoupon.writeToParcel wrote them.
                list.add(if (parcel.readInt() == 0) null else ProductCoupon.CREATOR.createFromParcel(parcel))
            }
            return list as List<ProductCoupon>
        }
    }
}
