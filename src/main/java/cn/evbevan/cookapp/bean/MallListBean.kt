/*
 * Holds a list of mall items with a points string and a total count. The list is parcelled element
 * by element, and each element is delegated to ItemData's writeToParcel and CREATOR.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class MallListBean(val data: List<ItemData?>?, val points: String, val total: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // List layout: a presence flag, then the size, then for each element a flag followed by
        // that element's own data. For example, [a, null] writes 1, 2, 1, a's fields, 0.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(data!!.size)
            for (i in data!!) {
                if (i == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    i.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(points)
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MallListBean> {
        override fun createFromParcel(parcel: Parcel): MallListBean {
            return MallListBean(
                    if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                        ArrayList<ItemData?>(size)
                                .apply {
                                    for (i in 0 until size) {
                                        this.add(if (parcel.readInt() == 0) null else ItemData.CREATOR.createFromParcel(parcel))
                                    }
                                }
                    },
                    parcel.readString()!!,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<MallListBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MallListBean> = Creator()
    }
}
