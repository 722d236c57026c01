/*
 * Shows an ExchangeCenterFragment inside the shared container layout, with a toolbar and no status
 * bar handling, and passes the fragment a "search" flag set to true.
 */
package cn.evbevan.cookapp.activity

import android.os.Bundle
import android.view.View
import callback.BaseActivity
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import app.binding.RootOnlyBinding
import app.delivery.ExchangeCenterFragment

@Route(path = "/trade/search")
class TradeSearchActivity : BaseActivity<androidx.viewbinding.ViewBinding>() {
    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    /**
     * The layout's root view is the only thing bound, since the content comes from the fragment.
     */
    override fun bindView(view: View): androidx.viewbinding.ViewBinding {
        return RootOnlyBinding.bindActivityView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_container_base
    }

    override fun initView() {
        val beginTransaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        // The fragment reads this argument, so the same fragment serves both the search screen and
        // other screens.
        bundle.putBoolean("search", true)
        val fragment = ExchangeCenterFragment()
        fragment.arguments = bundle
        beginTransaction.replace(R.id.activityContainer, fragment)
        beginTransaction.commit()
    }

    override fun initViewModel() {
    }
}
