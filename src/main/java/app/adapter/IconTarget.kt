package app.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.common.BaseViewHolder2
import cn.evbevan.cookapp.R

/**
 * Shows a backpack item's bitmap in its square cell of the given size: the picture is scaled to
 * fill the width and cropped to the cell. A failed load shows the error shape.
 */
class IconTarget(private val imageView: ImageView, private val size: Int) : BaseViewHolder2(imageView) {

    override fun setResource(resource: Any?) {
        if (resource is Bitmap) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.minimumHeight = size
            imageView.maxHeight = size
            imageView.setImageBitmap(resource)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.shape_image_error4)
    }
}
