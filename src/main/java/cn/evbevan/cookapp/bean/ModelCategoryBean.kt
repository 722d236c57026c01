/*
 * Passes a category's type and name as a Parcelable: writeToParcel puts the int before the string,
 * and CREATOR must read them back in that same order.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

data class ModelCategoryBean(
        val type: Int,
        val name: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(type)
            writeString(name)
        }
    }

    companion object CREATOR : Parcelable.Creator<ModelCategoryBean> {
        override fun createFromParcel(parcel: Parcel): ModelCategoryBean {
            with(parcel) {
                return ModelCategoryBean(
                        readInt(), readString()!!)
            }
        }

        override fun newArray(size: Int): Array<ModelCategoryBean?> = arrayOfNulls(size)
    }
}
