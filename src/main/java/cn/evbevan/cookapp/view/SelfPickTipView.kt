/*
 * Shows a fixed two-line pickup tip that ends in a tappable info icon. The init block inflates the
 * layout and sets the background. It then builds a SpannableStringBuilder from the tip plus one
 * trailing space, puts the icon span and a click span on that space, and gives the result to the
 * activitySelfSecond TextView.
 */
package cn.evbevan.cookapp.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewTextBinding
import androidx.core.content.ContextCompat
import app.callback.AgreementClickSpan
import cn.evbevan.cookapp.R
import widget.CenteredImageSpan

class SelfPickTipView(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    init {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_self_pick, this, true)
        ViewTextBinding.bind(rootView)
        this.setBackgroundResource(R.drawable.shape_bg_self)
        val contentTip = "等待备货完成\n获取提货码"
        val textView = rootView.findViewById<TextView>(R.id.activitySelfSecond)!!
        val contentBuilder = SpannableStringBuilder(contentTip)
        val drawable = ContextCompat.getDrawable(context, R.drawable.icon_explain_tip)
        // The image span draws the drawable within its bounds, so the bounds are set to its
        // intrinsic size first.
        if (drawable != null) drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val drawableSpan: CenteredImageSpan? = drawable?.let { CenteredImageSpan(it) }
        // Trailing placeholder character that carries the icon and the click span
        contentBuilder.append(" ")
        // If the icon cannot be loaded, the space stays plain but still gets the click span below.
        drawableSpan?.let {
            contentBuilder.setSpan(
                drawableSpan,
                contentBuilder.length - 1,
                contentBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val clickSpan: ClickableSpan = AgreementClickSpan(this, 1)
        contentBuilder.setSpan(
            clickSpan, contentBuilder.length - 1, contentBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.text = contentBuilder
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
