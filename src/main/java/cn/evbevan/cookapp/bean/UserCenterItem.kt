/*
 * Pairs a drawable resource ID with a label and makes the pair parcelable, with two factories that
 * build fixed five-entry lists of these pairs. Parceling writes the icon and then the name, and
 * CREATOR reads them back in that same order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable
import cn.evbevan.cookapp.R

data class UserCenterItem(
    val icon: Int,
    val name: String
) : Parcelable {

    companion object {
        /**
         * Each call builds a new list with five entries, and they come back in the order they are
         * added here.
         */
        fun getList(): List<UserCenterItem>{
            val list = mutableListOf<UserCenterItem>()
            list.add(UserCenterItem(R.drawable.icon_order_sign,"签到"))
            list.add(UserCenterItem(R.drawable.icon_order_coupon,"优惠券"))
            list.add(UserCenterItem(R.drawable.icon_order_notifi,"消息通知"))
            list.add(UserCenterItem(R.drawable.icon_order_adress,"地址管理"))
            list.add(UserCenterItem(R.drawable.icon_order_transfer,"我的转单"))
            return list
        }

        /**
         * Built the same way as getList, but from the order icons, again with five entries in add
         * order.
         */
        fun getOrderList(): List<UserCenterItem>{
            val list = mutableListOf<UserCenterItem>()
            list.add(UserCenterItem(R.drawable.icon_order_pay,"待支付"))
            list.add(UserCenterItem(R.drawable.icon_order_remain,"待付尾款"))
            list.add(UserCenterItem(R.drawable.icon_order_ship,"待发货"))
            list.add(UserCenterItem(R.drawable.icon_order_receipt,"待收货"))
            list.add(UserCenterItem(R.drawable.icon_order_done,"已完成"))
            return list
        }

        @JvmField
        val CREATOR = object: Parcelable.Creator<UserCenterItem>{
            override fun createFromParcel(source: Parcel): UserCenterItem {
                // This reads the int and then the string to match writeToParcel. The !! throws on
                // a null string, but writeToParcel only writes the non-null name.
                return UserCenterItem(source.readInt(),source.readString()!!)
            }

            override fun newArray(size: Int): Array<UserCenterItem?> {
                return arrayOfNulls(size)
            }

        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the parcel layout, so any reordering here must be mirrored in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(icon)
        dest.writeString(name)
    }

}
