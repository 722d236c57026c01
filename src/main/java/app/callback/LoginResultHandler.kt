/*
 * Routes callback results by mode. Mode 0 caches a LoginBean and notifies every registered login
 * listener. Mode 1 does nothing, and modes 2 to 4 show a toast saying the submission awaits
 * review. The companion holds one shared instance for each of modes 0 to 4.
 */
package app.callback

import cn.evbevan.cookapp.bean.LoginBean
import app.common.LoginHelper
import session.UserSession
import app.util.ToastUtils

class LoginResultHandler(private val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(result: Any?): Any? {
        when(mode) {
            0 -> {
                val model = result as LoginBean?
                if (model != null) {
                    UserSession.instance().cache.put(
                        "login_response_model",
                        model
                    )
                }
                // Listeners are notified even when the result is null and nothing was cached; null
                // entries are skipped.
                for (listener in LoginHelper.listeners) {
                    listener?.onLoginSuccess()
                }
            }
            1 -> Unit
            2 -> { invoke(result as String?) }
            3 -> { invoke(result as String?) }
            4 -> { invoke(result as String?) }
            else -> { return null }
        }
        // Modes 0 to 4 return Unit, and any other mode returns null from the else branch.
        return Unit
    }

    /**
     * Mode 4 falls into the else branch, so it shows the same avatar message as mode 3.
     */
    fun invoke(r: String?) {
        when(mode) {
            2 -> { ToastUtils.show("昵称提交成功，请等待审核") }
            3 -> { ToastUtils.show("头像提交成功，请等待审核") }
            else -> { ToastUtils.show("头像提交成功，请等待审核") }
        }
    }

    companion object {
        @JvmField val loginCallback = LoginResultHandler(0)
        @JvmField val idleCallback = LoginResultHandler(1)
        @JvmField val nicknameCallback = LoginResultHandler(2)
        @JvmField val avatarCallback = LoginResultHandler(3)
        @JvmField val avatarUploadCallback = LoginResultHandler(4)

        init {
            LoginResultHandler(5)
        }
    }
}
