/*
 * Lets a share's link, title, text and image travel in a Parcel: writeToParcel writes the four
 * strings and CREATOR rebuilds the bean through the Parcel constructor.
 */
package cn.evbevan.cookapp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * What a product or web page shares: the link, its title and text, and the image shown with it.
 */
data class ShareBean(
    val url: String?,
    val title: String?,
    val content: String?,
    val image: String?
) : Parcelable {

    /**
     * Parcel strings carry no names, so only reading url, title, content and image in
     * writeToParcel's order puts each value back in its field; a null written comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareBean> {
        override fun createFromParcel(parcel: Parcel): ShareBean {
            return ShareBean(parcel)
        }

        override fun newArray(size: Int): Array<ShareBean?> {
            return arrayOfNulls(size)
        }
    }
}
