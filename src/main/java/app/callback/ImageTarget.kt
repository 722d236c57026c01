/*
 * Image-load target that puts a loaded bitmap, or an error drawable on failure, into a view owned
 * by one of four hosts. Each constructor records a type code and the host. onLoadFailed,
 * setResource and applyBitmap all switch on that code and cast the host back to reach its binding.
 * setResource hands the bitmap to applyBitmap. For the order detail and order info hosts,
 * applyBitmap first scales it to an 86dp width.
 */
package app.callback

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.binding.ConstraintRadiusImageBinding
import app.binding.OrderDetailBinding
import app.binding.CountInputView as OrderInfoBinding
import app.delivery.OrderInfoFragment
import app.dialog.PointsExchangeDialog
import app.common.BaseViewHolder2 as BaseImageTarget
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.view.RadiusImageView
import cn.evbevan.cookapp.view.TrendOrderView

class ImageTarget : BaseImageTarget {

    /**
     * Set by the constructor used: 0 order detail activity, 1 points dialog, 2 order info
     * fragment, 3 trend view; target is cast by this code.
     */
    val type: Int
    val target: Any

    /**
     * view!! throws NullPointerException on a null view before the superclass gets it; every
     * constructor does the same.
     */
    constructor(target: OrderDetailActivity, view: ImageView?) : super(view!!) {
        type = 0
        this.target = target
    }

    constructor(target: PointsExchangeDialog, view: RadiusImageView?) : super(view!!) {
        type = 1
        this.target = target
    }

    constructor(target: OrderInfoFragment, view: ImageView?) : super(view!!) {
        type = 2
        this.target = target
    }

    constructor(target: TrendOrderView, view: ImageView?) : super(view!!) {
        type = 3
        this.target = target
    }

    /**
     * Every type shows shape_image_error4, and errorDrawable is ignored; types 1 and 3 also switch
     * to CENTER_CROP.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        when (type) {
            0 -> {
                ((target as OrderDetailActivity).binding as OrderDetailBinding).orderImage.setImageResource(R.drawable.shape_image_error4)
            }
            1 -> {
                ((target as PointsExchangeDialog).binding!! as ConstraintRadiusImageBinding).radiusImageView.apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageResource(R.drawable.shape_image_error4)
                }
            }
            2 -> {
                ((target as OrderInfoFragment).binding as OrderInfoBinding).previewImage.setImageResource(R.drawable.shape_image_error4)
            }
            else -> {
                (target as TrendOrderView).binding.trendImage.apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageResource(R.drawable.shape_image_error4)
                }
            }
        }
    }

    /**
     * Every branch does the same cast, so a resource that is not a Bitmap throws
     * ClassCastException.
     */
    override fun setResource(resource: Any?) {
        when (type) {
            0 -> applyBitmap(resource as Bitmap)
            1 -> applyBitmap(resource as Bitmap)
            2 -> applyBitmap(resource as Bitmap)
            else -> applyBitmap(resource as Bitmap)
        }
    }

    fun applyBitmap(it: Bitmap) {
        when (type) {
            0 -> {
                (target as OrderDetailActivity).run {
                    val view = (binding as OrderDetailBinding).orderImage
                    // scale to 86dp wide, keeping the aspect ratio
                    val size = ((86 * resources.displayMetrics.density) + 0.5f).toInt()
                    // Example: at density 3.0, size is (258 + 0.5).toInt() = 258; a 1000x600
                    // bitmap gets scaleFactor 0.258 and height (600 * 0.258).toInt() = 154.
                    val scaleFactor: Float = size.toFloat() / it.width
                    val scaledBitmap: Bitmap = Bitmap.createScaledBitmap(it, size, (it.height * scaleFactor).toInt(), true)
                    val croppedBitmap: Bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, size, scaledBitmap.height)
                    view.setImageBitmap(croppedBitmap)
                }
            }
            // Types 1 and 3 set the bitmap without scaling.
            1 -> ((target as PointsExchangeDialog).binding!! as ConstraintRadiusImageBinding).radiusImageView.setImageBitmap(it)
            2 -> {
                (target as OrderInfoFragment).run {
                    val view = (binding as OrderInfoBinding).previewImage
                    // scale to 86dp wide, keeping the aspect ratio
                    val size = ((86 * requireActivity().resources.displayMetrics.density) + 0.5f).toInt()
                    // Same as type 0, but density comes from requireActivity(), which throws
                    // IllegalStateException if the fragment is detached.
                    val scaleFactor: Float = size.toFloat() / it.width
                    val scaledBitmap: Bitmap = Bitmap.createScaledBitmap(it, size, (it.height * scaleFactor).toInt(), true)
                    val croppedBitmap: Bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, size, scaledBitmap.height)
                    view.setImageBitmap(croppedBitmap)
                }
            }
            else -> (target as TrendOrderView).binding.trendImage.setImageBitmap(it)
        }
    }

}
