/*
 * Parcels a nullable list of ModelPreviewData together with a total and a version. writeToParcel
 * writes the list as int flags and a size, and CREATOR reads that same layout back, handing each
 * element to ModelPreviewData's own writer and creator.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class ModelPreviewBean(
        val data: List<ModelPreviewData>?,
        val total: Int,
        val version: Long): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            if (data == null)
                writeInt(0)
            else {
                // presence flag, size, then a null flag before each element
                writeInt(1)
                // For two elements the ints are 1, then 2, then 1 before each element's fields,
                // and total and version follow.
                writeInt(data.size)
                for (element in data) {
                    if (element == null)
                        writeInt(0)
                    else {
                        writeInt(1)
                        element.writeToParcel(out, flags)
                    }
                }
            }
            writeInt(total)
            writeLong(version)
        }
    }

    companion object CREATOR : Parcelable.Creator<ModelPreviewBean> {
        override fun createFromParcel(parcel: Parcel): ModelPreviewBean {
            with(parcel) {
                return ModelPreviewBean(
                        if (readInt() == 0) null else {
                            val size = readInt()
                            val list = ArrayList<ModelPreviewData?>(size)
                            for (i in 0 until size)
                                list.add(if (readInt() == 0) null else ModelPreviewData.CREATOR.createFromParcel(this))
                            list as List<ModelPreviewData>
                        },
                        readInt(), readLong())
            }
        }

        override fun newArray(size: Int): Array<ModelPreviewBean?> = arrayOfNulls(size)
    }
}
