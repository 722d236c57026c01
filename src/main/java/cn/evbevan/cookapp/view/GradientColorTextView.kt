/*
 * Text view whose glyphs are painted with a linear gradient from (0,0) to (width, lineHeight),
 * going from a start color to an end color. Both colors come from styleable attributes and default
 * to white.
 */
package cn.evbevan.cookapp.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.evbevan.cookapp.R

class GradientColorTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    private var startColor: Int = Color.WHITE
    private var endColor: Int = Color.WHITE

    init {
        val config =
            context.obtainStyledAttributes(attrs, R.styleable.GradientColorTextView)
        // Raw styleable indices are used: index 1 is the start color and index 0 is the end color.
        startColor = config.getColor(1, Color.WHITE)
        endColor = config.getColor(0, Color.WHITE)
        config.recycle()
        // Width is still 0 here, so this first gradient only runs vertically. onLayout rebuilds it
        // once the bounds change.
        applyGradient()
    }

    private fun applyGradient() {
        val gradient = LinearGradient(
            0f, 0f, width.toFloat(), lineHeight.toFloat(), startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            applyGradient()
        }
    }
}
