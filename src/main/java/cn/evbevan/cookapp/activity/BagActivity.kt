/*
 * Hosts a BagFragment as the whole screen and passes it the argument type = 1. The title bar is
 * enabled but the toolbar is hidden, and no view model is set up.
 */
package cn.evbevan.cookapp.activity

import android.os.Bundle
import android.view.View
import app.binding.RootOnlyBinding
import androidx.viewbinding.ViewBinding
import callback.BaseActivity
import delivery.BagFragment
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/bag")
class BagActivity : BaseActivity<ViewBinding>() {
    override fun usesTitleBar(): Boolean = true
    override fun isToolbarVisible(): Boolean = false

    override fun bindView(view: View): ViewBinding {
        return RootOnlyBinding.bindActivityView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_container_base
    }

    override fun initView() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.activityContainer, BagFragment()
                    .apply {
                        // The arguments are attached before the transaction commits, so the
                        // fragment can read "type" when it is created.
                        arguments = Bundle().apply {
                            putInt(
                                "type",
                                1
                            )
                        }
                    }
            ).commit()
    }

    override fun initViewModel() {
    }
}
