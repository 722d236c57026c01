package app.common

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.launcher.ARouter
import app.config.Analytics
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Pattern

/**
 * Shared helpers: the one-second click guard used by the list listeners, dp conversion, rounded
 * gradient backgrounds, agreement link texts, money and phone formats.
 */
object CommonUtils {

    /** Time of the last click let through by the guard, in epoch milliseconds. */
    @JvmField
    var lastClickTime: Long = 0L

    /** Set when a click is let through; cleared one second later on the main thread. */
    @JvmField
    var clickLocked: Boolean = false

    /** The same lock as [clickLocked]. */
    @JvmStatic
    var isLocked: Boolean
        get() = clickLocked
        set(value) {
            clickLocked = value
        }

    /**
     * True when a click comes less than a second after the last one let through, or while the lock
     * is still set. A click let through records its time and locks clicks for one second.
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= 1000L && !clickLocked) {
            lastClickTime = now
            clickLocked = true
            Handler(Looper.getMainLooper()).postDelayed({ clickLocked = false }, 1000L)
            return false
        }
        return true
    }

    /** True when this click is to be ignored; the same check as [isFastClick]. */
    @JvmStatic
    val canClickIgnore: Boolean
        get() = isFastClick()

    /** Runs action unless the click is a repeat within one second. */
    @JvmStatic
    fun noWinkleAction(action: () -> Unit) {
        if (!isFastClick()) {
            action()
        }
    }

    /** dp to pixels, rounded to the nearest pixel. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dpToPx(context, dp)

    /**
     * A rounded rectangle filled with a top-left to bottom-right gradient of colors, with a stroke
     * of strokeWidth pixels in the first colour.
     */
    @JvmStatic
    fun createRoundedShape(colors: IntArray, radius: Number, strokeWidth: Int): GradientDrawable =
        GradientDrawable(GradientDrawable.Orientation.TL_BR, colors).apply {
            cornerRadius = radius.toFloat()
            if (colors.isNotEmpty()) {
                setStroke(strokeWidth, colors[0])
            }
        }

    /**
     * prefix + first + "和" + second, where first opens the user agreement and second the privacy
     * policy (the URLs from the agreement config, or the built-in pages), both in linkColor.
     */
    @JvmStatic
    fun buildAgreementText(
        context: Context,
        first: String,
        prefix: String,
        second: String,
        @ColorRes linkColor: Int
    ): CharSequence {
        val color = ContextCompat.getColor(context, linkColor)
        val builder = SpannableStringBuilder(prefix)
        val firstStart = builder.length
        builder.append(first)
        builder.setSpan(
            WebLinkSpan(context.getString(R.string.setting_agreement_user), color, true),
            firstStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append("和")
        val secondStart = builder.length
        builder.append(second)
        builder.setSpan(
            WebLinkSpan(context.getString(R.string.setting_agreement_privacy), color, false),
            secondStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    /**
     * Shows format filled with link (for example "我已阅读并同意%s" and "《转单协议》") in
     * textView; the link part, which follows part, opens url in the web page.
     */
    @JvmStatic
    fun setClickableText(context: Context, part: String, link: String, format: String, url: String, textView: TextView) {
        val text = String.format(format, link)
        val builder = SpannableStringBuilder(text)
        val start = text.indexOf(link, part.length).let { if (it < 0) text.indexOf(link) else it }
        if (start >= 0) {
            builder.setSpan(UrlLinkSpan(link, url), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.highlightColor = ContextCompat.getColor(context, R.color.transparent)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = builder
    }

    @JvmStatic
    fun setAgreementText(context: Context, part: String, link: String, format: String, url: String, textView: TextView) =
        setClickableText(context, part, link, format, url, textView)

    /** An amount with two decimals, for example "12" gives "12.00"; null or blank gives "0.00". */
    @JvmStatic
    fun monCent(amount: Any?): String {
        val value = amount?.toString()?.trim()
        if (value.isNullOrEmpty()) return "0.00"
        return try {
            BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString()
        } catch (e: NumberFormatException) {
            value
        }
    }

    private val PHONE = Pattern.compile("^1[3-9]\\d{9}$")

    /** A mainland mobile number: 11 digits starting with 1 and then 3 to 9. */
    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = !TextUtils.isEmpty(phone) && PHONE.matcher(phone!!.trim()).matches()

    /** The backpack items as the adapter's item list. */
    @JvmStatic
    fun handleBagList(list: List<*>?): MutableList<Any?> = list?.toMutableList() ?: mutableListOf()

    /** The wallet records as the adapter's item list. */
    @JvmStatic
    fun handleWithdrawList(list: List<*>?): MutableList<Any?> = list?.toMutableList() ?: mutableListOf()

    /** The products as the adapter's item list. */
    @JvmStatic
    fun handleProductList2(list: List<*>?): MutableList<Any?> = list?.toMutableList() ?: mutableListOf()

    /** Opens url in the app's web page, titled with title. */
    private class UrlLinkSpan(private val title: String, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            ARouter.getInstance().build("/main/web")
                .withString("title", title)
                .withString("url", url)
                .greenChannel()
                .navigation(widget.context)
        }
    }

    /** Opens the user agreement (userAgreement) or the privacy policy, drawn in color without underline. */
    private class WebLinkSpan(private val title: String, private val color: Int, private val userAgreement: Boolean) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            val info = Analytics.getAgreementInfo()
            val url = if (userAgreement) {
                info?.userAgreementUrl ?: "https://service.example/api/config/agreement/userAgreement.html"
            } else {
                info?.privacyPolicyUrl ?: "https://service.example/api/config/agreement/privacy.html"
            }
            ARouter.getInstance().build("/main/web")
                .withString("title", title)
                .withString("url", url)
                .greenChannel()
                .navigation(widget.context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }
}

/** dp to pixels, rounded to the nearest pixel. */
fun Context.dpToPx(dp: Float): Int = CommonUtils.dpToPx(this, dp)

/** A rounded gradient background from these colours; see [CommonUtils.createRoundedShape]. */
fun IntArray.createRoundedShape(radius: Number, strokeWidth: Int): GradientDrawable =
    CommonUtils.createRoundedShape(this, radius, strokeWidth)
