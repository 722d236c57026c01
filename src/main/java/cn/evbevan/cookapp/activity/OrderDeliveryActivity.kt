/*
 * Routed at /delivery/order, it shows a row of custom-view tabs above one OrderDeliveryFragment
 * placed in activityOrderPager. initViews injects the "data" extra, hands it to the fragment
 * through a Bundle, registers the activity as the tab listener and then adds one tab per title.
 * Selecting a tab enables its text and passes the tab's index to the fragment as the pick-up mode,
 * followed by saveDeliveryPreview, while unselecting disables the text. The listener is removed in
 * onDestroy before the base class tears down.
 */
package cn.evbevan.cookapp.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.binding.OrderTabBinding
import callback.BaseActivity
import app.callback.ListSupplier
import app.delivery.DeliveryOrderInfoFragment as OrderDeliveryFragment
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.DeliveryPreviewBean
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab

// 订单配送活动页面，继承自 BaseActivity，实现选项卡回调以处理选项卡切换事件
@Route(path = "/delivery/order")
class OrderDeliveryActivity : BaseActivity<androidx.viewbinding.ViewBinding>(), OnTabSelectedListener {
    /**
     * Evaluated on first use in initViews; if deliveryTabs does not return a string array, the
     * cast throws ClassCastException there.
     */
    private val tabTitles by lazy { // 订单配送标签
        ListSupplier.deliveryTabs() as Array<String>
    }

    /**
     * Filled by ARouter.inject from the "data" extra; it stays null when the extra is absent, and
     * that null is still put into the fragment's Bundle.
     */
    @Autowired(name = "data")
    @JvmField
    var deliveryPreview: DeliveryPreviewBean? = null
    /**
     * Must be assigned before any tab is added, because adding the first tab to an empty TabLayout
     * selects it and calls onTabSelected, which reads this property.
     */
    lateinit var mFragment: OrderDeliveryFragment

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    override fun onTabReselected(tab: Tab) {

    }

    override fun onTabSelected(tab: Tab?) {
        tab?.apply {
            val textView = customView?.findViewById<TextView>(R.id.tab_text)
            textView?.isEnabled = true
            // position is the tab's index, so the order of tabTitles decides which mode each tab
            // shows; for example, the second title maps to mode 1.
            mFragment.showPickUpMode(position)
            mFragment.saveDeliveryPreview()
        }
    }

    override fun onTabUnselected(tab: Tab) {
        val textView = tab.customView?.findViewById<TextView>(R.id.tab_text)
        textView?.isEnabled = false
    }

    /**
     * 销毁活动时移除 TabLayout 监听
     */
    override fun onDestroy() {
        (binding as OrderTabBinding).tabLayout.run {
            removeOnTabSelectedListener(this@OrderDeliveryActivity)
        }
        super.onDestroy()
    }

    override fun bindView(rootView: View): androidx.viewbinding.ViewBinding {
        return OrderTabBinding.bindOrderTabs(rootView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_order
    }

    override fun initViews() {
        // 注入参数
        ARouter.getInstance().inject(this@OrderDeliveryActivity)

        // 创建 Fragment 实例
        val bundle = Bundle().apply {
            putParcelable("data", deliveryPreview)
        }
        mFragment = OrderDeliveryFragment().apply {
            arguments = bundle
        }

        // 设置 TabLayout 监听器
        (binding as OrderTabBinding).tabLayout.run {
            addOnTabSelectedListener(this@OrderDeliveryActivity)
        }

        // 设置工具栏标题
        toolbarBinding!!.titleText.text = getString(R.string.User_Order)

        // 初始化选项卡
        (binding as OrderTabBinding).tabLayout.run {
            addOnTabSelectedListener(this@OrderDeliveryActivity)
            tabTitles.forEach {
                newTab().also { tab ->
                    tab.setCustomView(R.layout.item_tab_order)
                    tab.customView!!.findViewById<TextView>(R.id.tab_text)!!.text = it
                    addTab(tab)
                }

            }
        }

        // 开始 Fragment 事务
        supportFragmentManager.beginTransaction().run {
            replace(R.id.activityOrderPager, mFragment)
            commit()
        }
    }

    override fun initData() {

    }
}
