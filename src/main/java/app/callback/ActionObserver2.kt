/*
 * Runs one of several screen actions when an event arrives, chosen by the numeric type given at
 * construction. Each branch first calls the TpObserver onNext, then casts the untyped target and
 * payload to the types that branch expects. The actions re-query an order, show an info or
 * invite-code dialog, open a web page or bind screen, or build a JSON request from
 * RequestHelper.newParams and send it through the view model's repository api. Any type not listed
 * falls to the default branch, which exchanges points from a PointsExchangeDialog.
 */
package app.callback

import app.adapter.PromoViewHolder
import android.view.Gravity
import android.view.ViewGroup
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.OrderTradeDetailActivity
import cn.evbevan.cookapp.activity.PayOutBindActivity
import cn.evbevan.cookapp.activity.PersonnelSettingActivity
import cn.evbevan.cookapp.activity.TrendPublishActivity
import cn.evbevan.cookapp.activity.VipActivity
import cn.evbevan.cookapp.bean.BannerInfoBean
import cn.evbevan.cookapp.bean.ItemData
import cn.evbevan.cookapp.bean.MyTradeListItem
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.Reward
import cn.evbevan.cookapp.bean.TpObserver
import cn.evbevan.cookapp.bean.UserInfoBean
import com.alibaba.android.arouter.launcher.ARouter
import app.dialog.InputDialogFragment
import app.dialog.PointsExchangeDialog
import okhttp3.RequestBody
import app.request.RequestHelper
import app.listeners.RxUtils
import app.viewmodel.TaggedObserver

/**
 * Target and payload are only cast inside the matching branch, so passing objects that do not fit
 * the type throws ClassCastException when onNext runs, not at construction.
 */
class ActionObserver2(val type: Int, val target: Any, val payload: Any) :
    TpObserver() {
    override fun onNext(t: Any) {
        when (type) {
            0 -> {
                // The futuresOrderId of the trade item decides which order the detail activity
                // reloads.
                super.onNext(t)
                (target as OrderTradeDetailActivity).mViewModel.queryOrder((payload as MyTradeListItem).futuresOrderId)
            }
            // The dialog text comes from the target and the fragment manager from the payload, so
            // the two arguments play different roles here.
            3 -> {
                super.onNext(t)
                InputDialogFragment()
                    .apply {
                        title = "服务费收取规则"
                        gravity = Gravity.START
                        content = (target as OrderListItem).serviceFeeRule
                        cancelText = "gone"
                        confirmText = "知道了"
                        // Wrap-content height lets the dialog grow with the length of the fee-rule
                        // text.
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    .showDialog((payload as TrendPublishActivity).supportFragmentManager)
            }
            4 -> {
                super.onNext(t)
                with(target as VipActivity) {
                    // Both paths send the same body with "level" taken from the Reward. With
                    // vipType 0 the subscribe call is consumed by a TaggedObserver tagged 5. With
                    // any other vipType the renew call goes to RequestHelper.execute with 16 and
                    // 0.
                    if (vipType == 0) {
                        val viewModel = mViewModel
                        val level = (this@ActionObserver2.payload as Reward).level
                        val repository = viewModel.repository
                        val map = RequestHelper.newParams(repository)
                        map["level"] = level
                        val body = RxUtils.jsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                        RxUtils.applySchedulers(repository.api.subscribeVip(body), "compose(...)")
                            .subscribe(TaggedObserver(viewModel, 5))
                    } else {
                        val viewModel = mViewModel
                        val level = (this@ActionObserver2.payload as Reward).level
                        val repository = viewModel.repository
                        val map = RequestHelper.newParams(repository)
                        map["level"] = level
                        val body = RxUtils.jsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                        RequestHelper.execute(
                            viewModel, 16, 0,
                            RxUtils.applySchedulers(repository.api.renewVip(body), "compose(...)")
                        )
                    }
                }
            }
            5 -> {
                super.onNext(t)
                // greenChannel makes ARouter skip its interceptors for this route, and the banner
                // image's context starts the navigation.
                ARouter.getInstance().build("/main/web").greenChannel()
                    .withString("url", (target as BannerInfoBean).targetUrl)
                    .navigation((payload as PromoViewHolder).bannerImage.context)
            }
            2 -> {
                super.onNext(t)
                val activity = target as PersonnelSettingActivity
                val userInfo = payload as UserInfoBean
                val inviteDg = InputDialogFragment().apply {
                    title = activity.getString(
                        R.string.user_invite_title
                    )
                    content = "填写后,您在商城消费满${userInfo.inviteInfo?.inviteAmountTarget}即可获赠受邀奖励"
                    inputVisible = true
                    listener = SaveProfileTask(this, activity, 1)
                }
                // The invite dialog shows an input field, and its listener is a SaveProfileTask
                // that holds this dialog and the activity.
                inviteDg.showDialog(activity.supportFragmentManager)
            }
            1 -> {
                super.onNext(t)
                // If Alipay is already bound, the user is routed to "/bind/change". Otherwise the
                // activity's view model starts registration with the activity itself.
                if ((target as UserInfoBean).sellerAlipayBind)
                    ARouter.getInstance().build("/bind/change").navigation(payload as PayOutBindActivity)
                else
                    (payload as PayOutBindActivity).mViewModel.registerContext(payload)
            }
            else -> {
                // This branch handles every type other than 0 to 5, including negative values.
                super.onNext(t)
                val dialog = target as PointsExchangeDialog
                val listener = dialog.exchangeInfo
                // The exchange request with the item's ppId is sent only when the dialog holds
                // exchangeInfo, and the view model is taken from that object's activity.
                if (listener != null) {
                    val ppId = (payload as ItemData).ppId
                    val viewModel = listener.activity.mViewModel
                    val repository = viewModel.repository
                    val map = RequestHelper.newParams(repository)
                    map["ppId"] = ppId
                    val body = RxUtils.jsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                    RequestHelper.execute(
                        viewModel, 17, 0,
                        RxUtils.applySchedulers(repository.api.exchangePoints(body), "compose(...)")
                    )
                }
                // The dialog is dismissed whether or not a request was sent.
                dialog.dismissSafely()
            }
        }
    }
}
