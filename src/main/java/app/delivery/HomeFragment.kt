/*
 * Builds the home screen's view by hand and then wires it up in two stages. bindEvents creates
 * view models scoped to this fragment, connects their LiveData to banner and badge handlers, and
 * starts the banner and tab requests. loadData then attaches the status bar, search, tab, app bar,
 * pager and click listeners to the views held in binding. The fragment is itself the TabLayout
 * listener: it restyles each tab's custom view when the selection changes and detaches itself when
 * its view is destroyed.
 */
package app.delivery

import app.ui.ToolbarUtils as StatusBarUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.binding.HomeBinding
import app.callback.ClickDispatcher
import app.callback.FunctionObserverAdapter
import app.callback.ListSupplier
import app.listeners.RxUtils
import app.viewmodel.NotificationViewModel
import app.viewmodel.ShopViewModel
import click.ViewClicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.view.SearchInputLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner
import java.util.concurrent.TimeUnit
import app.request.RequestHelper
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import androidx.viewbinding.ViewBindings

class HomeFragment : BaseViewBindingFragment<HomeBinding>(), OnTabSelectedListener {

    lateinit var mViewModel: ShopViewModel

    lateinit var mViewModel2: NotificationViewModel

    /**
     * Resolved only on first access, and when accountInfo() gives null an empty AgreementInfoBean
     * is used instead, so the value is never null.
     */
    val lazyFactory = lazy{
        ListSupplier.accountInfoB.accountInfo() ?: cn.evbevan.cookapp.bean.AgreementInfoBean()
    }
    /**
     * Backs currentPage and starts at 0, the same value as DEFAULT_TAB.
     */
    var currentTab = 0

    override val menuId: Int = R.id.menu_home

    /** The page of the product pager in view (the name the go-to-top action reads). */
    val currentPage: Int
        get() = currentTab
    companion object{

        const val  DEFAULT_TAB = 0
    }

    /**
     * Removes this fragment as tab listener before super.onDestroyView runs, while binding can
     * still be read, so the TabLayout no longer calls back into it.
     */
    override fun onDestroyView() {
        binding.tab.removeOnTabSelectedListener(this)
        super.onDestroyView()
    }

    /**
     * Each child is cast to its expected class, so a layout whose view has another class fails
     * here with ClassCastException, and the root must be a CoordinatorLayout.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeBinding {
        val rootView  =inflater.inflate(R.layout.fragment_home_new,container,false)

        // Looks up a required child view and fails with the id's resource name when it is absent
        fun requiredChild(id: Int): View =
            ViewBindings.findChildViewById(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // The content layout, toolbar and banner container are only checked for presence, and the
        // binding does not keep them.
        requiredChild(R.id.activity_content_layout) as ConstraintLayout
        requiredChild(R.id.activity_toolbar_main) as Toolbar
        val appBarLayout = requiredChild(R.id.appbarlayout) as AppBarLayout
        val badge = requiredChild(R.id.fragmentBadge) as TextView
        val egg = requiredChild(R.id.fragmentEgg) as TextView
        val gift = requiredChild(R.id.fragmentGift) as TextView
        val goTop = requiredChild(R.id.fragmentGoTop) as ImageView
        val banner = requiredChild(R.id.fragment_main_banner) as Banner<*, *>
        requiredChild(R.id.fragment_main_banner_container) as CardView
        val mall = requiredChild(R.id.fragmentMall) as TextView
        val pager = requiredChild(R.id.fragmentPager) as ViewPager2
        val searchEnter = requiredChild(R.id.fragmentSearchEnter) as SearchInputLayout
        val tab = requiredChild(R.id.fragmentTab) as TabLayout
        val themeEnter = requiredChild(R.id.fragmentThemeEnter) as ImageView
        val themeEnterNotification = requiredChild(R.id.fragmentThemeEnterNotification) as ImageView
        val vote = requiredChild(R.id.fragmentVote) as TextView
        return HomeBinding(
            rootView as CoordinatorLayout,
            appBarLayout,
            badge,
            egg,
            gift,
            goTop,
            banner,
            mall,
            pager,
            searchEnter,
            tab,
            themeEnter,
            themeEnterNotification,
            vote,
        )
    }

    override fun bindEvents() {
        // Both view models are scoped to this fragment, and observe(this, ...) ties each observer
        // to its lifecycle, so updates arrive only while the fragment is at least started.
        mViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        mViewModel2 = ViewModelProvider(this)[NotificationViewModel::class.java]
        // The order list and the unread count feed the same consumer class, told apart by the
        // index 0 or 1.
        mViewModel.orderListResult.observe(
            this,
            FunctionObserverAdapter(
                8,
                BannerListConsumer(this,0)
            )
        )
        mViewModel.unreadCountResult.observe(
            this,
            FunctionObserverAdapter(
                8,
                BannerListConsumer(this, 1)
            )
        )
        mViewModel2.contextLive.observe(
            this,
            FunctionObserverAdapter(
                8,
                UnreadBadgeUpdater(this)
            )
        )
        // Both API calls get applySchedulers composed in before RequestHelper runs them against
        // the view model.
        RequestHelper.request(mViewModel, 24, 0, mViewModel.repository().api.homeBanners().compose(RxUtils.applySchedulers()))
        RequestHelper.request(mViewModel, 7, 0, mViewModel.repository().api.homeTabs().compose(RxUtils.applySchedulers()))
    }

    override fun loadData() {
        StatusBarUtils.setTitleBar(requireActivity(), binding.appBarLayout)
        binding.searchEnter.textWatcher = androidx.recyclerview.widget.ScreenCallback(this, 3)
        binding.themeEnter.setOnClickListener(ClickDispatcher(this, 15))
        binding.tab.addOnTabSelectedListener(this)
        binding.appBarLayout.addOnOffsetChangedListener(AppBarAlphaListener(this))
        // With user input off, swiping cannot change the page, so only code that moves the pager
        // does, and PagerCallback hears those changes.
        binding.pager.isUserInputEnabled= false
        binding.pager.registerOnPageChangeCallback(PagerCallback(this))
        val unit = TimeUnit.SECONDS
        // throttleFirst lets the first tap in each one-second window through and drops the rest,
        // so three taps within 0.4 s act once. The number given to each NavigationObserver picks
        // its action.
        ViewClicks.clicks(binding.fragmentGoTop).throttleFirst(1L, unit).subscribe(NavigationObserver(this, 1))
        ViewClicks.clicks(binding.fragmentMall).throttleFirst(1L, unit).subscribe(NavigationObserver(this, 2))
        ViewClicks.clicks(binding.themeEnterNotification).throttleFirst(1L, unit).subscribe(NavigationObserver(this, 3))
        ViewClicks.clicks(binding.fragmentEgg).throttleFirst(1L, unit).subscribe(NavigationObserver(this, 4))
        ViewClicks.clicks(binding.fragmentVote).throttleFirst(1L, unit).subscribe(NavigationObserver(this, 5))
        ViewClicks.clicks(binding.fragmentGift).throttleFirst(1L, unit).subscribe(NavigationObserver(this, 0))
    }

    override fun onResume() {
        super.onResume()
        // Requests the unread count again on every resume, so coming back from another screen
        // refreshes it, not just the first load.
        mViewModel2.fetchUnreadCount()
    }

    /**
     * Highlights the chosen tab by giving its background layout the selected shape and enabling
     * its text. If the tab has no custom view, both lookups are null and nothing changes.
     */
    override fun onTabSelected(tab: Tab?) {
        val views = findTabViews(tab)

        views.second?.setBackgroundResource(R.drawable.shape_tab_select_plaza)

        views.first?.isEnabled = true
    }


    /**
     * Reverses onTabSelected: resource 0 clears the background and the text view is disabled.
     */
    override fun onTabUnselected(tab: Tab?) {
        val views = findTabViews(tab)

        views.second?.setBackgroundResource(0)

        views.first?.isEnabled = false
    }

    /**
     * Reselecting a tab keeps the styling that onTabSelected set.
     */
    override fun onTabReselected(tab: Tab?) {
    }

    /**
     * Both views come from the tab's custom view, so a null tab, a tab without a custom view or an
     * absent id gives null in that slot.
     */
    fun findTabViews(tab: Tab?): Pair<TextView?, ViewGroup?> {
        val textView = tab?.customView?.findViewById<TextView>(R.id.tab_text)
        val bgLayout = tab?.customView?.findViewById<ViewGroup>(R.id.tab_text_layout)
        return Pair(textView, bgLayout) // 第一个是文本，第二个是背景布局
    }
}
