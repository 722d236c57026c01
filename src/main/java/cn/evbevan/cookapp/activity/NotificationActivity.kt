package cn.evbevan.cookapp.activity

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.adapter.TabFragmentStateAdapter
import app.binding.PagerTabBinding
import app.callback.FunctionObserverAdapter
import app.callback.ListSupplier
import app.callback.UnreadCountHandler
import app.listeners.MultiListener
import app.viewmodel.NotificationViewModel
import callback.BaseActivity
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The message centre: one notice list page per notification type, each tab with a badge for its
 * unread count. Opening a tab clears its badge.
 */
@Route(path = "/user/notification")
class NotificationActivity : BaseActivity<ViewBinding>() {

    lateinit var mViewModel: NotificationViewModel

    /** The type tab titles, which are also each page's "type" argument. */
    @Suppress("UNCHECKED_CAST")
    val tabTitles: Lazy<List<String>> = lazy { ListSupplier.noticeTabs() as List<String> }

    override fun isTitleBarVisible(): Boolean = true

    override fun bindView(view: View): ViewBinding {
        return PagerTabBinding(
            view,
            view.findViewById<ViewPager2>(R.id.activityWalletPager),
            view.findViewById<TabLayout>(R.id.activityWalletTab)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_wallet
    }

    override fun initView() {
        toolbarBinding!!.titleText.text = "消息通知"
        val pagerBinding = binding as PagerTabBinding
        pagerBinding.viewPager.adapter = TabFragmentStateAdapter(this, tabTitles.value, 2)
        pagerBinding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        TabLayoutMediator(pagerBinding.tabLayout, pagerBinding.viewPager, false, MultiListener(this, 5)).attach()
        val clearBadge = UnreadCountHandler(this, 1)
        pagerBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                clearBadge(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        // The unread counts arrive as a list, one entry per notification type.
        mViewModel.contextLive.observe(this, FunctionObserverAdapter(0, UnreadCountHandler(this, 0)))
        mViewModel.fetchUnreadCount()
    }

    companion object {
        /** Shows count on tab's badge, or removes the badge when count is 0 or less. */
        @JvmStatic
        fun updateBadge(count: Int, activity: Activity, tab: TabLayout.Tab?) {
            if (tab == null) return
            if (count > 0) {
                tab.orCreateBadge.apply {
                    number = count
                    backgroundColor = ContextCompat.getColor(activity, R.color.red_ff2)
                    isVisible = true
                }
            } else {
                tab.removeBadge()
            }
        }
    }
}
