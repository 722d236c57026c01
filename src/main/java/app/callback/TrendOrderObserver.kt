/*
 * Handles onNext for TrendOrderDetailActivity, with the mode set only by constructor argument
 * order. After the base TpObserver handling, type 1 toggles the trade item's favorite state once
 * the login and ownership checks pass. Type 0 either asks to confirm delisting or queries the
 * item, depending on the action button's text.
 */
package app.callback

import app.common.LoginHelper
import app.dialog.InputDialogFragment
import session.UserSession
import app.util.ToastUtils
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.TrendOrderDetailActivity
import cn.evbevan.cookapp.bean.MyTradeListItem
import cn.evbevan.cookapp.bean.TpObserver

class TrendOrderObserver : TpObserver {
    val type: Int
    val activity: TrendOrderDetailActivity
    val bean: MyTradeListItem

    /**
     * Activity first gives type 0; the overload below, bean first, gives type 1.
     */
    constructor(activity: TrendOrderDetailActivity, bean: MyTradeListItem) {
        type = 0
        this.activity = activity
        this.bean = bean
    }

    constructor(bean: MyTradeListItem, activity: TrendOrderDetailActivity) {
        type = 1
        this.activity = activity
        this.bean = bean
    }

    override fun onNext(value: Any) {
        if (type != 0) {
            super.onNext(value)
            val binding = activity.getBinding()
            // A logged-out user is sent to login and the favorite state is not touched.
            if (LoginHelper.isLoggedIn()) {
                val sellerUser = bean.sellerUser
                if (sellerUser != null) {
                    val user = UserSession.getInstance().getUserInfo()
                    // When the seller's uid equals the current user's id, a toast is shown and
                    // nothing changes, so users cannot favorite their own trade items.
                    if (user != null && sellerUser.uid == user.id) {
                        ToastUtils.show("不能收藏自己的转单哦~")
                        return
                    }
                }
                // The local flag flips before the view model call, which receives the old state as
                // its last argument: favorite false becomes true, plays the like animation and
                // passes false.
                if (!bean.favorite) {
                    bean.favorite = true
                    (binding.favoriteView).setAnimation("like_normal.json")
                    binding.favoriteView.playAnimation()
                    activity.mViewModel.cancelFutures(bean.id, -1, false)
                } else {
                    (binding.favoriteView).setImageResource(R.drawable.icon_dynamic_unlike)
                    bean.favorite = false
                    activity.mViewModel.cancelFutures(bean.id, -1, true)
                }
            } else {
                LoginHelper.navigateToLogin(activity, "login")
            }
        } else {
            super.onNext(value)
            val binding = activity.getBinding()
            // The text of the action button decides the branch: one exact label opens a confirm
            // dialog handled by ActionClickListener2 with 3, and any other text calls queryFutures
            // with the item id.
            if (binding.actionButton.text == "下架") {
                val dialog = InputDialogFragment()
                dialog.content = "确定要下架这个转单吗？"
                dialog.listener = ActionClickListener2(activity, bean, 3)
                dialog.showDialog(activity.supportFragmentManager)
            } else {
                activity.mViewModel.queryFutures(bean.id)
            }
        }
    }
}
