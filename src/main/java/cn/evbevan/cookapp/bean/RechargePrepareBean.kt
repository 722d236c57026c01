/*
 * Wraps a single order string so it can travel through a Parcel; the Parcel constructor reads back
 * the one string that writeToParcel writes.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class RechargePrepareBean(val orderString: String): Parcelable {
    /**
     * The string is asserted non-null, so a parcel holding null throws.
     */
    constructor(source: Parcel) : this(
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderString)
    }

    class Creator : Parcelable.Creator<RechargePrepareBean> {
        override fun createFromParcel(source: Parcel): RechargePrepareBean = RechargePrepareBean(source)
        override fun newArray(size: Int): Array<RechargePrepareBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RechargePrepareBean> = Creator()
    }
}
