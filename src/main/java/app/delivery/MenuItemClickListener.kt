/*
 * Routes item taps from the lists on MineFragment, and kind chooses which list the listener
 * serves. Every branch first drops rapid repeat taps, then navigates through ARouter. Where the
 * target needs an account and the user is not logged in, it sends them to the login screen
 * instead.
 */
package app.delivery

import android.content.Context
import android.view.View
import app.common.CommonUtils
import app.common.LoginHelper
import cn.evbevan.cookapp.bean.ModelPreviewData
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class MenuItemClickListener(val owner: MineFragment, val kind: Int) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        when (kind) {
            0 -> {
                if (CommonUtils.isFastClick()) return
                // Position 2 opens notifications with no login check and with greenChannel, which
                // bypasses ARouter interceptors, while the other positions need login.
                if (position == 2) {
                    ARouter.getInstance().build("/user/notification").greenChannel().navigation(owner.requireActivity())
                } else if (LoginHelper.isLoggedIn()) {
                    // Positions other than 0, 1, 3 and 4 do nothing here.
                    when (position) {
                        0 -> ARouter.getInstance().build("/user/sign").navigation(owner.requireContext())
                        1 -> ARouter.getInstance().build("/user/coupons").navigation(owner.requireContext())
                        3 -> ARouter.getInstance().build("/user/address").withBoolean("fromMine", true).navigation(owner.requireContext())
                        4 -> ARouter.getInstance().build("/order/exchange").navigation(owner.requireContext())
                    }
                } else {
                    val context: Context = owner.requireContext()
                    LoginHelper.navigate(context, "login")
                }
            }
            1 -> {
                if (CommonUtils.isFastClick()) return
                if (LoginHelper.isLoggedIn()) {
                    // The position is shifted by one, so tapping the first item (position 0) opens
                    // the order center at position 1.
                    ARouter.getInstance().build("/order/center").withInt("position", position + 1).greenChannel().navigation(owner.requireContext())
                } else {
                    val context: Context = owner.requireContext()
                    LoginHelper.navigate(context, "login")
                }
            }
            else -> {
                if (CommonUtils.isFastClick()) return
                // The item is read from owner.mAdapter, not from the adapter passed in, and a null
                // item means no navigation.
                val data = owner.mAdapter.getItem(position) as ModelPreviewData?
                if (data != null) {
                    ARouter.getInstance().build("/product/detail").withInt("id", data.id) .navigation(owner.requireContext())
                }
            }
        }
    }
}
