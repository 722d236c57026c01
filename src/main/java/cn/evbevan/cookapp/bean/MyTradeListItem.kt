/*
 * Carries one trade record between Android components by flattening it into a Parcel and
 * rebuilding it. writeToParcel writes every field in a fixed order, and the nested Creator's
 * createFromParcel reads them back in exactly that order. The static CREATOR field exposes the
 * Creator to the framework. Nullable nested objects and the nullable Boolean are preceded by an
 * int presence flag, while nullable strings rely on Parcel's own null handling.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class MyTradeListItem(
    val id: Long,
    val futuresOrderId: Long,
    val expiredAt: Long,
    val closedAt: Long,
    val createdAt: Long,
    val paidAt: Long,
    val tradeNo: String?,
    val alipayTradeNo: String?,
    val orderPreview: OrderListItem?,
    val sellerUser: UserInfo?,
    val buyerUser: UserInfo?,
    val price: String?,
    val changePrice: String?,
    val changeIncrease: Boolean?,
    var favorite: Boolean,
    val saleStartedAt: Long,
    val futuresStatus: Int,
    val orderStatus: Int,
    val disableType: Int,
    val secondRemaining: Long,
    val disableReason: String?,
    val paymentId: String?,
    val serviceFee: String?,
    val serviceRate: String?,
    val totalPaid: String?,
    val sellerReceived: String?,
    val closeReason: String?

):Parcelable{
    /**
     * Reads must follow the write sequence field by field; a field added or moved in only one of
     * the two methods makes every later read pick up the wrong bytes.
     */
    class Creator : Parcelable.Creator<MyTradeListItem> {
        /**
         * A flag of 0 yields null without reading the nested object, which matches the write side
         * skipping it.
         */
        override fun createFromParcel(parcel: Parcel): MyTradeListItem= MyTradeListItem(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else OrderListItem.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else UserInfo.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else UserInfo.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
        )
        /**
         * Slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<MyTradeListItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyTradeListItem> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(futuresOrderId)
        parcel.writeLong(expiredAt)
        parcel.writeLong(closedAt)
        parcel.writeLong(createdAt)
        parcel.writeLong(paidAt)
        parcel.writeString(tradeNo)
        parcel.writeString(alipayTradeNo)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        parcel.writeInt(if (orderPreview == null) 0 else 1)
        // The nested object writes its fields inline right after its flag, and createFromParcel
        // reads them at that same point.
        orderPreview?.writeToParcel(parcel, flags)
        parcel.writeInt(if (sellerUser == null) 0 else 1)
        sellerUser?.writeToParcel(parcel, flags)
        parcel.writeInt(if (buyerUser == null) 0 else 1)
        buyerUser?.writeToParcel(parcel, flags)
        parcel.writeString(price)
        parcel.writeString(changePrice)
        parcel.writeInt(if (changeIncrease == null) 0 else 1)
        // For example, false writes 1 then 0 and reads back as false, while null writes only 0 and
        // no second int is read.
        changeIncrease?.let { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(if (favorite) 1 else 0)
        parcel.writeLong(saleStartedAt)
        parcel.writeInt(futuresStatus)
        parcel.writeInt(orderStatus)
        parcel.writeInt(disableType)
        parcel.writeLong(secondRemaining)
        parcel.writeString(disableReason)
        parcel.writeString(paymentId)
        parcel.writeString(serviceFee)
        parcel.writeString(serviceRate)
        parcel.writeString(totalPaid)
        parcel.writeString(sellerReceived)
        parcel.writeString(closeReason)
    }

    /**
     * Returns 0 because no special contents such as file descriptors are written.
     */
    override fun describeContents(): Int = 0
}
