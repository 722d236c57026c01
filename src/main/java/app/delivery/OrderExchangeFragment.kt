/*
 * Shows a tab strip over a ViewPager2 whose tab list and page type depend on the "position"
 * argument. loadData picks one of three status lists through getAdapterList, creates
 * TypeFragmentStateAdapter with type position+1, links tabs and pages through TabLayoutMediator
 * and makes the title view open the publish screen. The fragment is its own tab listener and
 * restyles a tab's custom view whenever the selection changes.
 */
package app.delivery

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.adapter.TypeFragmentStateAdapter
import app.binding.ConstraintPagerTabBinding
import app.callback.ListSupplier
import app.listeners.MultiListener
import click.ViewClicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.TrendPublishActivity as PublishPageActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.concurrent.TimeUnit

class OrderExchangeFragment : BaseViewBindingFragment<ConstraintPagerTabBinding>(),
    TabLayout.OnTabSelectedListener {

    /**
     * Each list comes from its ListSupplier function only on first access, so a fragment builds
     * just the list that getAdapterList picks.
     */
    private val defaultList by lazy(ListSupplier.orderStatuses)
    private val firstList by lazy(ListSupplier.paymentStatuses)
    private val secondList by lazy(ListSupplier.shelfStatuses)

    lateinit var mAdapter: TypeFragmentStateAdapter
    /**
     * Read from the arguments in loadData; a missing key and missing arguments both give 0.
     */
    var position = 0

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * Disables the tab text and sets the unselected background; a tab lacking the custom view is
     * left as it is.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) { tabViews(tab).apply {
        first?.isEnabled = false
        second?.setBackgroundResource(R.drawable.shape_tab_select_false_15)
    }}

    override fun onTabSelected(tab: TabLayout.Tab?) { tabViews(tab).apply {
        first?.isEnabled = true
        second?.setBackgroundResource(R.drawable.shape_tab_select_plaza_15)
    }}

    override fun onTabReselected(tab: TabLayout.Tab?) { }

    /**
     * Uses the same lookup chain as ExchangeCenterFragment: id is updated before each lookup, so
     * the exception names the first missing view. The view found under fragmentTrendPublish
     * becomes titleText.
     */
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ConstraintPagerTabBinding {
        val view = inflater.inflate(R.layout.fragment_order_exchange, group, false)
        var id = R.id.fragmentPager
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
        if (viewPager != null) {
            id = R.id.fragmentTab
            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
            if (tabLayout != null) {
                id = R.id.fragmentTrendPublish
                val titleText = ViewBindings.findChildViewById<TextView>(view, id)
                if (titleText != null) {
                    return ConstraintPagerTabBinding(view as ConstraintLayout, viewPager, tabLayout, titleText)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindEvents() { }

    override fun loadData() {
        position = arguments?.getInt("position") ?: 0

        // The adapter type is one higher than position: position 0 gives type 1 with the order
        // list, and position 2 gives type 3 with the shelf list.
        mAdapter = TypeFragmentStateAdapter(this, getAdapterList(), position+1)
        binding!!.viewPager.setAdapter(mAdapter)
        // Swiping is off, so only tab taps change pages.
        binding!!.viewPager.setUserInputEnabled(false)
        binding!!.tabLayout.addOnTabSelectedListener(this)
        // Each tab gets the custom view that onTabSelected and onTabUnselected style, titled from
        // getAdapterList().
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager, true, MultiListener(this, 24)).attach()

        // 1 秒内只响应一次点击
        ViewClicks.clicks(binding!!.titleText).throttleFirst(1L, TimeUnit.SECONDS)
            .subscribe { getActivity()!!.startActivity(Intent(requireActivity(), PublishPageActivity::class.java)) }

    }

    fun tabViews(tab: TabLayout.Tab?): Pair<TextView?, ViewGroup?> {
        val text = tab?.customView?.findViewById<TextView>(R.id.tab_text)
        val layout = tab?.customView?.findViewById<ViewGroup>(R.id.tab_text_layout)
        return Pair(text, layout)
    }

    /**
     * Positions 1 and 2 select the payment and shelf lists; 0 and any other value fall back to the
     * order list. The result is cast to List<String> without an element check.
     */
    fun getAdapterList() = when(position) {
        1 -> firstList
        2 -> secondList
        else -> defaultList
    } as List<String>

}
