/*
 * Image view that clips its drawing to a rounded rectangle whose four corner radii come from
 * styleable attributes or setRadius. onLayout caches the view's size. onDraw builds the clip path
 * from that size and the radii before the image draws, and if the radii do not fit, the image
 * draws unclipped.
 */
package cn.evbevan.cookapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.evbevan.cookapp.R
import kotlin.math.max

class RadiusImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs, 0) {

    private var viewWidth = 0f
    private var viewHeight = 0f
    private val clipPath = Path()

    var cornerRadius = 0
    var topLeftRadius = 0
    var topRightRadius = 0
    var bottomRightRadius = 0
    var bottomLeftRadius = 0

    init {
        val config = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageView)
        cornerRadius =
            config.getDimensionPixelOffset(2, 0)
        topLeftRadius =
            config.getDimensionPixelOffset(1, 0)
        topRightRadius =
            config.getDimensionPixelOffset(4, 0)
        bottomRightRadius =
            config.getDimensionPixelOffset(3, 0)
        bottomLeftRadius =
            config.getDimensionPixelOffset(0, 0)
        // A corner left at 0 takes cornerRadius, so cornerRadius 8 and top-left 16 give 16, 8, 8,
        // 8. An explicit 0 cannot override a non-zero cornerRadius.
        if (topLeftRadius == 0) topLeftRadius = cornerRadius
        if (topRightRadius == 0) topRightRadius = cornerRadius
        if (bottomRightRadius == 0) bottomRightRadius = cornerRadius
        if (bottomLeftRadius == 0) bottomLeftRadius = cornerRadius
        config.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val leftRadius = max(topLeftRadius, bottomLeftRadius)
        val rightRadius = max(topRightRadius, bottomRightRadius)
        val topRadius = max(topLeftRadius, topRightRadius)
        val bottomRadius = max(bottomLeftRadius, bottomRightRadius)
        // The larger radius on each side must fit. For example, width 100 with left 60 and right
        // 50 skips clipping. Width allows equality, but height does not.
        if (viewWidth >= (leftRadius + rightRadius)
            && viewHeight > topRadius + bottomRadius) {
            clipPath.reset()
            // Each corner is a quadratic curve controlled by the corner point, which comes close
            // to a circular arc without matching it exactly.
            clipPath.moveTo(topLeftRadius.toFloat(), 0f)
            clipPath.lineTo(viewWidth - topRightRadius, 0f)
            clipPath.quadTo(viewWidth, 0f, viewWidth, topRightRadius.toFloat())
            clipPath.lineTo(viewWidth, viewHeight - bottomRightRadius)
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight)
            clipPath.lineTo(bottomLeftRadius.toFloat(), viewHeight)
            clipPath.quadTo(0f, viewHeight, 0f, viewHeight - bottomLeftRadius)
            clipPath.lineTo(0f, topLeftRadius.toFloat())
            clipPath.quadTo(0f, 0f, topLeftRadius.toFloat(), 0f)
            canvas.clipPath(clipPath)
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
    }

    /**
     * This leaves cornerRadius unchanged. Setting the radius properties directly does not trigger
     * a redraw.
     */
    fun setRadius(radius: Int) {
        topLeftRadius = radius
        topRightRadius = radius
        bottomLeftRadius = radius
        bottomRightRadius = radius
        invalidate()
    }

}
