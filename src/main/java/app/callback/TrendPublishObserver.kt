/*
 * Handles click events on the trend publish screen, with `kind` choosing the action. Every branch
 * forwards to the superclass first. Kind 0 opens an order picker, kind 1 opens the selected
 * order's detail route, and kind 2 sells the selected order at the entered price. Any other kind
 * opens a price input dialog bounded by the selected order's limits. Each action reads its
 * selection from the activity's `selectedOrderId` or `selectedOrder`.
 */
package app.callback

import android.content.Intent
import android.view.Gravity
import app.dialog.PayoutDialog
import app.dialog.PriceInputDialog
import app.callback.TrendPublishActivityRef as PayoutDialogListener
import app.callback.TrendItemRef as PriceInputListener
import app.viewmodel.TradeObserver
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.TrendOrderActivity
import cn.evbevan.cookapp.activity.TrendPublishActivity
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter
import okhttp3.RequestBody
import app.listeners.RxUtils
import session.UserSession

class TrendPublishObserver(
    val activity: TrendPublishActivity,
    val kind: Int,
) : TpObserver() {
    override fun onNext(o: Any) {
        when (kind) {
            0 -> {
                super.onNext(o)
                val intent = Intent(activity, TrendOrderActivity::class.java)
                // The current id is put as extra "data" only when it is zero or more; otherwise
                // the intent carries no extra.
                if (activity.selectedOrderId > -1L) {
                    intent.putExtra("data", activity.selectedOrderId)
                }
                // Launching through `resultLauncher` returns the picker's answer as an activity
                // result.
                activity.resultLauncher.launch(intent)
            }
            1 -> {
                super.onNext(o)
                // Unlike kind 0, this passes `selectedOrderId` even when it is negative.
                ARouter.getInstance()
                    .build("/order/detail")
                    .withLong("data", activity.selectedOrderId)
                    .withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                    .navigation(activity)
            }
            2 -> {
                super.onNext(o)
                // sell directly when the seller's Alipay account is bound, else show the payout dialog
                if (UserSession.getInstance().getUserInfo().sellerAlipayBind) {
                    val viewModel = activity.mViewModel
                    val orderId = activity.selectedOrderId
                    val price = activity.orderInputText
                    val repository = viewModel.getRepository()
                    // The JSON body carries the keys "orderId" and "price", with price taken
                    // straight from `orderInputText`.
                    val map = HashMap<String, Any>()
                    map["orderId"] = orderId
                    map["price"] = price
                    val body = RxUtils.toJsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                    // The sell request goes through `applySchedulers` before `TradeObserver`
                    // subscribes with the view model.
                    RxUtils.applySchedulers(repository.api.sellOrder(body), "compose(...)")
                        .subscribe(TradeObserver(viewModel, 13))
                } else {
                    val payoutDialog = PayoutDialog()
                    // `PayoutDialogListener` is the import alias of `TrendPublishActivityRef`,
                    // built here with the activity.
                    payoutDialog.payoutListener = PayoutDialogListener(activity)
                    payoutDialog.gravity = Gravity.BOTTOM
                    payoutDialog.height = -2
                    payoutDialog.showDialog(activity.supportFragmentManager)
                }
            }
            else -> {
                super.onNext(o)
                val order = activity.selectedOrder
                if (order != null) {
                    val dialog = PriceInputDialog()
                    // Both limits must be non-null, or `!!` throws a NullPointerException before
                    // the dialog is created.
                    val maxPrice = order.maxPrice!!.toDouble()
                    val minPrice = order.minPrice!!.toDouble()
                    dialog.inputType = "2"
                    dialog.maxPrice = maxPrice
                    dialog.minPrice = minPrice
                    // `PriceInputListener` is the import alias of `TrendItemRef`; it gets the
                    // activity and the selected order.
                    dialog.priceCalculator = PriceInputListener(activity, order)
                    dialog.height = -2
                    dialog.gravity = Gravity.BOTTOM
                    dialog.showDialog(activity.supportFragmentManager)
                }
            }
        }
    }
}
