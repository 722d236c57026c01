/*
 * Routed at /order/exchange, it pages through fragments from TabFragmentStateAdapter inside a
 * ViewPager2 whose tabs are linked by TabLayoutMediator. initViews injects the "position" extra,
 * sets the adapter, attaches the mediator and finally jumps to that page. Swiping is disabled, so
 * pages change only through the tabs or setCurrentItem.
 */
package cn.evbevan.cookapp.activity

import android.view.View
import android.view.ViewGroup
import app.adapter.TabFragmentStateAdapter
import app.binding.WalletPagerBinding
import callback.BaseActivity
import app.callback.ListSupplier
import app.listeners.MultiListener
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayoutMediator

// 订单交换活动页面，继承自 BaseActivity
@Route(path = "/order/exchange") // 路由路径
class OrderExchangeActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {
    /**
     * Held as a Lazy object rather than a delegated property, so tabNames runs only when .value is
     * read.
     */
    val fragments = lazy { ListSupplier.publishTabs.tabNames() }

    /**
     * Falls back to INITIAL_POSITION, the first page, when the extra is missing.
     */
    @Autowired(name = "position") // 自动注入位置参数
    @JvmField
    var position: Int = INITIAL_POSITION

    private val titles by lazy { ListSupplier.homePages() as List<Any?> }

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    override fun bindView(rootView: View): androidx.viewbinding.ViewBinding {
        return WalletPagerBinding.bindWalletPager(rootView) // 绑定钱包页面布局
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_wallet // 返回布局 ID
    }

    override fun initViews() {
    // 注入参数
        ARouter.getInstance().inject(this@OrderExchangeActivity)

        // 设置工具栏标题
        toolbarBinding!!.titleText.text = "我的转单" // 设置标题文本

        // 设置标签布局的外边距
        (binding as WalletPagerBinding).tabLayout.layoutParams.run {
            (this as ViewGroup.MarginLayoutParams).setMargins(
                0, // 左边距
                0, // 上边距
                0, // 右边距
                0 // 下边距
            )
        }

        // 初始化 ViewPager 适配器
        TabFragmentStateAdapter(
            this@OrderExchangeActivity, // 当前活动
            titles, // 标签列表
            4
        ).let { pagerAdapter ->
            (binding as WalletPagerBinding).viewPager.run {
                adapter = pagerAdapter // 设置适配器
                // Turns off swipe gestures on the pager, while tab taps and programmatic page
                // changes still work.
                isUserInputEnabled = false // 禁用用户输入
            }
        }

        // 关联标签布局与 ViewPager
        TabLayoutMediator(
            (binding as WalletPagerBinding).tabLayout, // 标签布局
            (binding as WalletPagerBinding).viewPager, // ViewPager
            false,
            MultiListener(this@OrderExchangeActivity, 6)
        ).run {
            // Must run after the adapter is set, since attach throws IllegalStateException on a
            // pager without one; the setCurrentItem call that follows clamps the position into the
            // adapter's range.
            attach() // 绑定标签和页面
        }

        // 设置当前页
        (binding as WalletPagerBinding).viewPager.setCurrentItem(position)

    }

    override fun initData() {

    }

    companion object {
        const val INITIAL_POSITION = 0
    }

}
