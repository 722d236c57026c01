/*
 * Shows a tab strip over a ViewPager2 whose pages come from TypeFragmentStateAdapter, built on the
 * entries of ListSupplier.transferStatuses. createBinding inflates the layout and collects the
 * required views. loadData then reads the "search" argument, sets up one of two search inputs,
 * installs the adapter, links tabs to pages through TabLayoutMediator and wires the publish icon.
 * The fragment registers itself as the tab listener, and the selection callbacks restyle the tab's
 * custom view that tabViews finds.
 */
package app.delivery

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.adapter.TypeFragmentStateAdapter
import app.binding.SearchTabPagerBinding
import app.callback.ListSupplier
import app.listeners.MultiListener
import click.ViewClicks
import app.ui.ToolbarUtils as ViewUtils
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.TrendPublishActivity as PublishPageActivity
import cn.evbevan.cookapp.view.SearchInputLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.concurrent.TimeUnit
import widget.SearchCallback
import widget.SearchListener

class ExchangeCenterFragment : BaseViewBindingFragment<SearchTabPagerBinding>(),
    TabLayout.OnTabSelectedListener {

    @Suppress("UNCHECKED_CAST")
    val list by lazy { ListSupplier.transferStatuses.invoke() as List<String> }

    /**
     * Assigned only in loadData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: TypeFragmentStateAdapter
    /**
     * Set from the "search" argument in loadData; it decides which search input is shown and which
     * adapter type is used.
     */
    var searchMode = false

    companion object {
        /**
         * Adapter type passed to TypeFragmentStateAdapter when the fragment is not in search mode.
         */
        const val DEFAULT_MODE = 0
    }

    /**
     * Disables the tab's text view and gives its container the unselected background; a tab
     * without the expected custom view is left unchanged, because both lookups return null.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) { tabViews(tab).apply {
        first?.isEnabled = false
        second?.setBackgroundResource(R.drawable.shape_tab_select_false_15)
    }}

    /**
     * Mirror of onTabUnselected: it enables the text and switches the container to the selected
     * background.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) { tabViews(tab).apply {
        first?.isEnabled = true
        second?.setBackgroundResource(R.drawable.shape_tab_select_plaza_15)
    }}

    override fun onTabReselected(tab: TabLayout.Tab?) { }


    /**
     * Looks the views up one at a time and reassigns id before each lookup. When a lookup returns
     * null, id still names that view, so the exception reports the first missing one. The root
     * view is cast to ConstraintLayout.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): SearchTabPagerBinding{
        val view = inflater.inflate(R.layout.fragment_exchange, group, false)
        var id = R.id.activityExchangeCenterPager
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
        if (viewPager != null) {
            id = R.id.activityExchangeCenterSearch
            val firstSearch = ViewBindings.findChildViewById<SearchInputLayout>(view, id)
            if (firstSearch != null) {
                id = R.id.activityExchangeCenterSearch2
                val secondSearch = ViewBindings.findChildViewById<SearchInputLayout>(view, id)
                if (secondSearch != null) {
                    id = R.id.activityExchangeCenterTab
                    val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
                    if (tabLayout != null) {
                        id = R.id.fragmentTrendPublish
                        val iconImage = ViewBindings.findChildViewById<ImageView>(view, id)
                        if (iconImage != null) {
                            return SearchTabPagerBinding(
                                view as ConstraintLayout,
                                viewPager,
                                firstSearch,
                                secondSearch,
                                tabLayout,
                                iconImage
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindEvents() { }

    /**
     * The order matters: the adapter must be set on the ViewPager2 before
     * TabLayoutMediator.attach, which throws if the pager has no adapter.
     */
    override fun loadData() {
        // 从参数中读取布尔值，如果没有该参数则使用default值
        searchMode = arguments?.getBoolean("search") ?: false

        ViewUtils.applyToActivity(requireActivity(), binding!!.firstSearch)


        if(!searchMode) {
            binding!!.firstSearch.textWatcher = SearchCallback { }
        } else {
            // Keeps two pages on each side of the current one alive while searching.
            binding!!.viewPager.setOffscreenPageLimit(2)
            // INVISIBLE keeps the first input's space in the layout while it is hidden, whereas
            // GONE removes the publish icon entirely; the second input takes over.
            binding!!.firstSearch.visibility = View.INVISIBLE
            binding!!.iconImage.visibility = View.GONE
            binding!!.secondSearch.visibility = View.VISIBLE
            ViewUtils.applyToActivity(requireActivity(), binding!!.secondSearch)
            binding!!.secondSearch.needTranslation = false
            binding!!.secondSearch.inputListener = object : SearchListener { override fun searchValue(text: String) { } }
            // The second input takes focus at once, so the user does not have to tap it before
            // typing.
            binding!!.secondSearch.requestFocus()
        }
        // The hint is set in both modes, even though the first input is hidden while searching.
        binding!!.firstSearch.setHintDate("搜索")

        // 搜索模式下适配器类型为 -1
        mAdapter = TypeFragmentStateAdapter(this, list, if(searchMode) -1 else DEFAULT_MODE)
        binding!!.viewPager.setAdapter(mAdapter)
        // Swiping is disabled, so pages change only through the tabs.
        binding!!.viewPager.setUserInputEnabled(false)
        binding!!.tabLayout.addOnTabSelectedListener(this)
        // With autoRefresh true, the tabs are rebuilt when the adapter's data changes. Each tab
        // gets the custom view that the tab listener styles, titled with the list entry's
        // toString().
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager, true, MultiListener(this, 23)).attach()


        // 1 秒内只响应一次点击
        ViewClicks.clicks(binding!!.iconImage).throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe { getActivity()!!.startActivity(Intent(requireActivity(), PublishPageActivity::class.java)) }

    }

    /**
     * Returns the text view and its container from the tab's custom view. Either member is null
     * when the tab, its custom view or the id is missing, and the callers then skip that part of
     * the styling.
     */
    fun tabViews(tab: TabLayout.Tab?): Pair<TextView?, ViewGroup?> {
        val text = tab?.customView?.findViewById<TextView>(R.id.tab_text)
        val layout = tab?.customView?.findViewById<ViewGroup>(R.id.tab_text_layout)
        return Pair(text, layout)
    }

}
