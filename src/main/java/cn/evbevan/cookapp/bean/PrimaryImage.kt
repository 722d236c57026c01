/*
 * Holds up to three optional UrlBean images and parcels them as three flag-prefixed slots in a
 * fixed order: large, original, thumbnail. Each slot is an int flag. A 1 is followed by the
 * UrlBean's own fields, and a 0 has nothing after it. createFromParcel consumes the flags in the
 * same order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class PrimaryImage(
    val large: UrlBean?,
    val original: UrlBean?,
    val thumbnail: UrlBean?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // If only thumbnail is set, the parcel holds 0, then 0, then 1 followed by the thumbnail's
        // fields.
        if (large != null) {
            parcel.writeInt(1)
            large.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (original != null) {
            parcel.writeInt(1)
            original.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (thumbnail != null) {
            parcel.writeInt(1)
            thumbnail.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrimaryImage> {
        override fun createFromParcel(parcel: Parcel): PrimaryImage {
            // The flag is read inline, so it must sit directly before the UrlBean data it guards.
            // A zero flag leaves the slot null without reading any further.
            val mLarge = if (parcel.readInt() != 0) {
                UrlBean.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val mOriginal = if (parcel.readInt() != 0) {
                UrlBean.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val mThumbnail = if (parcel.readInt() != 0) {
                UrlBean.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            return PrimaryImage(
                large = mLarge,
                original = mOriginal,
                thumbnail = mThumbnail
            )
        }

        override fun newArray(size: Int): Array<PrimaryImage?> {
            return arrayOfNulls(size)
        }

    }
}
