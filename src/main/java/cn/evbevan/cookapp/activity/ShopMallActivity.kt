/*
 * Shows a product mall as a two-column grid, filtered by tabs built from PayCallback.shopMallTabs.
 * initView sets up the list, the inflated stub and the pull-to-refresh and load-more hooks, and
 * initViewModel then creates the view model, registers the tab listener and adds the tabs. Tab
 * selection, refresh, load-more and reloadData all end in onLoadMore, which posts the current page
 * and sortType fields. Results come back through payResult and shopResult, observed with
 * ShopMallCallback.
 */
package cn.evbevan.cookapp.activity

import app.adapter.ProductOrderAdapter
import callback.BaseActivity
import app.callback.ImageUtils as FontUtils
import base.PayCallback
import app.callback.ShopMallCallback
import app.callback.StubInflateListener
import app.listeners.MultiListener
import app.listeners.RxUtils
import app.binding.ConstraintTextModeBinding
import app.binding.ToolbarTabBinding
import app.request.RequestHelper
import app.ui.ToolbarUtils as BarUtils
import app.viewmodel.CookViewModel
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import okhttp3.RequestBody
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import cn.evbevan.cookapp.R

//商城页面
@Route(path = "/shop/mall")
class ShopMallActivity : BaseActivity<ToolbarTabBinding>(), com.chad.library.adapter.base.listener.OnLoadMoreListener, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {


    override fun bindView(view: View): ToolbarTabBinding = ToolbarTabBinding.bind(view)

    companion object {
        const val INIT_STATE = 0
    }

    /**
     * Set to the selected tab's index, so the third tab sends sortType 2.
     */
    var sortType: Int = 0
    lateinit var mViewModel: CookViewModel
    lateinit var mAdapter: ProductOrderAdapter
    override fun isSwipeEnabled(): Boolean = false
    override fun isTitleCentered(): Boolean = false

    var scaleFactor = 0.0
    lateinit var mStubMallBinding: ConstraintTextModeBinding
    /**
     * One tab is added per entry, in array order, so an entry's index becomes its sortType.
     */
    val tabNames: Array<String> by lazy(PayCallback.shopMallTabs)

    /**页码*/
    var page = 1

    /**初始化布局*/
    override fun getLayoutId() = R.layout.activity_shop_mall

    override fun initView() {
        //设置toolbar
        BarUtils.fitToolbar(this, requireBinding().activityToolbarMain)
        // Throws if the base binding is null.
        baseBinding!!.contentLayout.background = skincolor.ColorCompat.getDrawable(this, R.drawable.icon_test_bg)
        requireBinding().activityBaseTitleMain.text = getString(R.string.title_shop_mall)
        //设置列表
        requireBinding().fragmentModelList.apply {
            val dividerBuilder = this@ShopMallActivity.dividerBuilder()
            dividerBuilder.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
            // Converts 12 dp to pixels, rounding to nearest: at density 3.0, 36.0 + 0.5 truncates
            // to 36 px; the divider is transparent, so it only adds spacing.
            dividerBuilder.size((this@ShopMallActivity.resources.displayMetrics.density * 12.0f + 0.5f).toInt())
            addItemDecoration(dividerBuilder.build())
        }
        //设置toolbar
        initToolbar(requireBinding().activityToolbarMain, true)

        // The layout resource and inflate listener must be set before inflate(), otherwise the
        // stub has nothing to inflate and the listener would not fire.
        requireBinding().activityStubIdMain.layoutResource = R.layout.stub_mall
        requireBinding().activityStubIdMain.setOnInflateListener(StubInflateListener(this, 1))
        requireBinding().activityStubIdMain.inflate()

        mAdapter = ProductOrderAdapter(0)
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        requireBinding().fragmentModelList.run {
            layoutManager = GridLayoutManager(this@ShopMallActivity, 2)
            adapter = this@ShopMallActivity.mAdapter
        }
        requireBinding().fragmentRefresh.setOnRefreshListener(this)
        // Only taps on this child view reach the MultiListener registered on the next line.
        mAdapter.addChildClickViewIds(R.id.adapterItemRewardCoin)
        mAdapter.setOnItemChildClickListener(MultiListener(this, 11))
    }
    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[CookViewModel::class.java]
        // The listener is registered before any tab exists: TabLayout selects the first tab added
        // to an empty layout, so onTabSelected fires and triggers the first load, after mViewModel
        // is assigned on the line above.
        requireBinding().fragmentTabSecond.addOnTabSelectedListener(this)
        tabNames.forEach {
            //添加标签
            requireBinding().fragmentTabSecond.addTab(requireBinding().fragmentTabSecond.newTab().apply {
                // The custom view is set first so that customView is non-null when its text view
                // is looked up.
                setCustomView(R.layout.item_tab_group2)
                (customView!!.findViewById<View>(R.id.tab_text) as TextView).text = it
            })
        }
        mViewModel.payResult.observe(this, ShopMallCallback(this, 0))
        mViewModel.shopResult.observe(this, ShopMallCallback(this, 1))
    }

    /**
     * 切换分类
     */
    override fun onTabSelected(p0: TabLayout.Tab?) {
        // Switching tab restarts from page 1 with the new sort, then reloads.
        p0?.let {
            page = 1
            sortType = p0.position
            val tvTitle = p0.customView?.findViewById<TextView>(R.id.tab_text)
            // The medium font is only applied on API 26 and above; older devices keep their
            // current typeface.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val typeface = FontUtils.getMediumFont(resources)
                tvTitle?.typeface = typeface
            }
            tvTitle?.setEnabled(true)
            onLoadMore()
        }

    }

    override fun onTabUnselected(p0: TabLayout.Tab) {
        // Reverses onTabSelected: the text is disabled and, on API 26+, set back to the default
        // typeface.
        val tvTitle = p0.customView?.findViewById<TextView>(R.id.tab_text)
        tvTitle?.setEnabled(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val typeface = Typeface.DEFAULT
            tvTitle?.typeface = typeface
        }
    }

    override fun onTabReselected(p0: TabLayout.Tab?) {}

    override fun onRefresh() {
        page = 1
        onLoadMore()
    }

    override fun onLoadMore() {
        val model = mViewModel
        // page and sortType are copied into locals, so the request uses the values at the moment
        // of the call.
        val page = page
        val sortType = sortType
        val repository = model.getRepository()
        val requestBody = RequestHelper.baseParams(repository).run {
            put("page", page)
            // Each request asks for 10 items.
            put("pageSize", 10)
            put("sortType", sortType)
            RxUtils.toJsonBody(repository.gson, this, "toJson(...)", RequestBody.Companion)
        }
        RequestHelper.request(model, 22, 0, RxUtils.compose(repository.api.getMallGoods(requestBody), "compose(...)"))
    }

    override fun reloadData() {
        onLoadMore()
    }
    override fun onDestroy() {
        // Detaches this activity from the tab layout before the base class tears down.
        requireBinding().fragmentTabSecond.removeOnTabSelectedListener(this)
        super.onDestroy()
    }
}
