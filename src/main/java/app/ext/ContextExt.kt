package app.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide

fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * Loads the image at url into imageView with Glide; a null url clears the view to Glide's
 * fallback (nothing set).
 */
fun Context.loadImage(url: String?, imageView: ImageView) {
    Glide.with(this).load(url).into(imageView)
}
