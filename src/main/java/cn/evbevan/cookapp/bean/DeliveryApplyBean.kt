/*
 * Holds one delivery application and flattens it into an Android Parcel, while CREATOR rebuilds it
 * by reading the fields back in exactly the order writeToParcel wrote them. Each nullable value is
 * preceded by an int flag, 0 for null and 1 for present, and nested SkuInfoBean values use that
 * class's own writeToParcel and CREATOR. A change on either side must be mirrored on the other, or
 * every later field is misread.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class DeliveryApplyBean(
    var canceled: Boolean?,
    val createdAt: Long,
    val enableCancel: Boolean?,
    val id: Long,
    val selfPickUp: Boolean,
    val targetSku: SkuInfoBean?,
    val skuList: List<SkuInfoBean?>?,
    val skuCount: Int,
    val backpackCount: Int,
    val type: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // A null Boolean takes one int (0), while a present one takes two, so false is written as
        // 1, 0 and true as 1, 1.
        canceled.let { if (it != null) { writeInt(1); writeInt(if (it == true) 1
        else 0) } else writeInt(0) }
        writeLong(createdAt)
        enableCancel.let { if (it != null) { writeInt(1); writeInt(if (it == true) 1
        else 0) } else writeInt(0) }
        writeLong(id)
        writeInt(if (selfPickUp) 1 else 0)
        targetSku?.apply {
            writeInt(1)
            // Inside apply, targetSku is the receiver, so this call runs the SKU's own
            // writeToParcel and not this bean's.
            writeToParcel(parcel, flags)
        } ?: writeInt(0)
        skuList?.apply {
            writeInt(1)
            // The size goes before the elements so the reader knows how many to loop over; for
            // example, [a, null] is written as 1, 2, 1, a's fields, 0.
            writeInt(size)
            // Each element is preceded by a presence marker
            forEach { sku ->
                if (sku == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    sku.writeToParcel(parcel, flags)
                }
            }
        } ?: writeInt(0)
        // These three plain ints come last and are read back last, in this same order.
        writeInt(skuCount)
        writeInt(backpackCount)
        writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<DeliveryApplyBean> {
        override fun createFromParcel(parcel: Parcel): DeliveryApplyBean {
            return DeliveryApplyBean(
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readLong(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt().let { if (it == 0) null else SkuInfoBean.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else {
                    // The count is read only after the list's presence flag was nonzero, which
                    // matches the writer's order.
                    val count = parcel.readInt()
                    ArrayList<SkuInfoBean?>(count).apply {
                        repeat(count) {
                            // Each element first reads its own marker, and only a nonzero marker
                            // consumes SkuInfoBean fields.
                            add(if (parcel.readInt() == 0) null else SkuInfoBean.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DeliveryApplyBean?> {
            return arrayOfNulls(size)
        }
    }
}
