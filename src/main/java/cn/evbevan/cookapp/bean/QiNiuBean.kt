/*
 * Holds a set of upload credentials and target settings (token, expiry, temporary secret id and
 * key, session token, bucket, region, key, host, authorization) so they can be passed inside a
 * Parcel. writeToParcel writes each field in constructor order, and the nested Creator reads them
 * back in that same order, so the two sequences must be changed together.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class QiNiuBean(var token: String?,
                     var expireTime: Long,
                     var isResend: Boolean = false,
                     var mid: String = "",
                     var tmpSecretId: String = "",
                     var tmpSecretKey: String = "",
                     var sessionToken: String = "",
                     var startTime: Long,
                     var bucket: String,
                     var region: String,
                     var key: String,
                     var host: String,
                     var authorization: String): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(token)
            writeLong(expireTime)
            // Parcel has no boolean write here, so the flag is stored as 1 or 0 and any nonzero
            // value reads back as true.
            writeInt(if (isResend) 1 else 0)
            writeString(mid)
            writeString(tmpSecretId)
            writeString(tmpSecretKey)
            writeString(sessionToken)
            writeLong(startTime)
            writeString(bucket)
            writeString(region)
            writeString(key)
            writeString(host)
            writeString(authorization)
        }
    }

    class Creator : Parcelable.Creator<QiNiuBean> {
        override fun createFromParcel(parcel: Parcel): QiNiuBean {
            return parcel.run {
                // Reads must match the write order exactly; token is the only field allowed to
                // come back null, and every other string is asserted with !!, so a null there
                // throws NullPointerException.
                QiNiuBean(readString(), readLong(), readInt() != 0,
                        readString()!!, readString()!!,
                        readString()!!, readString()!!,
                        readLong(), readString()!!,
                        readString()!!, readString()!!,
                        readString()!!, readString()!!)
            }
        }

        override fun newArray(size: Int): Array<QiNiuBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QiNiuBean> = Creator()
    }
}
