package app.callback

import cn.evbevan.cookapp.activity.BindChangeActivity
import cn.evbevan.cookapp.bean.TpObserver

/**
 * The change button of the Alipay binding screen: asks for the authorisation info, whose answer
 * starts the Alipay authorisation (BindChangeHandler).
 */
class ClickAction(val activity: BindChangeActivity, val kind: Int) : TpObserver() {
    override fun onNext(t: Any) {
        super.onNext(t)
        activity.mViewModel.requestAuthInfo(activity)
    }
}
