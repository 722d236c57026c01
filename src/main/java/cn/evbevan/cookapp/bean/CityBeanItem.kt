/*
 * Describes a city node with optional nested children, and parcels the whole tree recursively.
 * writeToParcel writes the children block first and then the four strings and the showGroup flag,
 * and the Parcel constructor reads them back in that order through readChildren. Two items with
 * the same name count as equal even if their children, code or flags differ.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class CityBeanItem(
    val children: List<CityBeanItem>? = null,
    val code: String = "",
    val group: String = "",
    val name: String = "",
    val pinyin: String = "",
    var showGroup: Boolean = false
) : Parcelable {

    /**
     * Declared outside the constructor, so it is neither written to the parcel nor compared. After
     * a parcel round trip it is always false.
     */
    var mIsSelect: Boolean = false

    /**
     * readChildren must run first because the children block comes first in the layout.
     */
    constructor(parcel: Parcel) : this(
        readChildren(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Layout: presence flag, size, then a presence flag before each item
        val items: List<CityBeanItem?>? = children
        if (items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(items.size)
            for (item in items) {
                if (item == null) {
                    parcel.writeInt(0)
                    continue
                }
                parcel.writeInt(1)
                // Each child writes its own children the same way, so the whole subtree is
                // flattened depth-first into the parcel.
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(code)
        parcel.writeString(group)
        parcel.writeString(name)
        parcel.writeString(pinyin)
        parcel.writeInt(if (showGroup) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 复写equals，仅比较name字段
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is CityBeanItem) {
            return false
        }
        return name == other.name
    }

    /**
     * 复写hashCode,仅根据name生成
     */
    override fun hashCode(): Int {
        // Hashes only the name, which keeps hash-based sets and maps consistent with equals.
        return name.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<CityBeanItem> {
        override fun createFromParcel(parcel: Parcel): CityBeanItem {
            return CityBeanItem(parcel)
        }

        override fun newArray(size: Int): Array<CityBeanItem?> {
            return arrayOfNulls(size)
        }

        // Reads the layout written by writeToParcel; absent items become null
        @Suppress("UNCHECKED_CAST")
        private fun readChildren(parcel: Parcel): List<CityBeanItem>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val size = parcel.readInt()
            val list = ArrayList<CityBeanItem?>(size)
            repeat(size) {
                list.add(if (parcel.readInt() == 0) null else createFromParcel(parcel))
            }
            return list as List<CityBeanItem>
        }
    }
}
