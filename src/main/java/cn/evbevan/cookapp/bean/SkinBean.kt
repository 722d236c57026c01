/*
 * Holds a skin's gradient, background image, dark flag, main color, two string maps and a version,
 * and carries them through an Android Parcel. writeToParcel and createFromParcel must handle the
 * fields in the same order. Each map travels as a count followed by alternating keys and values,
 * and is rebuilt on read as an insertion-ordered LinkedHashMap.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

data class SkinBean(
    val androidGradient: String?,
    val backgroundImage: String?,
    val black: Boolean,
    val mainColor: String?,
    val params: Map<String, String>,
    val resources: Map<String, String>,
    val version: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(androidGradient)
        parcel.writeString(backgroundImage)
        // The Boolean travels as an int, 1 for true and 0 for false; the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (black) 1 else 0)
        parcel.writeString(mainColor)
        // The count tells the reader how many pairs follow, so a two-entry map writes 2, key1,
        // value1, key2, value2.
        parcel.writeInt(params.size)
        params.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeInt(resources.size)
        resources.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeInt(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SkinBean> {
        // Keys and values are stored exactly as read, without null checks
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): SkinBean {
            val androidGradient = parcel.readString()
            val backgroundImage = parcel.readString()
            val black = parcel.readInt() != 0
            val mainColor = parcel.readString()
            val paramsSize = parcel.readInt()
            // The map is sized from the written count; a count of zero gives an empty map, and the
            // loop body never runs.
            val params = LinkedHashMap<String?, String?>(paramsSize)
            for (i in 0 until paramsSize) {
                val key = parcel.readString()
                val value = parcel.readString()
                params[key] = value
            }
            val resourcesSize = parcel.readInt()
            val resources = LinkedHashMap<String?, String?>(resourcesSize)
            for (i in 0 until resourcesSize) {
                val key = parcel.readString()
                val value = parcel.readString()
                resources[key] = value
            }
            // The version was written last, so it can only be read after both maps are consumed,
            // or it would pick up a map entry instead.
            val version = parcel.readInt()
            return SkinBean(androidGradient, backgroundImage, black, mainColor, params as Map<String, String>, resources as Map<String, String>,version)
        }

        override fun newArray(size: Int): Array<SkinBean?> {
            return arrayOfNulls(size)
        }
    }
}
