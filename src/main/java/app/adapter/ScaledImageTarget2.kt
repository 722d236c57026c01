/*
 * Scales a loaded Bitmap to targetWidth while keeping its aspect ratio, shows it in the wrapped
 * ImageView, shows an error drawable on failure, and clears the view through Glide using the
 * MultiTypeAdapter2's context.
 */
package app.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.common.BaseViewHolder2
import cn.evbevan.cookapp.R
import com.bumptech.glide.Glide

class ScaledImageTarget2(
    private val imageView: ImageView,
    private val targetWidth: Int,
    private val callback: MultiTypeAdapter2,
) :
    BaseViewHolder2(imageView) {


    override fun setResource(resource: Any?) {
        resource as Bitmap
        // 计算缩放比例
        val scale = targetWidth.toFloat() / resource.width.toFloat()
        val scaledBitmap = Bitmap
            .createScaledBitmap(
                resource,
                targetWidth,
                (resource.height * scale).toInt(), true)
        val resultBitmap =
            Bitmap.createBitmap(
                scaledBitmap,
                0,
                0,
                targetWidth,
                scaledBitmap.height)
        imageView.setImageBitmap(resultBitmap)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.setImageResource(R.drawable.shape_image_error4)
    }

    override fun clear() {
        // 实现清除资源的方法
        Glide.with(callback.context).clear(imageView)
    }
}
