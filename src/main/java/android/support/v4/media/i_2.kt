/*
 * Rebuilds parcelled objects of many unrelated types through one creator. typeIndex, fixed at
 * construction, picks both the constructor used in createFromParcel and the element type of the
 * array from newArray. Both methods must map an index to the same type so that arrays can hold
 * what createFromParcel returns. Any index outside 0 to 28, negative ones included, falls through
 * to ParcelValue in both methods.
 */
package android.support.v4.media

import android.media.MediaDescription
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.os.ResultReceiver
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.widget.q0_2
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableByte
import androidx.databinding.ObservableChar
import androidx.databinding.ObservableDouble
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableLong
import androidx.databinding.ObservableParcelable
import androidx.databinding.ObservableShort
import androidx.recyclerview.widget.u1_2
import androidx.versionedparcelable.ParcelImpl
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.badge.BadgeState
import parceldata.ParcelRecord
import parcelstate.ParcelState
import parcelvalue.ParcelValue
import savedstate.SavedStateRecord

/**
 * Parcelable creator shared by several types; [typeIndex] picks the type.
 */
class i_2(@JvmField val typeIndex: Int) : Parcelable.Creator<Any> {
    /**
     * Branches that read values directly must read them in the order they were written. Branches
     * marked !! throw on a null parcel, while the others pass the parcel on unchecked.
     */
    override fun createFromParcel(parcel: Parcel?): Any {
        return when (typeIndex) {
            0 -> MediaBrowserCompat.MediaItem(parcel)
            // Reads a platform MediaDescription first and then converts it, so the parcel must
            // hold the platform's layout.
            1 -> MediaDescriptionCompat.fromMediaDescription(
                MediaDescription.CREATOR.createFromParcel(
                    parcel
                )
            )
            2 -> MediaMetadataCompat(parcel)
            // Reads an int and then a float, so the writer must use the same order.
            3 -> RatingCompat(parcel!!.readInt(), parcel.readFloat())
            4 -> MediaSessionCompat.QueueItem(parcel)
            5 -> MediaSessionCompat.ResultReceiverWrapper(parcel)
            // Passes a null class loader, unlike index 21, which uses this class's loader.
            6 -> MediaSessionCompat.Token(parcel!!.readParcelable<Parcelable?>(null))
            7 -> ParcelableVolumeInfo(parcel)
            8 -> PlaybackStateCompat(parcel)
            9 -> ResultReceiver(parcel)
            10 -> ActivityResult(parcel)
            11 -> IntentSenderRequest(parcel!!)
            12 -> q0_2(parcel)
            13 -> SavedStateRecord(parcel)
            // A boolean travels as an int, and only 1 reads as true; any other value, such as 2,
            // gives false.
            14 -> ObservableBoolean(parcel!!.readInt() == 1)
            15 -> ObservableByte(parcel!!.readByte())
            // Chars here and shorts in index 22 also travel as ints and are narrowed on read; for
            // example, 65601 narrows to the char with code 65.
            16 -> ObservableChar(parcel!!.readInt().toChar())
            17 -> ObservableDouble(parcel!!.readDouble())
            18 -> ObservableFloat(parcel!!.readFloat())
            19 -> ObservableInt(parcel!!.readInt())
            20 -> ObservableLong(parcel!!.readLong())
            // Uses this creator's class loader to find the class of the nested Parcelable.
            21 -> ObservableParcelable<Parcelable?>(
                parcel!!.readParcelable<Parcelable?>(
                    i_2::class.java.classLoader
                )
            )
            22 -> ObservableShort(parcel!!.readInt().toShort())
            23 -> u1_2(parcel)
            24 -> ParcelImpl(parcel!!)
            25 -> ParcelRecord(parcel)
            26 -> FlexboxLayout.LayoutParams(parcel)
            27 -> ParcelState(parcel)
            28 -> BadgeState.State(parcel)
            else -> ParcelValue(parcel)
        }
    }

    /**
     * The cast succeeds at run time because on the JVM every typed object array is also an Object
     * array.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (typeIndex) {
            // Each index must name the same type as its createFromParcel branch; for example, 3
            // gives RatingCompat in both.
            0 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
            1 -> arrayOfNulls<MediaDescriptionCompat>(size)
            2 -> arrayOfNulls<MediaMetadataCompat>(size)
            3 -> arrayOfNulls<RatingCompat>(size)
            4 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size)
            5 -> arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper>(size)
            6 -> arrayOfNulls<MediaSessionCompat.Token>(size)
            7 -> arrayOfNulls<ParcelableVolumeInfo>(size)
            8 -> arrayOfNulls<PlaybackStateCompat>(size)
            9 -> arrayOfNulls<ResultReceiver>(size)
            10 -> arrayOfNulls<ActivityResult>(size)
            11 -> arrayOfNulls<IntentSenderRequest>(size)
            12 -> arrayOfNulls<q0_2>(size)
            13 -> arrayOfNulls<SavedStateRecord>(size)
            14 -> arrayOfNulls<ObservableBoolean>(size)
            15 -> arrayOfNulls<ObservableByte>(size)
            16 -> arrayOfNulls<ObservableChar>(size)
            17 -> arrayOfNulls<ObservableDouble>(size)
            18 -> arrayOfNulls<ObservableFloat>(size)
            19 -> arrayOfNulls<ObservableInt>(size)
            20 -> arrayOfNulls<ObservableLong>(size)
            21 -> arrayOfNulls<ObservableParcelable<*>>(size)
            22 -> arrayOfNulls<ObservableShort>(size)
            23 -> arrayOfNulls<u1_2>(size)
            24 -> arrayOfNulls<ParcelImpl>(size)
            25 -> arrayOfNulls<ParcelRecord>(size)
            26 -> arrayOfNulls<FlexboxLayout.LayoutParams>(size)
            27 -> arrayOfNulls<ParcelState>(size)
            28 -> arrayOfNulls<BadgeState.State>(size)
            else -> arrayOfNulls<ParcelValue>(size)
        } as Array<Any?>
    }
}
