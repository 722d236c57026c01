/*
 * Builds a privacy-consent screen entirely in code, sizing every view from the display metrics
 * read in onCreate, and adds it to the R.id.main frame of privacy_activity. createContentLayout
 * assembles a scrolling column of text and two link texts above a bottom row of agree and disagree
 * buttons made by createChoiceButton. Agreeing stores true under agreedKey in the prefsName
 * preferences and starts MainActivity in a cleared task, while disagreeing finishes the activity.
 * Tapping a link stacks a web dialog from createWebDialog over the page and keeps it in
 * dialogLayout until its confirm button removes it and clears the field, so only one dialog exists
 * at a time.
 */
package cn.evbevan.cookapp

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

class PrivacyActivity : AppCompatActivity() {
    /**
     * Screen size in pixels, read in onCreate; both stay 0 until then, so layouts must be built
     * after onCreate has read the metrics.
     */
    var screenHeight: Int = 0
    var screenWidth: Int = 0

    /**
     * Web dialog currently on screen, or null; dismissDialog resets it to null so the next link
     * tap builds a dialog for that link's URL.
     */
    var dialogLayout: FrameLayout? = null

    private var prefs: SharedPreferences? = null

    val logTag = "【PrivacyActivity】"
    val designWidth: Double = 375.0
    /**
     * Starts equal to designWidth, so dp returns its argument unchanged until onCreate replaces it
     * with the screen's horizontal dpi.
     */
    var dpi: Double = designWidth

    /**
     * Set in onCreate to widthPixels / xdpi, the screen width in inches; multiplying by it cancels
     * xdpi, so dp(v) * density equals v * widthPixels / 375, e.g. dp(36) * density = 103.68,
     * truncated to 103 px on a 1080-px-wide screen.
     */
    var density: Double = 1.0

    /**
     * agreePrivacy writes true under this key in the prefsName file.
     */
    val agreedKey: String = "agreed_privacy"
    val prefsName: String = "cook_app"

    /**
     * CLEAR_TASK together with NEW_TASK removes every activity of the task, this one included,
     * before MainActivity starts, so Back cannot return to the consent screen.
     */
    val intentFlags: Int = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    fun setPrefs(prefs: SharedPreferences?) {
        this.prefs = prefs
    }

    fun getSpacing(): Int {
        return spacing
    }

    fun getLeftMargin(): Int {
        return leftMargin
    }

    /**
     * Opens the prefsName file in private mode on every call instead of returning the prefs field.
     */
    fun getPrefs(): SharedPreferences? {
        return getSharedPreferences(prefsName, MODE_PRIVATE)
    }

    /**
     * Scales a length given on a 375-wide design by xdpi / 375, e.g. with xdpi 420, dp(10) is
     * 11.2; callers multiply by density for pixels or use the result directly as a text size.
     */
    fun dp(value: Double): Double {
        return (value * dpi / designWidth)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val resources = resources
        // Every size built below derives from these metrics, so they must be read before
        // createContentLayout runs.
        val xdpi = resources.displayMetrics.xdpi
        dpi = xdpi.toDouble()
        val widthPixels = resources.displayMetrics.widthPixels
        // Int divided by Float yields a Float, so nothing is truncated: 1080 / 420f is about
        // 2.571.
        density = (widthPixels / xdpi).toDouble()
        screenHeight = resources.displayMetrics.heightPixels
        screenWidth = resources.displayMetrics.widthPixels


        // The generated layout goes into R.id.main; web dialogs are later added to the same frame,
        // on top of it.
        setContentView(R.layout.privacy_activity)
        findViewById<FrameLayout>(R.id.main)!!.let {
            val view = createContentLayout()
            it.addView(view)
        }
    }

    /**
     * Blank view whose height is in raw pixels, not scaled by dp; used for the 30-px gap under the
     * title.
     */
    fun createSpacer(height: Int): View {
        val view = View(this)
        val params = ViewGroup.LayoutParams(0, height)
        view.layoutParams = params
        return view
    }

    /**
     * Both are initialised while the object is constructed, before onCreate sets dpi and density,
     * so dp returns its input and density is 1.0: leftMargin is 15 px and spacing 10 px on every
     * screen.
     */
    private val leftMargin: Int = (dp(15.0) * density).toInt()
    private val spacing: Int = (dp(10.0) * density).toInt()

    /**
     * Stacks three children in a FrameLayout: a light grey block width+4 by 40 design units, a
     * coloured block width by 36 shifted 2 units right and down so a 2-unit grey border shows on
     * every side, and a centred bold label over a block the size of the border. type 1 gives red
     * with 同意, any other type dark with 不同意, unless label is non-empty; callers attach the click
     * handler to the returned frame.
     */
    fun createChoiceButton(type: Int, width: Double = 88.0, label: String = ""): View {
        val width_translate = width + 4
        val sp = 14.0
        val borderW = 40.0 // 边框
        val borderColor = "#EEEEEE" // 边框色
        val padding = 2.0
        val height = 36.0
        val backgroundColor = if (type == 1) { // 背景色
            "#F71E42"
        } else {
            "#222222"
        }
        val buttonText = label.ifEmpty {
            if (type == 1) {
                "同意"
            } else {
                "不同意"
            }
        }

        val layout = FrameLayout(this)

        val borderView = View(this)
        // On a 1080-px-wide screen the default width gives 92 * 1080 / 375 = 264 px for the border
        // and 253 px for the coloured block.
        borderView.layoutParams = ViewGroup.LayoutParams(
            (dp(width_translate) * density).toInt(),
            (dp(borderW) * density).toInt()
        )
        borderView.setBackgroundColor(Color.parseColor(borderColor)) // 边框色

        val agreeView = View(this)
        agreeView.layoutParams = ViewGroup.LayoutParams(
            (dp(width)* density).toInt(),
            (dp(height)* density).toInt()
        )
        agreeView.setBackgroundColor(Color.parseColor(backgroundColor))
        agreeView.translationX = (dp(padding) * density).toFloat()
        agreeView.translationY = (dp(padding) * density).toFloat()

        val labelView = AppCompatTextView(this)
        labelView.setTextColor(Color.parseColor("#CCCCCC"))
        // Text size uses dp without density, so it scales with xdpi only.
        labelView.textSize = dp(sp).toFloat()
        labelView.setTypeface(null, Typeface.BOLD)
        labelView.text = buttonText

        val textLayoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        labelView.layoutParams = textLayoutParams

        val agreeLayout = RelativeLayout(this)
        val layoutParams2 = RelativeLayout.LayoutParams(-2, -2)
        layoutParams2.width = (dp(width_translate) * density).toInt()
        layoutParams2.height = (dp(borderW) * density).toInt()
        agreeLayout.setLayoutParams(layoutParams2)
        agreeLayout.addView(labelView)

        // Side margins of 5% of the screen width put 10% of the width between the two buttons in a
        // row, and in the web dialog the left margin adds to the translationX set there.
        val parentLayoutParams = FrameLayout.LayoutParams(-2, -2).apply {
            setMargins(
                (screenWidth * 0.05).toInt(), // 左边距为屏幕宽度的5%
                0, // 上边距为0
                (screenWidth * 0.05).toInt(), // 右边距为屏幕宽度的5%
                0 // 下边距为0
            )
        }
        layout.layoutParams = parentLayoutParams
        layout.addView(borderView)
        layout.addView(agreeView)
        layout.addView(agreeLayout)
        return layout
    }

    /**
     * Red text with a generated id, indented by leftMargin; the params carry only that margin.
     */
    fun createLinkView(text: String): AppCompatTextView {
        // 创建 TextView
        val textView = AppCompatTextView(this).apply {
            id = View.generateViewId()
            setTextColor(Color.parseColor("#F71E42"))
            textSize = dp(13.0).toFloat()  // 字体大小
            this.text = text
        }

        // 设置布局参数
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(leftMargin, 0, 0, 0)
        }

        // 应用布局参数
        textView.layoutParams = layoutParams

        return textView
    }

    fun createBodyText(text: String): AppCompatTextView {
        val textView = AppCompatTextView(this).apply {
           setTextColor(Color.parseColor("#CCCCCC"))
            textSize = dp(13.0).toFloat()
            this.text = text
        }
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Width is fixed at 92% of the screen and the text shifted right by 4%, leaving equal
            // 4% gaps: 993 px wide, moved 43 px on a 1080-px screen.
            width = (screenWidth * 0.92).toInt()
        }
        textView.apply {
            translationX = (screenWidth * 0.04).toFloat()
            layoutParams = params
        }
        return textView
    }


    /**
     * Root RelativeLayout holding a button bar pinned to the bottom centre and a ScrollView over
     * the space above it, whose column shows title, 30-px spacer, first paragraph, privacy-policy
     * link, connector text, service-agreement link and second paragraph in that order.
     */
    @SuppressLint("SetTextI18n")
    fun createContentLayout(): RelativeLayout {
        val contentLayout = RelativeLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val title = AppCompatTextView(this).apply {
            id = View.generateViewId()
            setTypeface(null, Typeface.BOLD)
            // 设置文本颜色
            setTextColor(Color.WHITE)
            // 设置字体大小
            textSize = dp(19.0).toFloat()  // 字体大小
            // 设置标题文字
            text = "个人信息保护指引"
            // 设置文本对齐方式
            textAlignment = View.TEXT_ALIGNMENT_CENTER  // 居中对齐
            // 设置布局参数
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)  // 水平居中
                width = screenWidth  // 宽度设置为屏幕宽度
            }
        }

        /*---------------*/

        val paragraph1 =
            createBodyText("感谢您信任并使用聚乐部落！\n我们十分重视您的个人信息和隐私保护。\n为了更好的保障您的个人权益，请您仔细阅读")

        val rep = createLinkView("《俱乐部落服务协议》")
        val mid = createBodyText("以及")
        val sep = createLinkView("《俱乐部落隐私政策》")

        // rep opens the service agreement and sep the privacy policy; in the scroll column sep is
        // added first.
        rep.setOnClickListener{
            showServiceContract()
        }
        sep.setOnClickListener{
            showPrivacyPolicy()
        }

        val paragraph2 =createBodyText("我们将在上述协议中向您重点说明下述内容：\n" +
                "1.本产品收集使用您个人信总的基本情况；\n" +
                "2.本产品调用您设备权限的情况；\n" +
                "3.您使用本产品时享有的权利及应当遵守的义务；\n" +
                "4.我们将采用哪些技术保护您的个人信息；\n" +
                "5.您如何行使您的合法权益等内容。\n" +
                "在您同意App隐私政策后，我们将进行集成SDK的初始化工作，会收集您的android id Mac地址、 WiFi-SSID、Ip地址、运营商信息和进程列表，以保障App正常数据统计和安全风控。")

        /*---------------*/

        val buttonLayout = RelativeLayout(this).apply {
            // The ScrollView's ABOVE rule refers to this id, so it must exist before that rule is
            // built.
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            }
        }.also { contentLayout.addView(it) }
        val buttonContainer =
            LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
                    // Space of 6% of the screen height below the buttons, about 140 px on a
                    // 2340-px screen.
                    val bottomMargin = (screenHeight * 0.06).toInt()
                    setMargins(0, 0, 0, bottomMargin)
                }
            }

        // Agree is added to the row first, so it sits to the left of disagree.
        val agreeButton = createChoiceButton(1)
        val disagreeButton = createChoiceButton(0)

        agreeButton.setOnClickListener {
            agreePrivacy()// agree view onclick
        }
        disagreeButton.setOnClickListener {
            exitApp()// disagree view onclick
        }

        buttonContainer.addView(agreeButton)
        buttonContainer.addView(disagreeButton)
        buttonLayout.addView(buttonContainer)

        val scrollView = ScrollView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // Keeps the scrolling text from running under the button bar.
                addRule(RelativeLayout.ABOVE, buttonLayout.id)
            }
        }

        contentLayout.addView(scrollView)

        val scrollContent = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL

            addView(title)
            addView(createSpacer(30))
            addView(paragraph1)
            addView(sep)
            addView(mid)
            addView(rep)
            addView(paragraph2)
        }
        scrollView.addView(scrollContent)

        return contentLayout
    }


    /**
     * Saves the flag with apply, which writes asynchronously, then starts MainActivity; this
     * activity is not finished directly but removed with the cleared task.
     */
    fun agreePrivacy() {
        val editor = getPrefs()?.edit()
        // getPrefs is called again only to log whether it returned null; in that case the ?. calls
        // skip the write.
        Log.i(logTag, "handleClickAgree: sp是Null ? ${getPrefs() == null}")
        editor?.putBoolean(agreedKey, true)
        editor?.apply()
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = intentFlags
        }
        startActivity(intent)
    }

    /**
     * Does nothing when no dialog is shown; otherwise removes it from R.id.main and drops the
     * reference.
     */
    fun dismissDialog() {
        dialogLayout?.let {
            findViewById<FrameLayout>(R.id.main)!!.removeView(it)
            // 关闭后重新创建，以便打开另一份协议
            dialogLayout = null
        }
    }

    fun exitApp() {
        // Writes no preference, so the agreement flag stays unset.
        finish()
    }

    fun showServiceContract() {
        // Returns while a dialog is attached, since adding a view that already has a parent
        // throws; repeated taps cannot stack dialogs.
        if (dialogLayout?.parent != null) return
        val contentLayout = findViewById<FrameLayout>(R.id.main)!!
        // Builds the dialog only when none is kept; after dismissDialog it is null, so each
        // opening loads this URL anew.
        if (dialogLayout == null) {
            dialogLayout = createWebDialog("https://www.company.example/service_contract")
        }
        // Added last to the frame, the dialog draws over the consent page.
        contentLayout.addView(dialogLayout)
    }

    fun showPrivacyPolicy() {
        // Same guards as showServiceContract, with the privacy-policy URL.
        if (dialogLayout?.parent != null) return
        val contentLayout = findViewById<FrameLayout>(R.id.main)!!
        if (dialogLayout == null) {
            dialogLayout = createWebDialog("https://www.company.example/privacy")
        }
        contentLayout.addView(dialogLayout)
    }

    
    /**
     * Children are added in drawing order, each over the earlier ones: dim overlay, red panel,
     * white panel, dark backing, WebView, confirm button.
     */
    fun createWebDialog(link: String): FrameLayout {
        val alert_dialog_layout = FrameLayout(this)
        val layout_params = FrameLayout.LayoutParams(-1, -1)
        alert_dialog_layout.layoutParams = layout_params

        // -> background
        val top_overlay_view = View(this)
        val top_overlay_view_params = ViewGroup.LayoutParams(
            screenWidth,
            screenHeight
        )
        // 80% opaque black over the whole screen dims the consent page behind the dialog.
        top_overlay_view.setBackgroundColor(Color.parseColor("#CC000000"))
        top_overlay_view.layoutParams = top_overlay_view_params
        alert_dialog_layout.addView(top_overlay_view)

        val STEP = 2.0
        // Panel is 86% of the screen width and 80% of its height, offset 7% of the width from the
        // left, which centres it, and 10% of the width from the top: 928 x 1872 px at (75.6, 108)
        // on 1080 x 2340.
        val scale_layout_width = (screenWidth * 0.86).toInt()
        val scale_layout_height = (screenHeight * (160.0 / 200)).toInt()

        val top_scale_shadow = View(this)
        val top_scale_shadow_params = ViewGroup.LayoutParams(
            scale_layout_width,
            scale_layout_height
        )
        top_scale_shadow.setBackgroundColor(Color.parseColor("#F71E42"))
        top_scale_shadow.layoutParams = top_scale_shadow_params
        top_scale_shadow.translationX = (screenWidth * 0.07).toFloat()
        top_scale_shadow.translationY = (screenWidth * 0.1).toFloat()
        alert_dialog_layout.addView(top_scale_shadow)

        val top_scale_layout = View(this)
        val top_scale_layout_params = ViewGroup.LayoutParams(
            scale_layout_width,
            scale_layout_height
        )
        top_scale_layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        top_scale_layout.layoutParams = top_scale_layout_params
        // The white panel sits STEP design units up and left of the red one, so a red edge shows
        // at its right and bottom; STEP is 5 px on a 1080-px screen.
        top_scale_layout.translationX = (screenWidth * 0.07 - (dp(STEP) * density).toInt()).toFloat()
        top_scale_layout.translationY = (screenWidth * 0.1 - (dp(STEP) * density).toInt()).toFloat()
        alert_dialog_layout.addView(top_scale_layout)

        // SPACING is 5 design units, 14 px on a 1080-px screen.
        val SPACING = (dp(5.0) * density).toInt()
        val cancel_button = createChoiceButton(1, width = 160.0, label = "确定")
        val cancel_button_height = (dp(40.0) * density).toInt()

        var BUTTON_AREA_TOP_PADDING = (dp(10.0) * density).toInt()

        val web_view = WebView(this)
        val web_view_d = View(this)
        // Dark backing at the red panel's origin, SPACING smaller than the panels, so only strips
        // of the white and red panels stay visible around it.
        val web_view_d_params = ViewGroup.LayoutParams(
            scale_layout_width - SPACING,
            scale_layout_height - SPACING
        )

        web_view_d.setBackgroundColor(Color.parseColor("#121617"))
        web_view_d.layoutParams = web_view_d_params
        val support_web_layout_mid_x = (screenWidth * 0.07 - (dp(0.0) * density).toInt()).toFloat()
        val support_web_layout_mid_y = (screenWidth * 0.1 - (dp(0.0) * density).toInt()).toFloat()
        web_view_d.translationX = support_web_layout_mid_x
        web_view_d.translationY = support_web_layout_mid_y
        alert_dialog_layout.addView(web_view_d)

        web_view.loadUrl(link)
        web_view.setBackgroundColor(Color.parseColor("#121617"))
        // Height leaves room below for the button, its top padding and 20 more px: 1872 - 14 - 115
        // - 28 - 20 = 1695 px on 1080 x 2340.
        web_view.layoutParams = ViewGroup.LayoutParams(
            scale_layout_width - SPACING,
            scale_layout_height - SPACING - cancel_button_height - BUTTON_AREA_TOP_PADDING - 20
        )

        web_view.translationX = support_web_layout_mid_x - (dp(0.0) * density).toInt()
        web_view.translationY = support_web_layout_mid_y - (dp(0.0) * density).toInt()
        // Uses density, the screen width in inches, directly: about 2.571 * 107 - 20 = 255 px on a
        // 1080-px, 420-xdpi screen, plus the button's own 5% left margin.
        cancel_button.translationX = (density * 107.0 - 20.0).toFloat()
        // Ends the button's 40-unit frame SPACING plus padding above the panel bottom: 1872 + 108
        // - 115 - 14 - 28 = 1823 px.
        cancel_button.translationY = (scale_layout_height.toDouble() + screenWidth * 0.1 - cancel_button_height - SPACING - BUTTON_AREA_TOP_PADDING).toFloat()

        alert_dialog_layout.addView(web_view)
        alert_dialog_layout.addView(cancel_button)
        cancel_button.setOnClickListener {
            dismissDialog() // confirm onclick
        }
        return alert_dialog_layout
    }
}
