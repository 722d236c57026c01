/*
 * Carries a list of payments, a prepare id, an optional seller and a total price through Android
 * parcels. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order:
 * the payment count, one flag-prefixed payment per entry, the id as a long, a flag-prefixed
 * seller, and then the price string.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class PreTradeBean(
    val payments: List<Payment>,
    val prepareId: Long,
    val sellerUser: UserInfo?,
    val totalPrice: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so the reader knows how many flag-and-payment pairs follow. An
        // empty list writes only 0.
        parcel.writeInt(payments.size)
        for (i in payments) {
            if (i != null) {
                parcel.writeInt(1)
                i.writeToParcel(parcel, flags)
            } else {
                parcel.writeInt(0)
            }
        }
        parcel.writeLong(prepareId)
        // A flag of 1 means the seller's own fields follow. A flag of 0 means nothing follows, and
        // the reader turns it back into null.
        if (sellerUser != null) {
            parcel.writeInt(1)
            sellerUser.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(totalPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreTradeBean> {
        override fun createFromParcel(parcel: Parcel): PreTradeBean {
            val mPPayments = parcel.readInt()
            // The list is sized to the stored count. For each entry, a nonzero flag reads a
            // Payment and a zero flag adds null, so stored flags 1 then 0 give a payment followed
            // by null.
            val mPayments = ArrayList<Payment?>(mPPayments)
            repeat(mPPayments) {
                val mTemp = parcel.readInt()
                mPayments.add(
                    if (mTemp != 0) {
                        Payment.CREATOR.createFromParcel((parcel))
                    } else {
                        null
                    }
                )
            }
            val mPrepareId = parcel.readLong()
            val mUserInfoTemp = parcel.readInt()
            val mUserInfo = if (mUserInfoTemp != 0) {
                UserInfo.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val mTotalPrice = parcel.readString()
            return PreTradeBean(
                payments = mPayments as List<Payment>,
                prepareId = mPrepareId,
                sellerUser = mUserInfo,
                totalPrice = mTotalPrice
            )
        }

        override fun newArray(size: Int): Array<PreTradeBean?> {
            return arrayOfNulls(size)
        }

    }
}
