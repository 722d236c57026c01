package app.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import cn.evbevan.cookapp.R

/**
 * Status bar and title bar helpers. A screen that brings its own title bar (a toolbar, an app bar,
 * a search bar or a tab row at the top) hands it here: the page is laid out under a transparent
 * status bar, the bar is moved down by the status bar height, and the base page's own title bar
 * gives way to it. The screens call this under several names (setTitleBar, initToolbar,
 * fitStatusBar, fitToolbar, applyToActivity, styleTabs); they all do the same.
 */
object ToolbarUtils {

    @JvmStatic
    fun fitStatusBar(activity: Activity, vararg titleBars: View) {
        setImmersive(activity)
        titleBars.forEach { padForStatusBar(it) }
        (activity as? TitleBarHost)?.useOwnTitleBar()
    }

    @JvmStatic
    fun setTitleBar(activity: Activity, vararg titleBars: View) = fitStatusBar(activity, *titleBars)

    @JvmStatic
    fun initToolbar(activity: Activity, toolbar: View) = fitStatusBar(activity, toolbar)

    @JvmStatic
    fun fitToolbar(activity: Activity, toolbar: View) = fitStatusBar(activity, toolbar)

    @JvmStatic
    fun applyToActivity(activity: Activity, titleBar: View) = fitStatusBar(activity, titleBar)

    @JvmStatic
    fun styleTabs(activity: Activity, tabs: View) = fitStatusBar(activity, tabs)

    /**
     * Lays the page out under the status bar, which is made transparent. The status bar icon
     * colour the page chose is kept.
     */
    @JvmStatic
    fun setImmersive(activity: Activity) {
        val window = activity.window
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Moves a bar below the status bar: its top padding grows by the status bar height, and so
     * does its height when the layout fixes one. A bar is moved once however often it is handed
     * in.
     */
    @JvmStatic
    fun padForStatusBar(view: View) {
        if (view.getTag(R.id.statusBarPadded) == true) return
        view.setTag(R.id.statusBarPadded, true)
        val inset = statusBarHeight(view.context)
        val params = view.layoutParams
        if (params != null && params.height > 0) {
            params.height += inset
            view.layoutParams = params
        }
        view.setPadding(view.paddingLeft, view.paddingTop + inset, view.paddingRight, view.paddingBottom)
    }

    /** The status bar height in dp, the unit the web pages lay out in. */
    @JvmStatic
    fun getSafeAreaInset(context: Context): Int {
        val density = context.resources.displayMetrics.density
        return (statusBarHeight(context) / density + 0.5f).toInt()
    }

    /** The status bar height in pixels; 0 where the system defines none. */
    @JvmStatic
    fun statusBarHeight(context: Context): Int {
        val resources = context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
