package app.delivery

import android.widget.TextView
import app.adapter.ImageBannerAdapter
import app.adapter.TabFragmentStateAdapter
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BannerInfoBean
import cn.evbevan.cookapp.bean.ModelCategoryBean
import com.google.android.material.tabs.TabLayoutMediator
import com.youth.banner.Banner

/**
 * The home page's two lists from the server. Kind 0: the banners (config/banner/list) go into
 * the banner; kind 1: the product types (mall/product/type/list) become the tabs, each with a
 * page of its products.
 */
class BannerListConsumer(val fragment: HomeFragment, val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(result: Any?) {
        // The view may be gone by the time a result comes.
        if (fragment.view == null) {
            return
        }
        when (kind) {
            0 -> {
                val banners = (result as List<*>?)?.filterIsInstance<BannerInfoBean>() ?: emptyList()
                @Suppress("UNCHECKED_CAST")
                val banner = fragment.binding.fragmentMainBanner as Banner<Any?, ImageBannerAdapter>
                banner.addBannerLifecycleObserver(fragment.viewLifecycleOwner)
                banner.setAdapter(ImageBannerAdapter(banners, 0))
            }

            else -> {
                val types = (result as List<*>?)?.filterIsInstance<ModelCategoryBean>() ?: emptyList()
                val binding = fragment.binding
                binding.pager.adapter = TabFragmentStateAdapter(fragment, types, 0)
                // Each tab shows its type's name in the tab layout the tab listener restyles.
                TabLayoutMediator(binding.tab, binding.pager) { tab, position ->
                    tab.setCustomView(R.layout.item_tab_group)
                    tab.customView?.findViewById<TextView>(R.id.tab_text)?.text = types[position].name
                }.attach()
                // The first tab is selected before its custom view exists: style it now.
                binding.tab.getTabAt(binding.tab.selectedTabPosition)?.let { fragment.onTabSelected(it) }
            }
        }
    }
}
