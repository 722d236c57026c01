/*
 * Handles taps on rows and on row children of the trade list in TradeListFragment, reading the
 * tapped MyTradeListItem from the fragment's mAdapter by position. A child tap either acts on the
 * action button according to its current label or toggles the favorite heart, handing the work to
 * fragment.mViewModel or to a confirmation dialog. A row tap opens a detail route chosen from
 * fragment.pageType and fragment.statusName. Both paths run inside CommonUtils.noWinkleAction.
 */
package app.delivery

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import app.callback.ViewModelActionTask
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.common.CommonUtils
import app.common.LoginHelper
import app.dialog.InputDialogFragment
import session.UserSession
import app.util.ToastUtils
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.MyTradeListItem
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter

/**
 * One instance serves both listener roles; it keeps the fragment to reach its adapter, view model,
 * page type and context.
 */
class TradeItemClickListener(val fragment: TradeListFragment) :
    OnItemChildClickListener, OnItemClickListener {

    /**
     * Dispatches on the tapped child's id. The item lookup returns null for an out-of-range
     * position, and ?.run then skips all handling.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 1 秒内防止重复点击
        CommonUtils.noWinkleAction {

                (fragment.mAdapter.getItemOrNull(position) as MyTradeListItem?)?.run {
                    when(view.id) {
                        R.id.adapterTrendButton -> {
                            // view is the tapped button, and findViewById also matches a view's
                            // own id, so this returns view itself. Its label selects the action,
                            // and any label other than the three below does nothing.
                            val txt = view.findViewById<TextView>(R.id.adapterTrendButton)!!.text

                            when (txt) {
                                // 点击下架
                                "下架" -> {
                                    InputDialogFragment().apply { content = "确定要下架这个转单吗？"
                                        // Nothing is taken down here: the fragment, the item, its
                                        // position and the code 2 go to ViewModelActionTask, which
                                        // the dialog holds as its listener.
                                        listener = ViewModelActionTask(fragment, this@run, position, 2)
                                    }.showDialog(fragment.requireActivity().supportFragmentManager)
                                }

                                // 点击购买
                                "购买" -> {
                                    // A logged-in user triggers queryFutures with the item id;
                                    // anyone else is sent to login with the "login" argument.
                                    if (LoginHelper.isLoggedIn()) {
                                        fragment.mViewModel.queryFutures(id)
                                    } else {
                                        LoginHelper.navigateToLogin(fragment.requireContext(), "login")
                                    }
                                }

                                // 点击付款
                                "付款" -> { fragment.mViewModel.queryOrder(futuresOrderId) }

                            }
                        }

                        R.id.adapterTrendLike -> {
                            val lottieLike = view.findViewById<LottieAnimationView>(R.id.adapterTrendLike)!!
                            if (LoginHelper.isLoggedIn()) {
                                // A seller uid equal to the logged-in user's id shows a toast and
                                // returns from the whole noWinkleAction block; a missing seller
                                // skips this check.
                                val uid = sellerUser?.uid
                                uid?.let {
                                    val loginUid = UserSession.getInstance().getUserInfo().id
                                    if (uid == loginUid) { ToastUtils.showToast("不能收藏自己的转单哦~"); return@noWinkleAction }
                                }
                                // The item's favorite flag flips before the view model call, and
                                // the third argument is the old value. For example, an item that
                                // was not a favorite plays the like animation and passes false.
                                if (!favorite) {
                                    favorite = true
                                    lottieLike.setAnimation("like_normal.json")
                                    lottieLike.playAnimation()
                                    fragment.mViewModel.cancelFutures(id, position, false)
                                } else {
                                    lottieLike.setImageResource(R.drawable.icon_dynamic_unlike)
                                    favorite = false
                                    fragment.mViewModel.cancelFutures(id, position, true)
                                }
                            } else { LoginHelper.navigateToLogin(fragment.requireContext(), "login") }
                        }

                    }
                }

        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        CommonUtils.noWinkleAction {
            val item = fragment.mAdapter.getItemOrNull(position) as MyTradeListItem?
            val pageType = fragment.pageType
            // Page types -1, 0 and 3 open the trend detail by item id, and for other types the
            // status name decides. For example, pageType 1 with a status outside the two listed
            // opens the trade detail by futuresOrderId and forwards pageType.
            if (pageType == -1 || pageType == 0 || pageType == 3) {
                ARouter.getInstance().build("/trend/detail")
                    .withLong("orderId", item!!.id)
                    .navigation(fragment.requireContext())
            } else when (fragment.statusName) {
                "转让中", "已下架" -> {
                    ARouter.getInstance().build("/trend/detail")
                        .withLong("orderId", item!!.id)
                        .navigation(fragment.requireContext())
                }
                else -> {
                    ARouter.getInstance().build("/trade/detail")
                        .withLong("id", item!!.futuresOrderId)
                        .withInt("pageType", pageType!!)
                        .navigation(fragment.requireContext())
                }
            }
        }
    }
}
