/*
 * Moves a banner's title, image URL and target URL through an Android Parcel as three strings,
 * written and read in the same order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class BannerInfoBean(val title: String, val imageUrl: String, val targetUrl: String) :
    Parcelable {

    /**
     * Each read is asserted non-null with !!, so a parcel whose strings were not written by
     * writeToParcel in this order can throw here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeString(targetUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerInfoBean> {
        override fun createFromParcel(parcel: Parcel): BannerInfoBean {
            return BannerInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<BannerInfoBean?> {
            return arrayOfNulls(size)
        }
    }

}
