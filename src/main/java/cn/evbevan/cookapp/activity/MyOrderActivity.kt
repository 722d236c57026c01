package cn.evbevan.cookapp.activity

import android.view.View
import androidx.viewbinding.ViewBinding
import app.adapter.TabFragmentStateAdapter
import app.binding.WalletPagerBinding
import app.callback.ListSupplier
import app.listeners.MultiListener
import callback.BaseActivity
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The order centre: one OrderListFragment2 page per order status tab. "position" picks the first
 * tab shown (0 all orders; the Mine page's shortcuts pass 1 to 5).
 */
@Route(path = "/order/center")
class MyOrderActivity : BaseActivity<ViewBinding>() {

    @Autowired(name = "position")
    @JvmField
    var position: Int = 0

    /** The status tab titles, which are also each page's "type" argument. */
    @Suppress("UNCHECKED_CAST")
    val tabTitles: Lazy<List<String>> = lazy { ListSupplier.payStatusTabs() as List<String> }

    override fun isTitleBarVisible(): Boolean = true

    override fun bindView(view: View): ViewBinding {
        return WalletPagerBinding.bindWalletPager(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_wallet
    }

    override fun initView() {
        ARouter.getInstance().inject(this)
        toolbarBinding!!.titleText.text = "我的订单"
        val pager = (binding as WalletPagerBinding).viewPager
        pager.adapter = TabFragmentStateAdapter(this, tabTitles.value, 1)
        TabLayoutMediator(
            (binding as WalletPagerBinding).tabLayout,
            pager,
            false,
            MultiListener(this, 4)
        ).attach()
        pager.setCurrentItem(position, false)
    }

    override fun initViewModel() {
    }
}
