/*
 * Shows the account-safety rows and, on each resume, reads the session user to mark the identity
 * and alipay rows as done or make them clickable. A done row shows its marker and loses its
 * compound drawables. An open row forwards clicks, at most one per second, to AccountSafeObserver
 * with 0 for identity or 1 for alipay. Both LiveData of NotificationViewModel are observed twice:
 * once by a lambda that can broadcast ACTION_EXIT_APP, and once through FunctionObserver and
 * AccountSafeCallback.
 */
package cn.evbevan.cookapp.activity

import android.content.Intent
import android.view.View
import androidx.viewbinding.ViewBinding
import app.binding.AccountSafeBinding
import app.callback.AccountSafeCallback
import app.callback.AccountSafeObserver
import app.callback.ActionObserver
import callback.BaseActivity
import com.jakewharton.rxbinding3.view.clicks
import session.UserSession
import app.observer.FunctionObserver
import app.viewmodel.NotificationViewModel
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.UserInfoBean
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.concurrent.TimeUnit

@Route(path = "/account/safe")
class AccountSafeActivity : BaseActivity<ViewBinding>() {
    lateinit var mViewModel: NotificationViewModel
    var currentUser: UserInfoBean? = null

    override fun onResume() {
        super.onResume()
        val sp = UserSession.instance
        // With no user in the session, both rows are left as the layout made them.
        currentUser = sp.userInfo
        currentUser?.let {
            if (it.faceCertified) {
                binding<AccountSafeBinding>().identityDone.visibility = View.VISIBLE
                binding<AccountSafeBinding>().identity.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                binding<AccountSafeBinding>().identity.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(AccountSafeObserver(it, this@AccountSafeActivity, 0))
            }
            if (it.alipayBind) {
                binding<AccountSafeBinding>().alipayDone.visibility = View.VISIBLE
                binding<AccountSafeBinding>().alipay.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                binding<AccountSafeBinding>().alipay.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(AccountSafeObserver(it, this@AccountSafeActivity, 1))
            }
        }
    }

    public override fun inflateBinding(view: View): ViewBinding {
        return AccountSafeBinding.bind(view)
    }

    override fun getLayoutId(): Int
        = R.layout.activity_account_safe

    override fun initView() {
        toolbarBinding!!.titleText.text = getString(R.string.setting_safe)
        // The pay row is wired once, in initView, with throttled clicks going to ActionObserver
        // mode 0.
        binding<AccountSafeBinding>().pay.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(ActionObserver(this, 0))
    }

    override fun initViewModel() {
        mViewModel = getViewModel<NotificationViewModel>()
        mViewModel.notificationsLive.observe(this) { data ->
            data?.let {
                // Any non-null value other than 1 broadcasts ACTION_EXIT_APP, and null is ignored.
                if (it != 1) {
                    sendBroadcast(Intent(BroadcastReceiverManager.ACTION_EXIT_APP))
                }
            }
        }

        mViewModel.messagesLive.observe(this) { data ->
            data.let {
                // data.let runs even for null, so every emission of messagesLive sends the exit
                // broadcast.
                sendBroadcast(Intent(BroadcastReceiverManager.ACTION_EXIT_APP))
            }
        }

        // A bound account marks the Alipay row done; the authorisation info starts the Alipay authorisation.
        mViewModel.notificationsLive.observe(this, FunctionObserver(15, AccountSafeCallback(this, 0)))
        mViewModel.messagesLive.observe(this, FunctionObserver(15, AccountSafeCallback(this, 1)))
    }
}
