package app.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.common.BaseViewHolder2
import cn.evbevan.cookapp.R

/**
 * Shows a product's bitmap in a shipment row (mode 0) or a SKU row (mode 1); a failed load shows
 * the error shape, cropped to the view.
 */
class ProductImageTarget(private val imageView: ImageView, private val mode: Int) : BaseViewHolder2(imageView) {

    override fun setResource(resource: Any?) {
        if (resource is Bitmap) {
            imageView.setImageBitmap(resource)
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(R.drawable.shape_image_error4)
    }
}
