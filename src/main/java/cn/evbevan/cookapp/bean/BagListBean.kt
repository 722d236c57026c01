/*
 * Parcels a list of bag items with a total count. The nullable list and each nullable item are
 * written behind int presence markers, and createFromParcel mirrors writeToParcel step by step, so
 * the two must change together.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class BagListBean(
    val data: List<BagModelBean?>?,
    val total: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a lone 0, while an empty list writes 1 then size 0, so the two
        // cases stay distinct after reading.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.data.size)
            this.data.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Each item gets its own marker first, so for a list [a, null] the stream is
                    // 1, 2, 1, a's fields, 0, then total.
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BagListBean> {
        override fun createFromParcel(parcel: Parcel): BagListBean {
            val hasData = parcel.readInt()
            val data = if (hasData != 0) {
                val size = parcel.readInt()
                ArrayList<BagModelBean?>(size).also { list ->
                    for (i in 0 until size) {
                        val hasItem = parcel.readInt()
                        val item = if (hasItem != 0) {
                            // The item reads its fields from this same parcel, so it must consume
                            // exactly what it wrote before the next marker or total.
                            BagModelBean.createFromParcel(parcel)
                        } else {
                            null
                        }
                        list.add(item)
                    }
                }
            } else {
                null
            }

            return BagListBean(
                data,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BagListBean?> {
            return arrayOfNulls(size)
        }
    }
}
