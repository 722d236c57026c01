/*
 * Routed at /order/search, it shows a search input above one list fragment chosen by the injected
 * "data" extra: type 0 builds OrderListFragment2, and any other value builds DeliveryListFragment.
 * The input's hint and listener follow the same choice, so each submitted query goes to
 * searchOrder or loadData of the fragment placed in activitySearchContainer. bindView checks the
 * layout by hand and fails fast when a required view is absent.
 */
package cn.evbevan.cookapp.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.binding.SearchInputBinding
import callback.BaseActivity
import app.delivery.DeliveryListFragment
import app.delivery.OrderListFragment2
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.view.SearchInputLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import androidx.viewbinding.ViewBindings
import widget.SearchListener

@Route(path = "/order/search")
class OrderSearchActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {
    /**
     * Only one of these two is initialized, depending on type; the listener and the transaction
     * branch on the same type, so the other is never read.
     */
    lateinit var mFragment: OrderListFragment2
    lateinit var mFragment2: DeliveryListFragment

    @Autowired(name = "data")
    @JvmField
    var type: Int = 0

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    override fun bindView(rootView: View): androidx.viewbinding.ViewBinding {
        // 查找必需的子视图，缺失时抛出异常
        var id = R.id.activityOrderCenterSearch
        // id tracks the view being checked, so the error names the first missing one: with the
        // search input present but no container, id is already activitySearchContainer.
        val searchInput = ViewBindings.findChildViewById(rootView, R.id.activityOrderCenterSearch) as SearchInputLayout?
        if (searchInput != null) {
            id = R.id.activitySearchContainer
            if (ViewBindings.findChildViewById(rootView, R.id.activitySearchContainer) as FrameLayout? != null) {
                return SearchInputBinding(rootView, searchInput)
            }
        }
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_search
    }

    override fun isAutoTranslateEnabled(): Boolean {
        return false
    }

    /**
     * 初始化视图
     */
    override fun initViews() {
        ARouter.getInstance().inject(this@OrderSearchActivity)

        if (type == 0) {
            (binding as SearchInputBinding).searchInput.setHintDate(
                getString(R.string.title_search_order)
            )

            // The order list gets a String under "type", while the delivery list below gets the
            // Int 1 under the same key.
            val bundle = Bundle().apply { putString("type", "搜索") }
            mFragment = OrderListFragment2().apply { arguments = bundle }
        } else {
            (binding as SearchInputBinding).searchInput.setHintDate("搜索模型、品牌")

            val bundle = Bundle().apply { putInt("type", 1) }
            mFragment2 = DeliveryListFragment().apply { arguments = bundle }
        }

        (binding as SearchInputBinding).searchInput.run {
            needTranslation = false
            inputListener = object : SearchListener {
                override fun searchValue(input: String) {
                    if (type == 0) {
                        mFragment.searchOrder(input)
                    }
                    else {
                        mFragment2.loadData(input)
                    }
                 }
            }
        }

        supportFragmentManager.beginTransaction().run {
            // 按类型选择要显示的 Fragment
            val fragment =
                if (type == 0) {
                    mFragment
                }
                else {
                    mFragment2
                }
            // replace drops whatever fragment already sits in the container before adding the
            // chosen one.
            replace(R.id.activitySearchContainer,
                fragment
            )
            commit()
        }

        (binding as SearchInputBinding).searchInput.requestFocus()
    }

    override fun initData() {

    }
}
