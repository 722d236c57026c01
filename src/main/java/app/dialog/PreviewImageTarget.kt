/*
 * Puts an image-load result into the owner dialog's ivImage: a success sets the Bitmap, and a
 * failure switches to centre-crop with an error drawable.
 */
package app.dialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import app.common.BaseViewHolder2

import cn.evbevan.cookapp.R

internal class PreviewImageTarget(private  val owner: PayDialogFragment2,view: ImageView) :
    BaseViewHolder2(view) {
    override fun setResource(resource: Any?) {
        // resource is cast to Bitmap, so any other result type throws ClassCastException.
        owner.binding!!.ivImage.setImageBitmap(resource as Bitmap)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        with(owner){
        binding!!.ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
        binding!!.ivImage.setImageResource(R.drawable.shape_image_error4)}
    }
}
