/*
 * Moves a page of trade items, with a total count and timestamp, through Android parcels. The
 * writer and the creator must use the same order: total, timestamp, a list flag, the size, then a
 * flag before each item, whose fields MyTradeListItem writes and reads itself.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class MyTradeListBean(
    val total: Int,
    val timestamp: Long,
    val data: List<MyTradeListItem?>?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MyTradeListBean> {
        override fun createFromParcel(parcel: Parcel): MyTradeListBean {
            return MyTradeListBean(
                parcel.readInt(),
                parcel.readLong(),
                // a non-zero flag means the list was written, followed by its size
                if (parcel.readInt() != 0) {
                    // The writer supplies the size; for example, [item, null] reads 1, 2, then 1
                    // and the item's fields, then 0.
                    parcel.readInt().let { size ->
                        ArrayList<MyTradeListItem?>(size).apply {
                            repeat(size) {
                                add(
                                    if (parcel.readInt() != 0) {
                                        MyTradeListItem.CREATOR.createFromParcel(parcel)
                                    } else {
                                        null
                                    }
                                )
                            }
                        }
                    }
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<MyTradeListBean?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeLong(timestamp)

        data?.let {
            // The flag lets the reader tell a null list (0) from an empty one (1, 0).
            parcel.writeInt(1)
            parcel.writeInt(it.size)

            it.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // MyTradeListItem must read back exactly what it writes here, or every later
                    // field is misread.
                    it.writeToParcel(parcel, flags)
                }
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents() = 0
}
