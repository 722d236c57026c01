package app.delivery

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.callback.LoginResultHandler
import app.ext.loadImage
import cn.evbevan.cookapp.bean.ModelPreviewBean
import cn.evbevan.cookapp.bean.UserInfoBean
import session.UserSession

// The mine page's results, which the page hands to LoginResultHandler by these names. Each gets
// the page's view, and through it the page.

/** A result code of the mine page: the header picture is shown again from the stored user. */
fun LoginResultHandler.Companion.handleCoinsCallback(view: View, code: Int?, headIcon: ImageView) {
    val user = UserSession.getInstance().userInfo ?: return
    view.context.loadImage(user.headImageUrl, headIcon)
}

/** The uploaded avatar's address: it is sent for review; an empty one means the upload failed. */
fun LoginResultHandler.Companion.handleNotificationListCallback(view: View, url: String?) {
    if (url.isNullOrEmpty()) {
        return
    }
    FragmentManager.findFragment<MineFragment>(view).viewModel.updateHeadImage(url)
}

/** The user's info as the server has it now: it is stored, and the page shows it next. */
fun LoginResultHandler.Companion.handleChangeNickNameCallback(view: View, userInfo: UserInfoBean?) {
    UserSession.getInstance().cache.put("user_info", userInfo)
}

/**
 * A page of the user's collection: its items fill the grid; none shows the empty view with its
 * own text, and a failed load the error view.
 */
fun LoginResultHandler.Companion.handleCouponGetCallback(view: View, result: ModelPreviewBean?) {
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
