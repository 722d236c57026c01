package io.reactivex.internal.operators.observable

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * The app's image loader; the screens call it so:
 * ImageLoader.load(context, url, imageView, placeholder, errorId, radius).
 */
object ImageLoader {

    /**
     * Loads url into imageView, showing placeholder while it loads and errorId when it fails
     * (either may be null for none); a radius above 0 crops the picture to the view and rounds
     * its corners by that many dp.
     */
    @JvmStatic
    fun load(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int? = null,
        errorId: Int? = null,
        radius: Int = 0
    ) {
        var request = Glide.with(context).load(url)
        if (placeholder != null) {
            request = request.placeholder(placeholder)
        }
        if (errorId != null) {
            request = request.error(errorId)
        }
        if (radius > 0) {
            val px = (context.resources.displayMetrics.density * radius + 0.5f).toInt()
            request = request.transform(CenterCrop(), RoundedCorners(px))
        }
        request.into(imageView)
    }

    /** load under the name the lists use, with the error picture named errorIcon. */
    @JvmStatic
    fun loadImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int? = null,
        errorIcon: Int? = null,
        radius: Int = 0
    ) = load(context, url, imageView, placeholder, errorIcon, radius)
}
