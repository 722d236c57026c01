/*
 * Hosts two pages, wallet and reward, in a ViewPager2 linked to a TabLayout. Swiping is off, so
 * pages change only through the tabs or from code. The page shown first comes from the injected
 * position, which is applied after the mediator is attached.
 */
package cn.evbevan.cookapp.activity

import android.view.View
import androidx.fragment.app.Fragment
import app.adapter.TabFragmentStateAdapter
import app.binding.WalletPagerBinding
import callback.BaseActivity
import app.listeners.MultiListener as AdapterItemListener
import androidx.viewbinding.ViewBinding
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayoutMediator

@Route(path = "/user/wallet")
class WalletActivity: BaseActivity<ViewBinding>(){

    companion object{
        const val DEFAULT_TAB = 0
    }

    /**
     * Lazy, so getString runs only once the activity is attached to its resources and not during
     * construction.
     */
    val tabTitles: Lazy<List<String>> = lazy{ listOf(getString(R.string.all), getString(R.string.reward)) }
    private val pageFragments: MutableList<Fragment> by lazy{
        mutableListOf<Fragment>().apply{
            add( getFragment(HomeTab.WALLET))
            add( getFragment(HomeTab.REWARD))
        }
    }


    @JvmField
    var position = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_user_wallet
    }

    override fun shouldShowTitleBar(): Boolean = true
    override fun createViewBinding(view: View): ViewBinding = WalletPagerBinding.bind(view)
    override fun initViews() {
        ARouter.getInstance().inject(this)
        toolbarBinding!!.titleText.text = getString(R.string.User_Wallet)
        (binding() as WalletPagerBinding).viewPager.adapter = TabFragmentStateAdapter(this, pageFragments, 4)
        (binding() as WalletPagerBinding).viewPager.isUserInputEnabled = false
        // autoRefresh is false, so the tabs are not rebuilt if the adapter's data changes later.
        TabLayoutMediator((binding() as WalletPagerBinding).tabLayout, (binding() as WalletPagerBinding).viewPager, false,
            AdapterItemListener(this, 14)).attach()
        (binding() as WalletPagerBinding).viewPager.currentItem = position
    }

    override fun initViewModel() {

    }


}
