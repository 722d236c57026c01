/*
 * Runs one follow-up action when the observed value changes, picked by actionType; the value
 * itself is ignored. Each branch casts owner to a different activity, so the actionType given at
 * construction must match the activity that registered the observer, or the cast throws
 * ClassCastException.
 */
package app.callback

import androidx.lifecycle.Observer
import callback.BaseActivity
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.FeedbackActivity
import cn.evbevan.cookapp.activity.PersonnelSettingActivity
import cn.evbevan.cookapp.activity.SettingActivity
import cn.evbevan.cookapp.activity.WebActivity
import com.alibaba.android.arouter.launcher.ARouter
import app.common.LoginHelper
import app.util.ToastUtils

class ActivityResultObserver(val owner: BaseActivity<*>, val actionType: Int) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        // Every value other than 0, 1 or 2 takes the last branch, so 3 and -1 both log out and
        // navigate from a WebActivity.
        when (actionType) {
            0 -> {
                (owner as FeedbackActivity).apply {
                    ToastUtils.show(getString(R.string.Action_Done))
                    finish()
                }
            }
            1 -> {
                (owner as PersonnelSettingActivity).mViewModel.refreshUserInfo()
            }
            2 -> {
                (owner as SettingActivity).apply {
                    LoginHelper.logout()
                    finish()
                }
            }
            else -> {
                (owner as WebActivity).apply {
                    LoginHelper.logout()
                    ARouter.getInstance().build("/jule/main").navigation(this)
                }
            }
        }
    }
}
