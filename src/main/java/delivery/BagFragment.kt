/*
 * Shows a tabbed screen whose pages come from ListSupplier.mainPages(), and the page changes only
 * when a tab is tapped. loadData() reads the "type" argument, styles the tab strip and shows a
 * back icon for type 1. It then installs the adapter and links TabLayout and ViewPager2 through a
 * TabLayoutMediator. The fragment listens to its own tabs to restyle them and drops that listener
 * when its view is destroyed.
 */
package delivery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import cn.evbevan.cookapp.R

import com.google.android.material.tabs.TabLayout

import app.adapter.TabFragmentStateAdapter as PageAdapter
import app.binding.TabPagerBinding
import app.listeners.MultiListener as TabConfigurator
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayoutMediator
import app.delivery.BaseViewBindingFragment
import app.callback.ClickDispatcher
import app.callback.ListSupplier
import app.ui.ToolbarUtils as UiSupport
import androidx.viewbinding.ViewBindings

class BagFragment : BaseViewBindingFragment<TabPagerBinding>(), OnTabSelectedListener {

    val tabTitles = arrayOf("寄存中", "已申请", "已合成")
    var tabType = 0
    /**
     * Because the value is lazy, mainPages() runs at most once per fragment instance.
     */
    val tabItems by lazy { ListSupplier.mainPages() as List<Any?> }

    companion object { const val DEFAULT_TAB_INDEX = 0 }

    override fun loadData() {
        // Missing arguments or a missing key both give 0, which leaves the back icon hidden.
        tabType = arguments?.getInt("type") ?: 0
        UiSupport.styleTabs(requireActivity(), binding!!.tabLayout)

        if(tabType==1){
            binding!!.iconImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.shape_lay_back))
            binding!!.iconImage.visibility = View.VISIBLE
            binding!!.iconImage.setOnClickListener(ClickDispatcher(this, 13))
        }

        binding!!.viewPager.adapter = PageAdapter(this,tabItems, 3)
        // Keeps every other page alive, so three pages give a limit of 2.
        binding!!.viewPager.offscreenPageLimit = tabItems.size - 1

        binding!!.tabLayout.addOnTabSelectedListener(this)
        val tabLayoutMediator = TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager, true, TabConfigurator(this, 22))
        // attach() needs the adapter set above, and it asks the configurator to set up each tab.
        tabLayoutMediator.attach()

        // With swiping off, only tab taps change the page.
        binding!!.viewPager.isUserInputEnabled = false
    }

    override fun onTabSelected(tab: Tab) {
        val (customText,linearLayout) = getTabViews(tab)
        // The selected tab gets the highlight background with its text disabled, and
        // onTabUnselected reverses both.
        linearLayout?.setBackgroundResource(R.drawable.shape_tab_select_false_15)
        customText?.isEnabled = false
    }

    override fun onTabUnselected(tab: Tab) {
        val (customText,linearLayout) = getTabViews(tab)
        linearLayout?.setBackgroundResource(R.drawable.shape_tab_select_plaza_15)
        customText?.isEnabled = true
    }

    /**
     * Either view is null when the tab has no custom view or lacks that id, so callers use safe
     * calls.
     */
    fun getTabViews(tab: Tab?): Pair<TextView?, ViewGroup?> {
        val customText = tab?.customView?.findViewById<TextView>(R.id.tab_text)
        val linearLayout = tab?.customView?.findViewById<ViewGroup>(R.id.tab_text_layout)
        return Pair(customText, linearLayout)
    }

    override fun onTabReselected(tab: Tab) {}

    override fun onDestroyView() {
        // Removing the listener keeps the tab layout from calling back into a fragment whose view
        // is gone.
        binding!!.tabLayout.removeOnTabSelectedListener(this)
        super.onDestroyView()
    }

    override fun bindEvents() {}

    // Binds the layout's views; names the first required view that is missing
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TabPagerBinding {
        val view = inflater.inflate(R.layout.fragment_bag, container, false)
        // missingId always names the view about to be looked up, so if the tab layout is absent
        // the message names fragmentBagTab.
        var missingId = R.id.fragmentBackOther
        val backView = ViewBindings.findChildViewById(view, R.id.fragmentBackOther) as ImageView?
        if (backView != null) {
            missingId = R.id.fragmentBagTab
            val tabLayout = ViewBindings.findChildViewById(view, R.id.fragmentBagTab) as TabLayout?
            if (tabLayout != null) {
                missingId = R.id.fragmentPager
                val pager = ViewBindings.findChildViewById(view, R.id.fragmentPager) as ViewPager2?
                if (pager != null) {
                    return TabPagerBinding(view as ConstraintLayout, backView, tabLayout, pager)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
