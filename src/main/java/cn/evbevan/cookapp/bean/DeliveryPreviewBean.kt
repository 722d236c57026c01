/*
 * Holds the address id, bp ids, delivery coupon, pick-up store, pick-up flag and SKU list, and
 * flattens them into an Android Parcel. Each nullable value is preceded by an int flag: 0 for
 * null, 1 for present.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class DeliveryPreviewBean(

    var addressId: Int? = null,    // 收货地址ID

    var bpIds: List<Int?>? = null,    // bp ids

    var selectedDeliveryCouponId: Long? = null,    // 配送优惠券

    var pickUpStoreId: Int? = null,    // 自提网点

    var selfPickUp: Boolean = false,    // 是否自提

    var skuInfo: Boolean = true,       // 是否返回商品详情

    var skuList: List<SkuBean>? = null    // 商品列表

) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. Any mismatch shifts every later
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        // 列表格式：数量，然后每项一个非空标记加值
        parcel.readInt().let { if (it != 0) { val size = parcel.readInt(); ArrayList<Int?>(size).apply { repeat(size) { add(parcel.readInt().let { flag -> if (flag != 0) parcel.readInt() else null }) } } } else null },
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt().let { if (it != 0) parcel.createTypedArrayList(SkuBean.CREATOR) else null }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        addressId.let { if (it == null) dest.writeInt(0) else {dest.writeInt(1);dest.writeInt(it)} }

        // The list is written as a presence flag, the size, then a flag and value per element. For
        // example, bpIds of [3, null] becomes 1, 2, 1, 3, 0.
        bpIds.let { if (it == null) dest.writeInt(0) else {dest.writeInt(1);dest.writeInt(it.size);it.forEach { id -> if (id == null) dest.writeInt(0) else {dest.writeInt(1);dest.writeInt(id)} }} }

        selectedDeliveryCouponId.let { if (it == null) dest.writeInt(0) else {dest.writeInt(1);dest.writeLong(it)} }

        pickUpStoreId.let { if (it == null) dest.writeInt(0) else {dest.writeInt(1);dest.writeInt(it)} }

        // Booleans travel as ints and are restored with != 0.
        dest.writeInt(if (selfPickUp) 1 else 0)

        dest.writeInt(if (skuInfo) 1 else 0)

        // The 1 written before each SKU matches the per-item non-null marker that
        // createTypedArrayList reads before calling SkuBean.CREATOR.
        skuList.let {if (it == null) dest.writeInt(0) else {dest.writeInt(1);dest.writeInt(it.size);it.forEach { sku -> dest.writeInt(1);sku.writeToParcel(dest, flags) }}}
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliveryPreviewBean> {
        override fun createFromParcel(parcel: Parcel): DeliveryPreviewBean {
            return DeliveryPreviewBean(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryPreviewBean?> {
            return arrayOfNulls(size)
        }
    }

}
