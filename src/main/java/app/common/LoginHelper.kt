/*
 * Reads login state from the user session's token, keeps a list of logout listeners, opens the
 * login route through ARouter, and on logout clears session storage before telling each listener.
 */
package app.common

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter

object LoginHelper {
    @JvmField
    val listeners = ArrayList<LoginListener?>()

    @JvmStatic
    fun isLoggedIn(): Boolean {
        val bean = session.UserSession.getInstance().getLoginBean()
        // A null login bean and a null or empty token both count as logged out.
        return !TextUtils.isEmpty(bean?.token)
    }

    @JvmStatic
    fun addListener(listener: LoginListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: LoginListener) {
        listeners.remove(listener)
    }

    fun navigateToLogin(context: Context, type: String) {
        val arg = "/login/main"
        ARouter.getInstance().build(arg).greenChannel().navigation(context)
    }

    /** navigateToLogin under the name the menus use. */
    fun navigate(context: Context, type: String) = navigateToLogin(context, type)

    fun logout() {
        session.UserSession.getInstance().storage.clear()
        // Null entries in the list are skipped rather than failing the loop.
        for (listener in listeners) {
            listener?.onLogout()
        }
    }
}
