/*
 * Extends TpObserver so that each value goes through the base onNext before a view model reload.
 * Mode 0 then reloads the activity list, and any other mode refreshes the sign-in count.
 */
package app.callback

import cn.evbevan.cookapp.activity.SignInActivity
import cn.evbevan.cookapp.bean.TpObserver

class SignInObserver(private val activity: SignInActivity, private val mode: Int) : TpObserver() {

    override fun onNext(t: Any) {
        when(mode) {
            0 -> {
                super.onNext(t)
                activity.mViewModel.loadActivityList()
            }
            else -> {
                super.onNext(t)
                activity.mViewModel.refreshSignInCount()
            }
        }
    }
}
