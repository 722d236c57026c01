/*
 * Holds an optional sign string and an optional timestamp and moves them through a Parcel, writing
 * sign and then timestamp and reading them back in that order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class VerificationBean(
    val sign: String?,
    val timestamp: Long?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<VerificationBean> {
        override fun createFromParcel(parcel: Parcel): VerificationBean {
            return VerificationBean(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<VerificationBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(sign)
            // A presence marker goes before the Long. For example, null writes only 0, while 42
            // writes 1 and then 42. The reader checks the marker before it reads a long.
            if (timestamp == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(timestamp)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
