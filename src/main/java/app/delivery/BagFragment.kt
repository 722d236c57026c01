/*
 * Shows the user's bag as a three-column grid filtered by a tab row, or a login prompt when no one
 * is logged in. Every reload goes through loadBagList, which is triggered by resume,
 * pull-to-refresh, login success, retry and touched tab changes. Tab selection only stores the
 * filter that loadBagList passes to ShopViewModel.queryProducts, and results come back through the
 * cartResult observer set up in bindEvents. onDestroyView undoes the tab listener added in
 * bindEvents and the login listener added in loadData.
 */
package app.delivery

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BagListBean
import app.adapter.BagItemAdapter
import app.binding.FragmentBagInfoBinding
import app.callback.FunctionObserverAdapter
import app.callback.ImageUtils
import app.callback.ListSupplier
import app.common.LoginHelper
import app.common.LoginListener
import app.viewmodel.ShopViewModel
import app.delivery.ModelRouteObserver as BaseBottomSheetFragment
import com.jakewharton.rxbinding3.view.clicks
import com.google.android.material.tabs.TabLayout
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import androidx.viewbinding.ViewBinding
import java.util.concurrent.TimeUnit
import androidx.viewbinding.ViewBindings

/**
 * 背包列表界面
 */
class BagFragment : BaseViewBindingFragment<FragmentBagInfoBinding>(), OnRefreshListener, LoginListener,
    OnTabSelectedListener {
    companion object {
        const val TAB_ALL_INDEX = 0
    }

    lateinit var bagListBean: BagListBean
    lateinit var bagList: List<*>

    /**
     * Built on first access and cast to a String array, so a result of another array type throws
     * ClassCastException here; bindEvents adds one tab per entry.
     */
    val tabNames: Array<String> by lazy { ListSupplier.stockTabs() as Array<String> }

    /** 默认为全部  */
    var selectedTabType = -1
    lateinit var bagViewModel: ShopViewModel
    lateinit var tabAdapter: BagItemAdapter

    /**
     * Undoes the selected styling by disabling the tab text and, on API 26 and above, restoring
     * the default typeface; the safe calls skip tabs without a custom view or tab_text.
     */
    override fun onTabUnselected(tab: Tab) {
        val tabTextView = tab.customView?.findViewById<TextView>(R.id.tab_text)
        tabTextView?.isEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tabTextView?.typeface = android.graphics.Typeface.DEFAULT
        }
    }

    /**
     * Restyles the chosen tab and maps its position to the filter sent to the server: 0 to -1
     * (all), 1 to 0 and 2 to 5; any other position keeps the previous value.
     */
    override fun onTabSelected(tab: Tab?) {
        if (tab != null) {
            val tabTextView = tab.customView?.findViewById<TextView>(R.id.tab_text)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tabTextView?.typeface = ImageUtils.getMediumFont(resources)
            }
            tabTextView?.isEnabled = true
            when (tab.position) {
                0 -> {
                    selectedTabType = -1
                }

                1 -> {
                    selectedTabType = 0
                }

                2 -> {
                    selectedTabType = 5
                }
            }
            // Reloads only while the custom view reports pressed, so a selection not made by
            // touch, such as TabLayout auto-selecting the first tab added in bindEvents, only
            // records the filter. The !! relies on each tab having a custom view, which bindEvents
            // sets before adding it.
            if (tab.customView!!.isPressed)
                loadBagList()
        }
    }

    override fun onTabReselected(tab: Tab?) {
    }

    //region 刷新列表
    override fun onRefresh() {
        loadBagList()
    }
    //endregion

    /** 未登录  */
    override fun onLogout() {
        // Clears the grid and shows errorView with the same login prompt that loadBagList shows
        // when logged out.
        tabAdapter.setList(null)
        tabAdapter.setEmptyView(errorView)
        errorBinding.firstText.text = "还没有登录哦~"
        (errorBinding.fourthText as Button).text = ("登录")
    }

    //region 登录状态监听
    override fun onLoginSuccess() {
        loadBagList()
    }

    override fun onDestroyView() {
        // The tab listener is removed before super and the login listener after it, so neither
        // calls back into this fragment once its views are gone.
        binding.tabLayout.removeOnTabSelectedListener(this)
        super.onDestroyView()
        LoginHelper.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        loadBagList()
    }
    //endregion

    //region 初始化视图
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBagInfoBinding {
        // missingId is set to each ID just before that ID is looked up, so the first lookup that
        // returns null is the one named in the exception. The root must be a SwipeRefreshLayout,
        // or the cast throws ClassCastException.
        val view = inflater.inflate(R.layout.fragment_bag_info, container, false)
        // 记录第一个找不到的子视图 ID
        var missingId = R.id.activityModelDelivery
        val activityModelDelivery =
            ViewBindings.findChildViewById(view, R.id.activityModelDelivery) as TextView?
        if (activityModelDelivery != null) {
            missingId = R.id.activityModelSynthesis
            val activityModelSynthesis =
                ViewBindings.findChildViewById(view, R.id.activityModelSynthesis) as TextView?
            if (activityModelSynthesis != null) {
                missingId = R.id.fragmentBagExpand
                val fragmentBagExpand =
                    ViewBindings.findChildViewById(view, R.id.fragmentBagExpand) as TextView?
                if (fragmentBagExpand != null) {
                    missingId = R.id.fragmentBagExpandIcon
                    val fragmentBagExpandIcon =
                        ViewBindings.findChildViewById(view, R.id.fragmentBagExpandIcon) as ImageView?
                    if (fragmentBagExpandIcon != null) {
                        missingId = R.id.fragmentModelList
                        val fragmentModelList =
                            ViewBindings.findChildViewById(view, R.id.fragmentModelList) as RecyclerView?
                        if (fragmentModelList != null) {
                            val swipeRefresh = view as SwipeRefreshLayout
                            missingId = R.id.fragmentTabSecond
                            val tabLayout =
                                ViewBindings.findChildViewById(view, R.id.fragmentTabSecond) as TabLayout?
                            if (tabLayout != null) {
                                // The root SwipeRefreshLayout is passed twice: once as the binding
                                // root and once as a field.
                                return FragmentBagInfoBinding(
                                    swipeRefresh,
                                    activityModelDelivery,
                                    activityModelSynthesis,
                                    fragmentBagExpand,
                                    fragmentBagExpandIcon,
                                    fragmentModelList,
                                    swipeRefresh,
                                    tabLayout
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    //endregion

    //region 设置事件
    override fun bindEvents() {
        // Scoped to this fragment. loadBagList needs this assignment to have run, or the lateinit
        // access throws.
        bagViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        bagViewModel.cartResult.observe(
            this,
            FunctionObserverAdapter(6, androidx.fragment.app.LiveDataCallback(this, 15))
        )
        // The listener is registered before the tabs are added, so adding the first tab already
        // calls onTabSelected and sets selectedTabType to -1.
        binding.tabLayout.addOnTabSelectedListener(this)
        for (tabName in tabNames) {
            val newTab = binding.tabLayout.newTab()
            newTab.setCustomView(R.layout.item_tab_group2)
            newTab.customView!!.findViewById<TextView>(R.id.tab_text)!!.text = tabName
            binding.tabLayout.addTab(newTab)
        }
    }
    //endregion

    //region 初始化数据
    override fun loadData() {
        binding.swipeRefresh.setOnRefreshListener(this)
        LoginHelper.addListener(this)

        // 商品模块列表
        val drawable = requireActivity().dividerBuilder()
        // A transparent 8dp gap converted to pixels with rounding. For example, density 3.0 gives
        // 8 * 3.0 + 0.5 = 24.5, truncated to 24 px.
        drawable.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
        drawable.size(
            (requireActivity().resources.displayMetrics.density * 8 + 0.5f).toInt()
        )
        binding.recyclerView.addItemDecoration(drawable.build())
        tabAdapter = BagItemAdapter()

        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.adapter = tabAdapter

        // 按钮功能处理
        binding.activityModelDelivery.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(BaseBottomSheetFragment(this, 0))
        // throttleFirst lets the first click through and drops the rest for one second. The clicks
        // then reach a BaseBottomSheetFragment observer built with this fragment and that button's
        // index: 0, 1 or 2.
        binding.activityModelSynthesis.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(BaseBottomSheetFragment(this, 1))
        binding.fragmentBagExpand.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(BaseBottomSheetFragment(this, 2))
    }

    //endregion

    //region 异常回调
    override fun onRetry() {
        // While the user is logged out, retry opens login instead of reloading.
        if (!LoginHelper.isLoggedIn()) {
            LoginHelper.navigateToLogin(requireContext(),"login")
        } else {
            loadBagList()
        }
    }
    //endregion

    //region 加载接口数据
    fun loadBagList() {
        // When logged in, the query for selectedTabType goes to the ViewModel. When logged out,
        // this method stops the refresh spinner itself and shows the login prompt. Needs
        // tabAdapter from loadData.
        if (LoginHelper.isLoggedIn()) {
            bagViewModel.queryProducts(selectedTabType)
        } else {
            binding.swipeRefresh.isRefreshing = false
            tabAdapter.setList(null)
            tabAdapter.setEmptyView(errorView)
            errorBinding.firstText.text = "还没有登录哦~"
            (errorBinding.fourthText as Button).text = ("登录")
        }
    }
    //endregion
}
