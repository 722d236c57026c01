package app.callback

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.delivery.MineFragment
import app.ext.loadImage
import cn.evbevan.cookapp.bean.LoginBean
import cn.evbevan.cookapp.bean.ModelPreviewBean
import cn.evbevan.cookapp.bean.UserInfoBean
import app.common.LoginHelper
import session.UserSession
import app.util.ToastUtils

class LoginResultHandler(private val mode: Int) : Function1<Any?, Any?> {

    /**
     * Returns Unit for modes 0 to 4 and null for any other mode.
     */
    override fun invoke(result: Any?): Any? {
        when(mode) {
            0 -> {
                // A null bean skips caching, but listeners are still told login succeeded.
                val model = result as LoginBean?
                if (model != null) {
                    UserSession.instance().cache.put(
                        "login_response_model",
                        model
                    )
                }
                // Null listener entries are skipped.
                for (listener in LoginHelper.listeners) {
                    listener?.onLoginSuccess()
                }
            }
            1 -> Unit
            // Modes 2 to 4 delegate to the String overload, so result must be a String or null.
            2 -> { invoke(result as String?) }
            3 -> { invoke(result as String?) }
            4 -> { invoke(result as String?) }
            else -> { return null }
        }
        return Unit
    }

    /**
     * Mode 4 and any unmatched mode show the avatar message.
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

        /**
         * Builds a mode-5 instance and discards it.
         */
        init {
            LoginResultHandler(5)
        }

        // The mine page's results. Each gets the page's view, and through it the page.

        /** A result code of the mine page: the header picture is shown again from the stored user. */
        @JvmStatic
        fun handleCoinsCallback(view: View, code: Int?, headIcon: ImageView) {
            val user = UserSession.getInstance().userInfo ?: return
            view.context.loadImage(user.headImageUrl, headIcon)
        }

        /** The uploaded avatar's address: it is sent for review; an empty one means the upload failed. */
        @JvmStatic
        fun handleNotificationListCallback(view: View, url: String?) {
            if (url.isNullOrEmpty()) {
                return
            }
            FragmentManager.findFragment<MineFragment>(view).viewModel.updateHeadImage(url)
        }

        /** The user's info as the server has it now: it is stored, and the page shows it next. */
        @JvmStatic
        fun handleChangeNickNameCallback(view: View, userInfo: UserInfoBean?) {
            UserSession.getInstance().cache.put("user_info", userInfo)
        }

        /**
         * A page of the user's collection: its items fill the grid; none shows the empty view with
         * its own text, and a failed load the error view.
         */
        @JvmStatic
        fun handleCouponGetCallback(view: View, result: ModelPreviewBean?) {
            val fragment = FragmentManager.findFragment<MineFragment>(view)
            if (result == null) {
                fragment.collectionAdapter.setEmptyView(fragment.getErrorView())
            } else if (result.total == 0) {
                fragment.collectionAdapter.setList(null)
                fragment.collectionAdapter.setEmptyView(fragment.getEmptyView())
                fragment.emptyBinding.firstText.text = "暂无收藏"
            } else {
                fragment.collectionAdapter.setList(result.data)
            }
        }
    }
}
