/*
 * Parcelable holder for an egg item's id, payment trade number and result code. They are flattened
 * as a long, a string and an int.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class EggItemBean(val itemId: Long, // 砸蛋项目id
                       val payTradeNo: String?, // 支付交易号
                       val result:Int
):Parcelable {

    /**
     * Reads in the same long, string, int order that writeToParcel writes. A null payTradeNo
     * survives, since writeString and readString carry null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(itemId)
        parcel.writeString(payTradeNo)
        parcel.writeInt(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EggItemBean> {
        override fun createFromParcel(parcel: Parcel): EggItemBean {
            return EggItemBean(parcel)
        }

        override fun newArray(size: Int): Array<EggItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
