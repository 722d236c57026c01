/*
 * Shows the user's payout binding and refreshes how it looks each time the page resumes. onResume
 * reads the current user from UserSession and sends throttled taps on the subtitle to
 * ActionObserver2. It then switches the title's visibility and the subtitle's icons according to
 * whether sellerAlipayBind is set. initViewModel connects two NotificationViewModel live values to
 * PayOutBindCallback instances.
 */
package cn.evbevan.cookapp.activity

import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.ViewTextPairBinding
import app.callback.ActionObserver2
import callback.BaseActivity
import app.callback.PayOutBindCallback
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.UserInfoBean
import com.alibaba.android.arouter.facade.annotation.Route
import app.observer.FunctionObserver
import session.UserSession
import click.ViewClicks
import app.viewmodel.NotificationViewModel
import java.util.concurrent.TimeUnit

@Route(path = "/bind/payout")
class PayOutBindActivity : BaseActivity<ViewTextPairBinding>() {
    @JvmField
    var userInfo: UserInfoBean? = null
    lateinit var mViewModel: NotificationViewModel
    /**
     * These hold the subtitle icons and title visibility from the layout, captured on the first
     * resume that has a user, so the unbound state can be restored after the icons were cleared.
     */
    private var subtitleDrawables: Array<Drawable?>? = null
    private var titleVisibility = View.GONE

    override fun isTranslucentStatusBar(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        userInfo = UserSession.getInstance().getUserInfo()
        // Nothing is updated when the session holds no user info.
        userInfo?.let {
            ViewClicks.clicks(getBinding().subtitleView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ActionObserver2(1, it, this))

            // The capture happens only once, before either branch changes anything, because a
            // later capture could record the cleared icons.
            if (subtitleDrawables == null) {
                subtitleDrawables = getBinding().subtitleView.compoundDrawablesRelative
                titleVisibility = getBinding().titleView.visibility
            }
            // The title is shown while bound and returned to its layout state otherwise.
            if (it.sellerAlipayBind) {
                getBinding().titleView.visibility = View.VISIBLE
                getBinding().subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                // This is non-null because the capture above always runs before either branch.
                val d = subtitleDrawables!!
                getBinding().titleView.visibility = titleVisibility
                getBinding().subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], d[2], d[3])
            }
        }
    }

    override fun bindViewBinding(view: View): ViewTextPairBinding {
        return ViewTextPairBinding.bind(view)
    }

    override fun getLayoutId() = R.layout.activity_payout_bind

    override fun initViews() {
        titleBinding!!.titleText.text = "收款方式"
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        mViewModel.notificationsLive.observe(this, FunctionObserver(15, PayOutBindCallback(this, 0)))
        mViewModel.messagesLive.observe(this, FunctionObserver(15, PayOutBindCallback(this, 1)))
    }
}
