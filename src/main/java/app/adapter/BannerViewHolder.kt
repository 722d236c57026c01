/*
 * Holds a row's banner_image ImageView, found once when the holder is built; the non-null
 * assertion throws if the view has no such id.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import cn.evbevan.cookapp.R

class BannerViewHolder(view: View) : ViewHolder(view) {
    val bannerImage: ImageView = view.findViewById<ImageView>(R.id.banner_image)!!

}
