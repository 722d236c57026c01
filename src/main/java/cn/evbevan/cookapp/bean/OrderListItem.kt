/*
 * Defines an order record that Android can pass between components as a Parcelable. writeToParcel
 * flattens every constructor field into a Parcel in one fixed order, and CREATOR.createFromParcel
 * rebuilds an instance by reading the same sequence back through the constructor's positional
 * arguments. The two methods share no state beyond that ordering, so adding, removing or
 * reordering a field means changing both in step. Otherwise every later value is read from the
 * wrong position.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 订单数据
 */
data class OrderListItem(
    val address: Address?,
    /**创建时间*/
    val createdAt: Long,
    val delivery: Delivery?,
    val headPrice: PriceInfoBean?,
    val id: Long,
    val itemPreview: ItemPreview?,
    val note: String?,
    val pickUpCode: String?,
    val pickUpStore: PickUpStore?,
    val pickUpTime: Long?,
    val productCouponReduce: String?,
    /**商品数量*/
    val quantity: Int,
    var secondRemaining: Long?,
    val expiredAt: Long?,
    /**是否自提*/
    val selfPickUp: Boolean,
    val priceOpened: Boolean,
    var status: Int,
    var closeOrderStatus: Int,
    val tailPrice: PriceInfoBean?,
    val totalPrice: PriceInfoBean?,
    val tradeNo: String?,
    val closeReason: String?,
    val closeType: Int,
    val infoMissing: Boolean?,
    val discount: Boolean,
    val maxPrice: String?,
    val minPrice: String?,
    val serviceRate: String?,
    val serviceFeeRule: String?,
    val sourceFuturesTradeNo: String?,
    val targetFuturesTradeNo: String?,
    val futuresPaidTime: Long,
    val futuresPayMethod: String?,
    val futuresTimeIn: Long?,
    val futuresTimeOut: Long?

):Parcelable{

    /**
     * Selection flag kept outside the constructor. It is never written to the parcel, so a rebuilt
     * copy always starts unselected. It also plays no part in the data class's equals, hashCode or
     * copy.
     */
    var mIsSelect = false

    companion object {
        /**
         * Exposes CREATOR as a static Java field rather than a companion property, which is the
         * form the Android Parcelable mechanism looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OrderListItem> = object : Parcelable.Creator<OrderListItem> {

            // Each constructor argument is read in the exact order writeToParcel wrote it. A
            // nullable object or Long is preceded by an int flag, where 0 yields null and anything
            // else reads the value. For example, a flag of 1 followed by a long gives pickUpTime
            // that long. Nested beans are rebuilt through their own CREATOR, consuming exactly
            // what their writeToParcel produced.
            override fun createFromParcel(parcel: Parcel): OrderListItem = OrderListItem(
                if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else Delivery.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else PriceInfoBean.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else ItemPreview.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PickUpStore.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else PriceInfoBean.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else PriceInfoBean.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
            )

            // Supplies an array of nulls of the requested size for the framework to fill when
            // unparceling arrays.
            override fun newArray(size: Int): Array<OrderListItem?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0, meaning no file descriptors or other special objects are flagged in the parcel
     * contents.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the fields in constructor order so createFromParcel can read them back positionally.
     * Nullable Strings go straight to writeString, which stores null itself. Other nullable values
     * get an explicit presence flag first.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes a 0 flag for a missing address, or a 1 flag followed by the address's own fields.
        // This is the pattern used for every nullable nested bean below.
        if (address == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.address.writeToParcel(parcel, flags)
        }
        parcel.writeLong(createdAt)
        if (delivery == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.delivery.writeToParcel(parcel, flags)
        }
        if (headPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.headPrice.writeToParcel(parcel, flags)
        }
        parcel.writeLong(id)
        if (itemPreview == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.itemPreview.writeToParcel(parcel, flags)
        }
        parcel.writeString(note)
        parcel.writeString(pickUpCode)
        if (pickUpStore == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.pickUpStore.writeToParcel(parcel, flags)
        }
        // Nullable Long fields use the same 0/1 flag before the long, so a null never has to be
        // encoded as a sentinel number.
        if (pickUpTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(pickUpTime)
        }
        parcel.writeString(productCouponReduce)
        parcel.writeInt(quantity)
        if (secondRemaining == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The `!!` is needed because secondRemaining is a mutable property, so Kotlin cannot
            // smart-cast it after the null check the way it does for the val fields.
            parcel.writeLong(secondRemaining!!)
        }
        if (expiredAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(expiredAt)
        }
        // Booleans are stored as ints, 1 for true and 0 for false. The reader treats any non-zero
        // value as true.
        parcel.writeInt(if (selfPickUp) 1 else 0)
        parcel.writeInt(if (priceOpened) 1 else 0)
        parcel.writeInt(status)
        parcel.writeInt(closeOrderStatus)
        if (tailPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.tailPrice.writeToParcel(parcel, flags)
        }
        if (totalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.totalPrice.writeToParcel(parcel, flags)
        }
        parcel.writeString(tradeNo)
        parcel.writeString(closeReason)
        parcel.writeInt(closeType)
        // This nullable Boolean takes two ints: a presence flag, then 1 or 0 for the value. That
        // lets null, false and true all survive the round trip.
        if (infoMissing == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (infoMissing) 1 else 0)
        }
        parcel.writeInt(if (discount) 1 else 0)
        parcel.writeString(maxPrice)
        parcel.writeString(minPrice)
        parcel.writeString(serviceRate)
        parcel.writeString(serviceFeeRule)
        parcel.writeString(sourceFuturesTradeNo)
        parcel.writeString(targetFuturesTradeNo)
        // futuresPaidTime is non-null, so it is written with no presence flag. The reader likewise
        // reads it directly.
        parcel.writeLong(futuresPaidTime)
        parcel.writeString(futuresPayMethod)
        // The two trailing nullable Longs are the last items in the parcel. Anything appended
        // after them must also be read after them in createFromParcel.
        if (futuresTimeIn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(futuresTimeIn)
        }
        if (futuresTimeOut == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(futuresTimeOut)
        }
    }

}
