/*
 * Holds a list of delivery applications together with a total, and parcels them. The list is
 * written as a presence flag, its size, then a marker before each element followed by that
 * DeliveryApplyBean's own fields, and createFromParcel reads that same sequence back.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class DeliveryApplyListBean (
    val data: List<DeliveryApplyBean?>?,
    val total: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // A null list writes just 0, so the reader goes straight to total.
        data?.apply {
            writeInt(1)
            writeInt(size)
            // Each element is preceded by a presence marker
            forEach { bean ->
                if (bean == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    bean.writeToParcel(parcel, flags)
                }
            }
        } ?: writeInt(0)
        // total is written after the whole list, so it can only be read once every element has
        // been consumed.
        writeInt(total)
    }

    companion object CREATOR : Parcelable.Creator<DeliveryApplyListBean> {
        override fun createFromParcel(parcel: Parcel): DeliveryApplyListBean {
            return DeliveryApplyListBean(
                if (parcel.readInt() == 0) null else {
                    val count = parcel.readInt()
                    ArrayList<DeliveryApplyBean?>(count).apply {
                        repeat(count) {
                            // A nonzero marker hands the parcel to DeliveryApplyBean.CREATOR,
                            // which reads all of that bean's fields before the next marker.
                            add(if (parcel.readInt() == 0) null else DeliveryApplyBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DeliveryApplyListBean?> {
            return arrayOfNulls(size)
        }
    }
}
