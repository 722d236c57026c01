package app.delivery

import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.binding.RootOnlyBinding
import callback.BaseActivity
import cn.evbevan.cookapp.R

/**
 * A bare host for one fragment handed over in the "fragment" extra (a Serializable fragment, as
 * WalletInfoFragment sends a RechargeFragment). Without one the screen closes at once.
 */
class PassActivity : BaseActivity<ViewBinding>() {
    override fun usesTitleBar(): Boolean = true

    /** The hosted fragment brings its own content; the title bar's toolbar stays hidden. */
    override fun isToolbarVisible(): Boolean = false

    override fun bindView(view: View): ViewBinding {
        return RootOnlyBinding.bindActivityView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_container_base
    }

    override fun initView() {
        @Suppress("DEPRECATION")
        val fragment = (if (Build.VERSION.SDK_INT >= 33) intent.getSerializableExtra("fragment", java.io.Serializable::class.java)
        else intent.getSerializableExtra("fragment")) as? Fragment
        if (fragment == null) {
            finish()
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.activityContainer, fragment)
            .commit()
    }

    override fun initViewModel() {
    }
}
