/*
 * Receives a loaded bitmap for one ImageView and sets its scale type from the type code: 4 selects
 * MATRIX and any other code keeps the current one. A failed load shows the error shape with
 * CENTER_CROP, and later bitmaps with a code other than 4 keep that scale type.
 */
package app.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.common.BaseViewHolder2
import cn.evbevan.cookapp.R

class BitmapViewTarget(private val imageView: ImageView,private val type:Int) : BaseViewHolder2(imageView) {
    override fun setResource(resource: Any) {
        // The resource must be a Bitmap or the cast throws; the callers shown here load with
        // asBitmap.
        showBitmap(resource as Bitmap)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.shape_image_error4)
    }

    fun showBitmap(resource: Bitmap) {
        when (type) {
            4 -> {
                imageView.scaleType = ImageView.ScaleType.MATRIX
            }
            else->{
            }
        }
        imageView.setImageBitmap(resource)
    }
}
