/*
 * Hosts five pages in a swipe-disabled pager driven by a bottom navigation bar, and routes
 * app-wide events and clipboard share codes to them. initView registers with EventBus and
 * LoginHelper, and onDestroy removes both. initViewModel observes CookViewModel results and sends
 * the push device token. When the window regains focus, a share code on the clipboard is submitted
 * once through copyShareCode. When h5Result answers it, the clipboard is cleared and the returned
 * page opens through ARouter. Each onResume switches back to DEFAULT_TAB when tabPosition holds
 * another index.
 */
package cn.evbevan.cookapp

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import androidx.viewbinding.ViewBinding
import app.adapter.TabFragmentStateAdapter
import app.binding.BottomNavPagerBinding
import callback.BaseActivity
import app.common.LoginHelper
import app.common.LoginListener
import app.delivery.ExchangeCenterFragment
import app.delivery.HomeFragment
import app.delivery.InfoFragment
import app.delivery.MineFragment
import delivery.BagFragment
import events.HomeRefreshEvent
import app.event.SkinChangedEvent
import app.observer.PageChangeListener
import app.viewmodel.CookViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skincolor.ColorCompat

@Route(path = "/jule/main")
class MainActivity : BaseActivity<ViewBinding>(), LoginListener {
    lateinit var mMainViewModel: CookViewModel
    lateinit var mPageAdapter: TabFragmentStateAdapter
    /**
     * Index of the shown page in fragments. selectDefault resets it to DEFAULT_TAB, and onKeyDown
     * blocks Back while it is 2.
     */
    var tabPosition: Int = 0
    /**
     * The list order gives the page indices: Home 0, ExchangeCenter 1, Info 2, Bag 3, Mine 4.
     * Building the list is also what sets mHomeFragment and mMineFragment, so those lateinit
     * fields throw if read before fragments is first used in initView.
     */
    private val fragments by lazy {
        listOf(
            HomeFragment().also { this@MainActivity.mHomeFragment = it },
            ExchangeCenterFragment(),
            InfoFragment(),
            BagFragment(),
            MineFragment().also { this@MainActivity.mMineFragment = it }
        )
    }
    lateinit var mMineFragment: MineFragment
    lateinit var mHomeFragment: HomeFragment

    /** The clipboard text last handed to the server, so the same text is not sent again on each return. */
    private var sentShareCode: String? = null

    // 提交口令；服务器认出口令后才清空系统剪切板（见 h5Result），别的复制内容留着
    fun copyShareCode(code: CharSequence) {
        mMainViewModel.shareCode(code.toString())
        // Remembering the submitted text lets onWindowFocusChanged skip it on later returns, until
        // h5Result resets it to null.
        sentShareCode = code.toString()
    }


    /** Back in the app: a share code on the clipboard is opened (the clipboard is readable only with focus). */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val clip = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is read, and an empty or missing clip gives null.
        val code = clip.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text
        // The text is compared after trimming. For example, clipboard "  abc " submits "abc", and
        // later returns with the same text send nothing.
        if (hasFocus && !code.isNullOrBlank() && code.trim().toString() != sentShareCode) {
            copyShareCode(code.trim())
        }
    }

    //注册推送
    override fun onLoginSuccess() {
        registerDeviceToken()
    }

    override fun onLogout() {
    }

    /**
     * Called both from initViewModel and after login. TextUtils.isEmpty treats null and "" alike,
     * so no token is sent in either case.
     */
    fun registerDeviceToken() {
        val pushService = PushServiceFactory.getCloudPushService()
        val token = pushService.deviceId
        if (!TextUtils.isEmpty(token)) {
            mMainViewModel.regDeviceToken(token)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registrations made in initView, so the finished activity gets no more login
        // callbacks or events.
        LoginHelper.removeListener(this)
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The 80 is compared against the raw bottom inset in pixels.
        val closeHeight = 80 //表示可见导航栏的高度
        // 检查导航栏可见性，检查它是否符合消失点
        val rootView: View? = this.window.decorView
        val bottomHeight =
            rootView?.rootWindowInsets?.let { insets ->
                // 30及以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) insets.getInsets(
                    WindowInsets.Type.navigationBars()
                ).bottom else insets.systemWindowInsetBottom
            }// 30以下
                ?: 0
        // A first Back press (repeatCount 0) on tab 2 is consumed only while the inset is below
        // 80. For example, inset 0 on tab 2 returns true, while inset 126 on tab 2 goes to default
        // handling.
        if (bottomHeight < closeHeight) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                return if (tabPosition == 2) true else super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onReceive(data: SkinChangedEvent) {
        refreshSkin()
        val test = ColorCompat.getDrawable(this, R.drawable.icon_test_bg)
        // The toolbar background is reloaded after refreshSkin so it takes the new skin's
        // drawable, as initViewModel sets it at start.
        toolbarBinding!!.contentLayout.background = test
        // mMineFragment must already be set by fragments, or this throws.
        mMineFragment.setIcons()
    }

    override fun onResume() {
        super.onResume()
        // post queues the reset to run after onResume returns, on the view's message queue, rather
        // than inside it.
        binding<BottomNavPagerBinding>().bottomNav.post { selectDefault() }
    }

    private fun selectDefault() {
        if (tabPosition != DEFAULT_TAB) {
            tabPosition = DEFAULT_TAB
            val itemId = binding<BottomNavPagerBinding>().bottomNav.selectedItemId
            // If the bar already shows menu_home, only the bar selection changes, to menu_dish.
            // Otherwise the pager moves to DEFAULT_TAB first, and then the bar selects that
            // fragment's menuId.
            if (itemId == R.id.menu_home) {
                binding<BottomNavPagerBinding>().bottomNav.selectedItemId = R.id.menu_dish
            } else {
                binding<BottomNavPagerBinding>().viewPager.currentItem = DEFAULT_TAB
                binding<BottomNavPagerBinding>().bottomNav.selectedItemId =
                    fragments.get(DEFAULT_TAB).menuId
            }
        }
    }





    override fun initViewModel() {
        mMainViewModel = getViewModel<CookViewModel>()
        toolbarBinding!!.contentLayout.background = ColorCompat.getDrawable(this, R.drawable.icon_test_bg)
        // Only code 1000 acts: it stores the push service's current deviceId through saveDevice.
        // Any other value is ignored.
        mMainViewModel.mainLive.observe(this) { error ->when (error) {
            1000 -> {
                val pushService = PushServiceFactory.getCloudPushService()
                val deviceId = pushService.deviceId
                mMainViewModel.saveDevice(deviceId)
            }
        } }

        // A share code opens the page the server answers for it.
        mMainViewModel.h5Result.observe(this) { page ->
            // The code was the server's: the clipboard is replaced with empty plain text, so the
            // submitted code does not stay on it, and the same code copied again is opened again.
            val clipData = ClipData.newPlainText("", "")
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clipData)
            sentShareCode = null
            // greenChannel makes ARouter skip its interceptors for this route. The title bar is
            // hidden.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/web")
                .withString("url", page.url).withBoolean("showTitle", false).greenChannel().navigation(this)
        }
        // The token is sent on every activity creation as well as after login.
        registerDeviceToken()
    }



    override fun getLayoutId(): Int
        = R.layout.activity_main


    companion object {
        /**
         * Index of HomeFragment in fragments.
         */
        const val DEFAULT_TAB = 0
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        LoginHelper.addListener(this)
        mPageAdapter = TabFragmentStateAdapter(this, fragments, 4)
        val view = binding<BottomNavPagerBinding>().viewPager
        // The limit is one less than the page count, so every page stays created.
        view.offscreenPageLimit = fragments.size - 1
        binding<BottomNavPagerBinding>().viewPager.adapter = mPageAdapter
        // Swiping is off, so pages change only through code such as selectDefault or the bottom
        // bar.
        binding<BottomNavPagerBinding>().viewPager.isUserInputEnabled = false
        binding<BottomNavPagerBinding>().bottomNav.host = PageChangeListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onReceive(homeRefreshEvent: HomeRefreshEvent) {
        // The event can arrive before the home page is attached, so the unread count is fetched
        // only once it is added.
        if (mHomeFragment.isAdded) {
            mHomeFragment.mViewModel2.fetchUnreadCount()
        }
    }

    public override fun inflateBinding(view: View): ViewBinding {
        return BottomNavPagerBinding.bind(view)
    }
}
