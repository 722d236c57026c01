/*
 * Shows a paged staggered grid of products that a ShopViewModel loads by page, sort code and the
 * type argument, with six custom tabs choosing the sort. Tab callbacks and pull-to-refresh reset
 * page to 1 and call onLoadMore, load-more calls it with the current page, and the couponResult
 * observer feeds onDataLoaded, which replaces or appends rows and advances page. The price tab
 * also cycles its tag and end icon between directions.
 */
package app.delivery

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.MultiTypeAdapter2
import app.binding.RefreshTabListBinding
import app.callback.ImageUtils
import app.listeners.MultiListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.common.CommonUtils
import app.utils.GridDividerBuilder
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.CouponBean
import cn.evbevan.cookapp.utils.JlStaggeredGridLayoutManager
import com.google.android.material.tabs.TabLayout

class ModelPreviewFragment :
    BaseViewBindingFragment<RefreshTabListBinding>(),
    OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener,
    TabLayout.OnTabSelectedListener {

    private var type = -1

    private var page = 1

    private lateinit var mViewModel: ShopViewModel

    lateinit var mLayoutManager: JlStaggeredGridLayoutManager

    lateinit var mAdapter: MultiTypeAdapter2

    override fun createBinding(inflater: LayoutInflater,container: ViewGroup?): RefreshTabListBinding {
        return RefreshTabListBinding.inflate(inflater,container, false)
    }

    /**
     * The listener is added before the tabs, so the first addTab, which TabLayout selects when no
     * tab is selected yet, runs onTabSelected and with it the first load; mViewModel must
     * therefore exist before the loop.
     */
    override fun bindEvents() {
        mViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        binding.tabLayout.addOnTabSelectedListener(this)
        for (i in tabTitles.indices){
            val tabView = binding.tabLayout.newTab()
                .setCustomView(R.layout.item_tab_group2)
            val tvTab= tabView.customView!!.findViewById<TextView>(R.id.tab_text)
            // Only the price tab at index 2 carries a sort icon, starting with the neutral one.
            if (i==2&& tvTab!=null){
                tvTab.setCompoundDrawables(null,null, getDefaultSortIcon(),null)
            }
            tvTab!!.text = tabTitles[i]
            binding.tabLayout.addTab(tabView)
        }
        mViewModel.couponResult.observe(viewLifecycleOwner) { onDataLoaded(it) }
    }

    override fun loadData() {
        // Spacing is 13dp rounded to pixels: at density 3, 3 * 13 + 0.5 = 39.5 becomes 39.
        binding.recyclerView.addItemDecoration(GridDividerBuilder(requireContext()).setDrawFirst(false).setColor(ResourcesCompat.getColor(resources, R.color.transparent, null)).setSpacing((requireActivity().resources.displayMetrics.density * 13f + 0.5f).toInt()).build())
        binding.secondRefresh.setOnRefreshListener(this)
        // Falls back to -1 only when there are no arguments; a bundle without the key yields 0.
        type = arguments?.getInt(TYPE_KEY)?:-1
        mAdapter = MultiTypeAdapter2(2).also { it.loadMoreModule.isEnableLoadMore = true }
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        mLayoutManager =JlStaggeredGridLayoutManager()
        mLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // re-balance the staggered columns once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) mLayoutManager.invalidateSpanAssignments()
            }
        })
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(MultiListener(this, 25))

    }


    /**
     * sort state 0: 综合 1: 销量 2: 价格升 3: 价格降 4: 新品 8: 现货 9: 预售
     */

    private val tabTitles= arrayOf("综合", "销量", "价格", "新品", "现货", "预售")

    /**
     * Set from the tab position by onTabSelected as 0, 1, 2, 4, 8, 9 for tabs 0 to 5; reselecting
     * the price tab switches it between 2 and 3.
     */
    private  var sortState = 0

    /**
     * Disables the leaving tab's text and restores the default typeface on API 26 and up; the
     * price tab gets its neutral state back so its arrow does not show while another tab is
     * active.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        val tvTab = tab.customView?.findViewById<TextView>(R.id.tab_text)
        tvTab?.isEnabled = false
        if (Build.VERSION.SDK_INT >= 26) tvTab?.typeface = android.graphics.Typeface.DEFAULT
        when (tab.position) {
            2 -> {
                tvTab?.tag = "0"
                tvTab?.setCompoundDrawables(null, null, getDefaultSortIcon(), null)
            }
        }
    }

    // tag of the price tab: "0" unsorted, "1" ascending, "2" descending
    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Reselecting the price tab flips direction: tag "2" goes ascending, any other tag
        // (normally "1" after selection) goes descending, and the list reloads from page 1.
        if (tab != null && tab.position == 2) {
            page = 1
            val tvTab = tab.customView?.findViewById<TextView>(R.id.tab_text)
            if (tvTab != null && tvTab.tag == "2") {
                sortState = 2
                tvTab.tag = "1"
                tvTab.setCompoundDrawables(null, null, getSortUpIcon(), null)
            } else {
                sortState = 3
                tvTab?.tag = "2"
                tvTab?.setCompoundDrawables(
                    null, null, ContextCompat.getDrawable(requireContext(), R.drawable.icon_sort_down)!!
                        .also { icon ->
                            val height =
                                (requireActivity().resources.displayMetrics.density * 1f + 0.5f).toInt()
                            icon.setBounds(0, height, icon.intrinsicWidth, icon.intrinsicHeight)
                        }, null
                )
            }
            onLoadMore()
        }
    }

    /**
     * Every selection restarts at page 1; the price tab always begins ascending, and a position
     * outside 0 to 5 keeps the previous sortState.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            page = 1
            val tvTab= tab.customView?.findViewById<TextView>(R.id.tab_text)
            if (Build.VERSION.SDK_INT >= 26) tvTab?.typeface = ImageUtils.getMediumFont(resources)
            tvTab?.isEnabled = true
            when (it.position) {
                0 -> sortState = 0
                1 -> sortState = 1
                2 -> {
                    sortState = 2
                    tvTab?.tag = "1"
                    tvTab?.setCompoundDrawables(null, null, getSortUpIcon(), null)
                }
                3 -> sortState = 4
                4 -> sortState = 8
                5 -> sortState = 9
            }
            onLoadMore()
        }
    }

    /**
     * Each call loads a new drawable and offsets its top by 1dp rounded to pixels: at density 2, 2
     * * 1 + 0.5 = 2.5 gives 2, so the bounds are (0, 2, width, height).
     */
    private fun getSortUpIcon(): Drawable {
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_sort_up)!!
        val height = (requireActivity().resources.displayMetrics.density * 1f + 0.5f).toInt()
        drawable.setBounds(0, height, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    private fun getDefaultSortIcon(): Drawable {
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_sort_def)!!
        val height = (requireActivity().resources.displayMetrics.density * 1f + 0.5f).toInt()
        drawable.setBounds(0, height, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }


    /**
     * Page 1 scrolls to the top and replaces the list through bindStatus; later pages go to
     * bindMoreStatus with the raw bean. A null bean skips the state layout and leaves page as it
     * is, so onRetry or load-more asks for the same page again.
     */
    private fun onDataLoaded(bean: CouponBean?) {
        if (page == 1) binding.recyclerView.scrollToPosition(0)
        // Stops the pull-to-refresh spinner whatever the result, including null.
        binding.secondRefresh.isRefreshing = false
        if (bean != null) bindStateLayout(R.id.second_refresh)
        val handleList = bean?.data?.let { CommonUtils.handleProductList2(it) }
        if (page == 1) {
            handleList.also { mAdapter.setList(it) }
            bindStatus(handleList, null)
        } else bindMoreStatus(mAdapter, handleList, bean)
        // The next load asks for the page after the one that came.
        if (bean != null) page++
    }

    override fun onLoadMore() {
        mViewModel.loadSortedProducts(page, sortState, type)
    }
    /**
     * Rewinds page so the answer replaces the list instead of appending to it.
     */
    override fun onRefresh() {
        page= 1
        onLoadMore()
    }

    override fun onRetry() {
        onLoadMore()
    }

    /**
     * Detaches this fragment from the tab layout before the base class tears the view down.
     */
    override fun onDestroyView() {
        binding.tabLayout.removeOnTabSelectedListener(this)
        super.onDestroyView()
    }

    companion object {
        private const val TYPE_KEY = "type"
        const val DEFAULT_TAB = 0
    }
}
