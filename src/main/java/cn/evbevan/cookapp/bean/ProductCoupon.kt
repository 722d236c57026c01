/*
 * Describes a coupon with an amount, a condition, an id, a validity window, a type and an enabled
 * switch, and moves it through Android parcels as eleven fields written and read in one fixed
 * order. A mutable selection mark sits beside the constructor fields but is not part of the
 * parcel.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class ProductCoupon(
    val amount: String?,
    val condition: String?,
    val couponId: Long,
    val lowestPayAmount: String?,
    val enabled: Boolean,
    val endTime: Long,
    val name: String?,
    val code: String?,
    val type: Int,
    val typeName: String?,
    val startTime: Long
) : Parcelable {
    /**
     * This is declared in the class body, so the data class equals, hashCode and copy leave it
     * out. A coupon rebuilt by createFromParcel always starts with it set to false.
     */
    var mIsSelect = false
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(condition)
        parcel.writeLong(couponId)
        parcel.writeString(lowestPayAmount)
        // The boolean is written as an int, 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeLong(endTime)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeInt(type)
        parcel.writeString(typeName)
        parcel.writeLong(startTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductCoupon> {
        /**
         * Each read must mirror writeToParcel step for step, because the stream carries no field
         * names or types.
         */
        override fun createFromParcel(parcel: Parcel): ProductCoupon {
            val mAmount = parcel.readString()
            val mCondition = parcel.readString()
            val mCouponId = parcel.readLong()
            val mLowestPayAmount = parcel.readString()
            val mEnabled = parcel.readInt() != 0
            val mEndTime = parcel.readLong()
            val mName = parcel.readString()
            val mCode = parcel.readString()
            val mType = parcel.readInt()
            val mTypeName = parcel.readString()
            val mStartTime = parcel.readLong()
            return ProductCoupon(
                amount = mAmount,
                condition = mCondition,
                couponId = mCouponId,
                lowestPayAmount = mLowestPayAmount,
                enabled = mEnabled,
                endTime = mEndTime,
                name = mName,
                code = mCode,
                type = mType,
                typeName = mTypeName,
                startTime = mStartTime
            )
        }

        override fun newArray(size: Int): Array<ProductCoupon?> {
            return arrayOfNulls(size)
        }
    }

}
