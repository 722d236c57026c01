/*
 * Centres an inline drawable on the middle of the text rather than on its baseline. getSize
 * stretches the line's font metrics so the drawable fits around that middle, and draw moves the
 * canvas so the drawable's centre lands on it.
 */
package widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span whose drawable sits centred on the line's text instead of on its baseline. The
 * drawable must have its bounds set.
 */
class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontFm = paint.fontMetricsInt
            val fontHeight = fontFm.descent - fontFm.ascent
            val centerY = fontFm.ascent + fontHeight / 2
            // With ascent -40 and descent 10, fontHeight is 50 and centerY is -15, so a 60 px
            // drawable sets ascent -45 and descent 15.
            fm.ascent = centerY - rect.height() / 2
            fm.top = fm.ascent
            fm.descent = centerY + rect.height() / 2
            fm.bottom = fm.descent
        }
        // The width is the bounds' right edge, which equals the drawable's width only when its
        // left bound is 0.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        val fm = paint.fontMetricsInt
        // (descent + ascent) / 2 is the text's middle relative to the baseline y; subtracting half
        // the drawable's height gives its top. For example, y 100, ascent -40 and descent 10 give
        // a top of 55 for a 60 px drawable.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
