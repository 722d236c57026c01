package app.callback

import cn.evbevan.cookapp.activity.BindChangeActivity
import cn.evbevan.cookapp.bean.TpObserver

/**
 * The change button of the payout Alipay binding screen: asks for the payout account's
 * authorisation info, whose answer starts the Alipay authorisation (BindChangeHandler), which binds
 * the new account by the payout bind call (verifyCode).
 */
class ClickAction(val activity: BindChangeActivity, val kind: Int) : TpObserver() {
    override fun onNext(t: Any) {
        super.onNext(t)
        activity.mViewModel.registerContext(activity)
    }
}
