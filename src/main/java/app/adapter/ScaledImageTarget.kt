/*
 * Shows a loaded bitmap in an ImageView scaled to a fixed width with its aspect ratio kept, and an
 * error shape when loading fails.
 */
package app.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import cn.evbevan.cookapp.R

import app.common.BaseViewHolder2

class ScaledImageTarget(
    private val imageView: ImageView,
    private val targetWidth: Int
) : BaseViewHolder2(imageView) {

    override fun setResource(resource: Any?) {
        resource as Bitmap
        // A 200-wide bitmap with targetWidth 400 gives scale 2.0, so a height of 300 becomes 600.
        val scale = targetWidth.toFloat() / resource.width
        val targetHeight = (resource.height * scale).toInt()
        val scaled = Bitmap.createScaledBitmap(resource, targetWidth, targetHeight, true)
        val cropped = Bitmap.createBitmap(scaled, 0, 0, targetWidth, scaled.height)
        imageView.setImageBitmap(cropped)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.setImageResource(R.drawable.shape_image_error4)
    }
}
