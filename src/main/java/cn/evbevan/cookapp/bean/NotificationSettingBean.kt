/*
 * Holds seven mutable on/off notification switches and passes them through an Android Parcel as
 * seven ints. Every slot has the same type, so reordering fields in only one of writeToParcel and
 * createFromParcel would still read back without error but would silently swap settings.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class NotificationSettingBean(var enableAnnounce: Boolean,
                                   var enableBannerNotice: Boolean,
                                   var enableDeliveryNotice: Boolean,
                                   var enableNewProductNotice: Boolean,
                                   var enableNotice: Boolean,
                                   var enablePayNotice: Boolean,
                                   var enableRewardNotice: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationSettingBean> = object : Parcelable.Creator<NotificationSettingBean> {
            override fun createFromParcel(parcel: Parcel) = NotificationSettingBean(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0)

            override fun newArray(size: Int) = kotlin.arrayOfNulls<NotificationSettingBean?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(enableAnnounce) 1 else 0)
        parcel.writeInt(if(enableBannerNotice) 1 else 0)
        parcel.writeInt(if(enableDeliveryNotice) 1 else 0)
        parcel.writeInt(if(enableNewProductNotice) 1 else 0)
        parcel.writeInt(if(enableNotice) 1 else 0)
        parcel.writeInt(if(enablePayNotice) 1 else 0)
        parcel.writeInt(if(enableRewardNotice) 1 else 0)
    }
}
