/*
 * Shows the wallet money detail as three tab pages, reward, cash and use, each a
 * WalletDetailFragment, with swiping disabled. The pages are built lazily with "type" values -1, 0
 * and 1, in the same order as the tab titles. Each page also receives the injected position.
 */
package cn.evbevan.cookapp.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.adapter.TabFragmentStateAdapter
import app.binding.ActivityWalletDetailBinding
import app.delivery.WalletDetailFragment
import callback.BaseActivity
import app.listeners.MultiListener as AdapterItemListener
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayoutMediator

@Route(path = "/wallet/detail")
class WalletDetailActivity: BaseActivity<ViewBinding>() {

    companion object {
        const val DEFAULT_TAB = 0
    }

    val tabTitles: Lazy<List<String>> = lazy { listOf (getString(R.string.reward), getString(R.string.cash), getString(R.string.use)) }
    /**
     * First accessed in initViews after injection, so each page's "position" argument holds the
     * intent's value rather than the initial 0.
     */
    private val pageFragments: List<Fragment> by lazy {
        listOf (-1, 0, 1).map { WalletDetailFragment().apply { arguments = Bundle().apply { putInt("type", it); putInt("position", position) } } }
    }


    @JvmField
    var position: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_detail
    }

    override fun shouldShowTitleBar(): Boolean = true
    override fun createViewBinding(view: View): ViewBinding {
        return ActivityWalletDetailBinding.bind(view)
    }

    override fun initViews() {
        ARouter.getInstance().inject(this)

        toolbarBinding!!.titleText.text = getString(R.string.wallet_money_detail)

        (binding() as ActivityWalletDetailBinding).activityWalletDetailPager.adapter = TabFragmentStateAdapter(this, pageFragments, 4)
        (binding() as ActivityWalletDetailBinding).activityWalletDetailPager.isUserInputEnabled = false

        // Here position is only forwarded to the pages; it never sets the pager's currentItem.
        TabLayoutMediator(
            (binding() as ActivityWalletDetailBinding).activityWalletDetailTab, (binding() as ActivityWalletDetailBinding).activityWalletDetailPager,false, AdapterItemListener(this, 15)
        ).attach()
    }

    override fun initViewModel() {

    }
}
