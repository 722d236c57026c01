package callback

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.ConstraintImageTextAltBinding
import app.binding.ConstraintTextModeBinding
import app.binding.EmptyStateBinding
import app.binding.ModeViewBinding
import app.binding.ToolbarStubBinding
import app.callback.KeyboardScrollListener
import app.callback.StubInflateListener
import app.dialog.LoadingDialog
import app.ui.TitleBarHost
import app.ui.ToolbarUtils
import app.util.ToastUtils
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.launcher.ARouter
import session.UserSession

/**
 * Base of the app's screens. The screen's layout is put into the content area of the base page
 * (activity_base: title bar, content, bottom area with a stub), and its binding is made from it.
 * Then the screen's init hooks run: initView, initViews, initViewModel, initData.
 *
 * The recovered screens name several base members differently for one role (getLayoutId,
 * layoutId, getContentViewId; bindView, createBinding, inflateBinding ...; the title bar flags).
 * Each such group is one chain here: the base asks the first name, whose default asks the next,
 * so whichever name a screen overrides is the one that answers.
 *
 * VB is the screen's binding; screens that keep several bindings use ViewBinding and cast.
 */
open class BaseActivity<out VB : ViewBinding> : AppCompatActivity(), TitleBarHost {

    private var contentViewBinding: ViewBinding? = null

    private var page: ToolbarStubBinding? = null

    /** The base page's content area, which holds the screen's layout. */
    private var contentFrame: FrameLayout? = null

    /** The toolbar a screen brought itself and set up with initToolbar and its synonyms. */
    private var pageToolbar: Toolbar? = null

    private var pageToolbarBack = true

    private var ownTitleBar = false

    private var loadingDialog: LoadingDialog? = null

    private var lastClickTime = 0L

    /** Filled by StubInflateListener when the stub holds stub_del. */
    var delBinding: ConstraintTextModeBinding? = null

    /** Filled by StubInflateListener when the stub holds stub_expand. */
    var expandBinding: ConstraintImageTextAltBinding? = null

    /** Filled by StubInflateListener when the stub holds any other layout (stub_main). */
    var editDoneBinding: ModeViewBinding? = null

    /** Screen position of the anchor KeyboardScrollListener keeps above the keyboard; 0 = not measured. */
    var anchorScreenY: Int = 0

    // ---- layout id: getContentViewId -> layoutId -> getLayoutId ----

    open fun getLayoutId(): Int = 0

    open fun layoutId(): Int = getLayoutId()

    open fun getContentViewId(): Int = layoutId()

    /** The layout put into the bottom area's stub; 0 for none. */
    open fun getStubLayoutId(): Int = 0

    open fun stubLayoutId(): Int = getStubLayoutId()

    // ---- binding of the screen's layout: bind2 -> initBinding -> ... -> bindView ----

    open fun bindView(view: View): VB =
        throw IllegalStateException("${javaClass.simpleName} makes no binding for its layout")

    open fun createBinding(view: View): VB = bindView(view)

    open fun createViewBinding(view: View): VB = createBinding(view)

    open fun inflateBinding(view: View): VB = createViewBinding(view)

    open fun bindViewBinding(view: View): VB = inflateBinding(view)

    open fun initBinding(view: View): VB = bindViewBinding(view)

    open fun bind2(view: View): VB = initBinding(view)

    /**
     * Called with the inflated stub view, after StubInflateListener has bound it
     * (delBinding, expandBinding or editDoneBinding); screens finish setting it up here.
     */
    open fun getStubView(view: View) {}

    // ---- init hooks ----

    open fun initView() {}

    open fun initViews() {}

    open fun initViewModel() {}

    open fun initData() {}

    /** Hooks for the push service once it has a device id, and when it refreshes it. */
    open fun onPushReady() {}

    open fun onPushRefresh() {}

    /** Called after refreshSkin has applied a new skin to the base page. */
    open fun onThemeChanged() {}

    // ---- retry after an error: onRetry, reloadData, reLoadData are one role ----

    open fun onRetry() {}

    open fun reloadData() {}

    open fun reLoadData() {}

    // ---- title bar: isToolbarVisible -> usesTitleBar -> ... -> showToolbar ----

    open fun isToolbarVisible(): Boolean = usesTitleBar()

    open fun usesTitleBar(): Boolean = isToolbarEnabled()

    open fun isToolbarEnabled(): Boolean = shouldShowTitleBar()

    open fun shouldShowTitleBar(): Boolean = isTitleBarVisible()

    open fun isTitleBarVisible(): Boolean = enablesToolbar()

    open fun enablesToolbar(): Boolean = showToolbar()

    open fun showToolbar(): Boolean = true

    /** Whether the title bar has a back button. */
    open fun shouldShowBack(): Boolean = true

    /** Sets the title bar's navigation icon itself and returns true, or leaves the default. */
    open fun setupNavigationIcon(): Boolean = false

    open fun isTitleCentered(): Boolean = true

    // ---- status bar: isFullScreen -> isTranslucentStatusBar -> isImmersive ----

    /** false leaves the status bar as the theme made it. */
    open fun isStatusBarEnabled(): Boolean = true

    /** Whether the page is laid out under a transparent status bar (the title bar moves below it). */
    open fun isFullScreen(): Boolean = isTranslucentStatusBar()

    open fun isTranslucentStatusBar(): Boolean = isImmersive()

    /** Immersive screens fill the whole window, status bar included, with no base title bar. */
    override fun isImmersive(): Boolean = false

    /** Dark status bar icons, for light pages. */
    open fun lightStatusBar(): Boolean = false

    // ---- swipe back: the screens state it; the app ships no swipe-back library to act on it ----

    open fun isSwipeBackEnabled(): Boolean = isSwipeEnabled()

    open fun isSwipeEnabled(): Boolean = true

    open fun isScrimEnabled(): Boolean = isSwipeBackEnabled()

    // ---- other switches ----

    /** Retrying after an error shows the loading dialog while the data reloads. */
    open fun isShowLoadingDialog(): Boolean = false

    /** The error view offers a retry button. */
    open fun isShowErrorDialog(): Boolean = true

    /** Screens that need a logged-in user send a guest to the login page instead. */
    open fun isLoginRequired(): Boolean = false

    /** The window pans to keep the focused input above the keyboard; false resizes it instead. */
    open fun isAutoTranslateEnabled(): Boolean = true

    /** KeyboardScrollListener hides the bottom area while the keyboard is up. */
    open fun hidesBottomViewOnKeyboard(): Boolean = false

    // ---- bindings ----

    /** The screen's binding. */
    @Suppress("UNCHECKED_CAST")
    val binding: VB
        @JvmName("binding_") get() = contentViewBinding as VB

    fun binding(): VB = binding

    fun getBinding(): VB = binding

    fun requireBinding(): VB = binding

    fun viewBinding(): VB = binding

    /** The screen's binding as the type the caller names. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("bindingAs")
    fun <T : ViewBinding> binding(): T = contentViewBinding as T

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> contentBinding(): T = contentViewBinding as T

    /** The base page; null only before onCreate. */
    val toolbarBinding: ToolbarStubBinding?
        get() = page

    val titleBinding: ToolbarStubBinding?
        get() = page

    val baseBinding: ToolbarStubBinding?
        get() = page

    val titleBarBinding: ToolbarStubBinding?
        get() = page

    val rootBinding: ToolbarStubBinding?
        get() = page

    fun toolbarBinding(): ToolbarStubBinding = page!!

    val mStubDelBinding: ConstraintTextModeBinding
        get() = delBinding!!

    /** stub_main as (root, its button). */
    val stubMainBinding: Pair<View, View>
        get() = editDoneBinding!!.let { Pair(it.root, it.first) }

    // ---- lifecycle ----

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isLoginRequired() && TextUtils.isEmpty(UserSession.getInstance().getLoginBean()?.token)) {
            ARouter.getInstance().build("/login/main").greenChannel().navigation(this)
            finish()
            return
        }
        window.setSoftInputMode(
            if (isAutoTranslateEnabled()) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        val pageBinding = ToolbarStubBinding.inflate(layoutInflater, null, false)
        page = pageBinding
        setContentView(pageBinding.root)
        val frame = ViewCompat.requireViewById<FrameLayout>(pageBinding.root, R.id.activityBaseContent)
        contentFrame = frame

        val layoutId = getContentViewId()
        if (layoutId != 0) {
            val view = LayoutInflater.from(this).inflate(layoutId, frame, false)
            frame.addView(view)
            fitContentToPage(pageBinding, view)
            contentViewBinding = bind2(view)
        }

        val stubLayout = stubLayoutId()
        if (stubLayout != 0) {
            pageBinding.stub.layoutResource = stubLayout
            pageBinding.stub.setOnInflateListener(StubInflateListener(this, 0))
            getStubView(pageBinding.stub.inflate())
        }

        applyTheme()

        initView()
        initViews()
        initViewModel()
        initData()
    }

    /** The wallet page of a tab: a WalletInfoFragment for the tab's position. */
    fun getFragment(tab: cn.evbevan.cookapp.activity.HomeTab): androidx.fragment.app.Fragment =
        app.delivery.WalletInfoFragment().apply { arguments = Bundle().apply { putInt("position", tab.position) } }

    override fun onDestroy() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroy()
    }

    // ---- title bar and theme ----

    /** Re-applies the base page's status bar and title bar, e.g. after a skin change. */
    fun applyTheme() {
        val pageBinding = page ?: return
        applyStatusBar(pageBinding)
        val baseBarShown = !ownTitleBar && !isImmersive() && isToolbarVisible()
        pageBinding.toolbar.visibility = if (baseBarShown) View.VISIBLE else View.GONE
        val params = pageBinding.titleText.layoutParams
        if (params is Toolbar.LayoutParams) {
            params.gravity = if (isTitleCentered()) Gravity.CENTER
            else Gravity.START or Gravity.CENTER_VERTICAL
            pageBinding.titleText.layoutParams = params
        }
        val toolbar = pageToolbar
        if (toolbar != null) applyNavigation(toolbar, pageToolbarBack)
        else applyNavigation(pageBinding.toolbar, shouldShowBack())
    }

    /** A new skin was applied: the base page takes it, then the screen. */
    fun refreshSkin() {
        applyTheme()
        onThemeChanged()
    }

    private fun applyStatusBar(pageBinding: ToolbarStubBinding) {
        if (!isStatusBarEnabled()) return
        val decorView = window.decorView
        var flags = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        if (lightStatusBar()) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = flags
        if (isFullScreen()) {
            ToolbarUtils.setImmersive(this)
            ToolbarUtils.padForStatusBar(pageBinding.toolbar)
        }
    }

    private fun applyNavigation(toolbar: Toolbar, showBack: Boolean) {
        if (!showBack) {
            toolbar.navigationIcon = null
            toolbar.setNavigationOnClickListener(null)
            return
        }
        if (!setupNavigationIcon()) {
            toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.shape_lay_back)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The screen's layout sits in the page's scroll view, which measures its content without a
     * height limit (a list would lay out every row at once, a pager or a refresh layout would get
     * no size). So the layout gets a fixed height: first the display's, then the scroll view's
     * once that is laid out. It keeps the largest height seen, so when the keyboard makes the
     * window smaller the content can be scrolled instead of squeezed.
     */
    private fun fitContentToPage(pageBinding: ToolbarStubBinding, content: View) {
        val params = content.layoutParams
        params.height = resources.displayMetrics.heightPixels
        content.layoutParams = params
        var fitted = 0
        pageBinding.scrollView.addOnLayoutChangeListener { view, _, top, _, bottom, _, _, _, _ ->
            val height = bottom - top
            if (height > fitted) {
                fitted = height
                view.post {
                    val lp = content.layoutParams
                    lp.height = height
                    content.layoutParams = lp
                }
            }
        }
    }

    /** The screen shows its own title bar; the base page's one gives way. */
    override fun useOwnTitleBar() {
        ownTitleBar = true
        page?.toolbar?.visibility = View.GONE
    }

    /**
     * Makes a toolbar of the screen's own layout its title bar: the base page's one gives way, and
     * the given one gets the back button when showBack is set. initToolbar, setupToolbar and
     * setBackHomeAndHideBack are the names the screens use for it.
     */
    fun initToolbar(toolbar: Toolbar, showBack: Boolean) {
        pageToolbar = toolbar
        pageToolbarBack = showBack
        useOwnTitleBar()
        applyNavigation(toolbar, showBack)
    }

    fun setupToolbar(toolbar: Toolbar, showBack: Boolean) = initToolbar(toolbar, showBack)

    fun setBackHomeAndHideBack(toolbar: Toolbar, showBack: Boolean) = initToolbar(toolbar, showBack)

    // ---- helpers ----

    inline fun <reified T : ViewModel> getViewModel(): T = ViewModelProvider(this)[T::class.java]

    fun showToast(message: CharSequence?) {
        ToastUtils.show(message)
    }

    /** Shows the loading dialog; it can be dismissed by touch and goes with the screen. */
    fun showLoading() {
        val dialog = loadingDialog ?: LoadingDialog().apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isDialogCancelable = true
            isCanceledOnTouchOutside = true
        }
        loadingDialog = dialog
        dialog.showDialog(supportFragmentManager)
    }

    /** Hides the loading dialog shown by showLoading, e.g. once the data has reloaded. */
    fun hideLoading() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
    }

    /** True when called again within a second of the last call that returned false. */
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < 1000L) return true
        lastClickTime = now
        return false
    }

    /** The view shown in a list that has nothing to show. */
    fun createEmptyView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.empty_view, contentFrame, false)
        EmptyStateBinding.bindEmptyView(view)
        return view
    }

    /** The view shown in a list whose request failed; its button retries. */
    fun createErrorView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.empty_view, contentFrame, false)
        val errorBinding = EmptyStateBinding.bindEmptyView(view)
        (errorBinding.emptyIcon as ImageView).setImageResource(R.drawable.icon_tips_alert_triangle)
        errorBinding.emptyDes.text = getString(R.string.Request_Error)
        if (isShowErrorDialog()) {
            errorBinding.emptyReload.visibility = View.VISIBLE
            errorBinding.emptyReload.setOnClickListener { retry() }
        }
        return view
    }

    /** Reloads after an error through whichever retry hook the screen overrides. */
    private fun retry() {
        if (isShowLoadingDialog()) showLoading()
        onRetry()
        reloadData()
        reLoadData()
    }

    companion object {
        /** Styles a page's main action button: white text on a rounded primary-coloured face. */
        @JvmStatic
        fun setButtonStyle(activity: AppCompatActivity, view: TextView) {
            val face = android.graphics.drawable.GradientDrawable()
            face.setColor(ContextCompat.getColor(activity, R.color.light_5C4))
            face.cornerRadius = activity.resources.displayMetrics.density * 24f
            view.background = face
            view.setTextColor(ContextCompat.getColor(activity, R.color.white))
            view.gravity = Gravity.CENTER
        }

        /**
         * Keeps the anchor (a form's submit button) above the soft keyboard: while the keyboard is
         * up the base page's content scrolls so the anchor stays in view.
         */
        @JvmStatic
        fun hideKeyboardOn(activity: BaseActivity<*>, anchor: TextView) {
            activity.window.decorView.viewTreeObserver
                .addOnGlobalLayoutListener(KeyboardScrollListener(activity, anchor, 16f))
        }
    }
}
