/*
 * Carries one delivery order's details between Android components by flattening it into a Parcel
 * and rebuilding it. writeToParcel emits the fields in a fixed sequence, and
 * Creator.createFromParcel reads them back in exactly that sequence, so any field change must be
 * made in both places. Booleans travel as 0/1 ints. Every nullable non-string value and every
 * nested object is preceded by an int flag, 0 for absent and 1 for present. Nested PickUpStore,
 * SkuInfoBean and AddressItem values write themselves inline and are rebuilt through their own
 * CREATOR.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class DeliveryDetailBean(
        val backpackCount: Int,
        val skuCount: Int,
        val canceled: Boolean,
        val createdAt: Long,
        val deliverIncluded: Boolean?,
        val deliveryFeeFinal: String?,
        val deliveryFeeOrigin: String?,
        val deliveryCouponReduce: String?,
        val enableCancel: Boolean,
        val type: Int,
        val id: Long,
        val note: String,
        val paidAt: Long,
        val canceledAt: Long?,
        val paymentId: String,
        val selfPickUp: Boolean,
        val pickUpStore: PickUpStore? = null,
        val skuList: List<SkuInfoBean?>? = null,
        val itemList: List<SkuInfoBean?>? = null,
        val address: AddressItem? = null,
        val tradeNo: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(backpackCount)
        parcel.writeInt(skuCount)
        parcel.writeInt(if (canceled) 1 else 0)
        parcel.writeLong(createdAt)
        // A nullable Boolean takes up to two ints, a presence flag and then the value. For
        // example, false writes 1 then 0, while null writes only 0.
        if (deliverIncluded == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (deliverIncluded) 1 else 0)
        }
        // writeString accepts null, so these optional fee strings need no separate presence flag.
        parcel.writeString(deliveryFeeFinal)
        parcel.writeString(deliveryFeeOrigin)
        parcel.writeString(deliveryCouponReduce)
        parcel.writeInt(if (enableCancel) 1 else 0)
        parcel.writeInt(type)
        parcel.writeLong(id)
        parcel.writeString(note)
        parcel.writeLong(paidAt)
        if (canceledAt == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(canceledAt)
        }
        parcel.writeString(paymentId)
        parcel.writeInt(if (selfPickUp) 1 else 0)
        if (pickUpStore == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The nested store's fields follow the flag directly, so the reader must consume them
            // with PickUpStore.CREATOR before reading selfPickUp's successor fields.
            pickUpStore.writeToParcel(parcel, flags)
        }
        // Each list is written as a presence flag, its size, and then a flag plus the element for
        // each entry. For example, a list [a, null] writes 1, 2, 1, a's fields, 0.
        if (skuList == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(skuList.size)
            for (it in skuList) {
                if (it == null) parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        if (itemList == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(itemList.size)
            for (it in itemList) {
                if (it == null) parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        if (address == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            address.writeToParcel(parcel, flags)
        }
        parcel.writeString(tradeNo)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<DeliveryDetailBean> {
        override fun createFromParcel(parcel: Parcel): DeliveryDetailBean {
            val backpackCount = parcel.readInt()
            val skuCount = parcel.readInt()
            val canceled = parcel.readInt() != 0
            val createdAt = parcel.readLong()
            // The second readInt runs only when the flag is nonzero. This mirrors the write side,
            // where null wrote a single int.
            val deliverIncluded = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val deliveryFeeFinal = parcel.readString()
            val deliveryFeeOrigin = parcel.readString()
            val deliveryCouponReduce = parcel.readString()
            val enableCancel = parcel.readInt() != 0
            val type = parcel.readInt()
            val id = parcel.readLong()
            // note, paymentId and tradeNo are non-null properties, so !! throws if the parcel
            // holds a null string at these positions.
            val note = parcel.readString()!!
            val paidAt = parcel.readLong()
            val canceledAt = if (parcel.readInt() == 0) null else parcel.readLong()
            val paymentId = parcel.readString()!!
            val selfPickUp = parcel.readInt() != 0
            val pickUpStore = if (parcel.readInt() == 0) null else PickUpStore.CREATOR.createFromParcel(parcel)
            val skuList = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                // The list is presized from the stored count, and entries are appended in written
                // order with null entries kept. This preserves the list's positions.
                ArrayList<SkuInfoBean?>(size).apply {
                    repeat(size) {
                        add(if (parcel.readInt() == 0) null else SkuInfoBean.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val itemList = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<SkuInfoBean?>(size).apply {
                    repeat(size) {
                        add(if (parcel.readInt() == 0) null else SkuInfoBean.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            val address = if (parcel.readInt() == 0) null else AddressItem.CREATOR.createFromParcel(parcel)
            val tradeNo = parcel.readString()!!
            return DeliveryDetailBean(backpackCount, skuCount, canceled, createdAt, deliverIncluded, deliveryFeeFinal, deliveryFeeOrigin, deliveryCouponReduce, enableCancel, type, id, note, paidAt, canceledAt, paymentId, selfPickUp, pickUpStore, skuList, itemList, address, tradeNo)
        }

        /**
         * The framework uses this to allocate typed arrays. Slots start as null.
         */
        override fun newArray(size: Int): Array<DeliveryDetailBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryDetailBean> = Creator()
    }
}
