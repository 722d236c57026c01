/*
 * Handles a successful account-safety request and then starts the follow-up step the flag `from`
 * selects. With `from` 0, it opens identity verification unless face certification is already
 * done. With any other value, it requests Alipay auth info unless Alipay is already bound. Both
 * branches run the base `onNext` first.
 */
package app.callback

import cn.evbevan.cookapp.activity.AccountSafeActivity
import cn.evbevan.cookapp.bean.TpObserver
import cn.evbevan.cookapp.bean.UserInfoBean
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 账号安全页的观察者
 */
class AccountSafeObserver(
    private val userInfo: UserInfoBean,
    private val activity: AccountSafeActivity,
    private val from: Int
) : TpObserver() {
    override fun onNext(t: Any) {
        when (from) {
            0 -> {
                super.onNext(t)
                // `userInfo` is the object passed at construction, so this reads its flag as it
                // stands when the response arrives.
                if (userInfo.faceCertified) {
                    return
                }
                ARouter.getInstance().build("/user/identity")
                    .greenChannel()
                    .navigation(activity)
            }

            else -> {
                super.onNext(t)
                if (userInfo.alipayBind) {
                    return
                }
                // This is reached only when `alipayBind` is false; the activity's view model takes
                // over the binding flow.
                activity.mViewModel.requestAuthInfo(activity)
            }
        }
    }
}
