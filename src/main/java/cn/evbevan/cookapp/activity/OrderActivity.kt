/*
 * Hosts the order screen: a two-tab row above one OrderInfoFragment. initViews injects the intent
 * extras, registers the activity as tab listener, adds custom-view tabs, and picks the toolbar
 * title by whether previewOrder exists. When the preview item's saleMode is non-zero, it hides the
 * tab row. It then places the fragment with the injected data. Selecting a tab re-enables that
 * tab's text and tells the fragment to show the top view for the tab position and reload preview
 * data. onDestroy removes the listener again.
 */
package cn.evbevan.cookapp.activity

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import callback.BaseActivity
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.OrderPreviewData
import cn.evbevan.cookapp.bean.PreviewOrderBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import app.binding.OrderTabBinding
import app.delivery.OrderInfoFragment

@Route(path = "/user/order")
class OrderActivity : BaseActivity<ViewBinding>(), TabLayout.OnTabSelectedListener {
    @JvmField
    var previewOrder : PreviewOrderBean? = null

    /**
     * A nullable Long with a default of -1; the fragment receives -1 whenever this is null.
     */
    @JvmField
    var priceId : Long? = -1

    @JvmField
    var orderPreviewData : OrderPreviewData? = null
    override fun enablesToolbar(): Boolean = true
    private val tabTitles = arrayOf("物流配送", "门店自提")

    /**
     * A tab's text view is disabled when the tab loses selection and enabled again in
     * onTabSelected.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab!!.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
            isEnabled = false
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            tab.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                isEnabled = true
            }

            // Only an OrderInfoFragment in the container reacts; tab.position is 0 for the first
            // title and 1 for the second.
            val currentFragment = supportFragmentManager.findFragmentById(R.id.activityOrderPager)
            if (currentFragment is OrderInfoFragment) {
                currentFragment.showTopView(tab.position)
                currentFragment.loadPreviewData()
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun createBinding(view: View): ViewBinding = OrderTabBinding.bind(view)

    override fun getLayoutId() = R.layout.activity_user_order
    override fun initViews() {
        ARouter.getInstance().inject(this)
        (binding as OrderTabBinding).tabLayout.addOnTabSelectedListener(this)

        tabTitles.forEach { title ->
            val tab = (binding as OrderTabBinding).tabLayout.newTab()
            tab.setCustomView(R.layout.item_tab_order)
            tab.customView!!.findViewById<TextView>(R.id.tab_text)?.text = title
            (binding as OrderTabBinding).tabLayout.addTab(tab)
        }

        if (previewOrder != null)
        {
            toolbarBinding!!.titleText.text = getString(R.string.User_Order)

            previewOrder?.let {
                it.itemPreview?.apply {
                    // A non-zero saleMode hides the tab row and its base line, leaving only the
                    // fragment.
                    if (saleMode!= 0) {
                        (binding as OrderTabBinding).tabLayout.visibility = View.GONE
                        (binding as OrderTabBinding).baseLine.visibility = View.GONE
                    }
                }
            }
        }else
        {
            toolbarBinding!!.titleText.text = getString(R.string.User_Order_sure)
        }

        supportFragmentManager.beginTransaction().apply {
            // commit() is asynchronous, so the fragment is not yet findable by id when initViews
            // returns.
            replace(R.id.activityOrderPager, OrderInfoFragment.newInstance(previewOrder, orderPreviewData, priceId?:-1))
            commit()
        }
    }

    /**
     * The activity is unregistered from the TabLayout before the base class teardown runs.
     */
    override fun onDestroy() {
        (binding as OrderTabBinding).tabLayout.removeOnTabSelectedListener(this)
        super.onDestroy()
    }
    override fun initViewModel() {
    }
}
