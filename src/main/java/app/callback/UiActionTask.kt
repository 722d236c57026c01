/*
 * Holds dialog confirm and cancel actions for several screens, chosen by actionType. target is
 * cast to whichever screen the branch expects, so a mismatched pair throws ClassCastException.
 * Branches 0 and 3 start requests whose results go to TradeObserver or AuthObserver. Branches 1
 * and 2 change the Analytics store before touching the screen. Any other value submits through
 * ModelSynthesisFragment.
 */
package app.callback

import cn.evbevan.cookapp.activity.OrderTradeDetailActivity
import cn.evbevan.cookapp.activity.SearchActivity
import cn.evbevan.cookapp.activity.SplashActivity
import cn.evbevan.cookapp.activity.WebActivity
import com.bumptech.glide.DialogButtonListener
import okhttp3.RequestBody
import app.common.AppBootstrap
import app.listeners.RxUtils
import app.viewmodel.AuthObserver
import app.viewmodel.TradeObserver
import java.util.HashMap
import app.config.Analytics
import app.delivery.ModelSynthesisFragment

class UiActionTask(val target: Any, val actionType: Int) : DialogButtonListener() {
    override fun onConfirm() {
        when (actionType) {
            0 -> {
                (target as OrderTradeDetailActivity).let { activity ->
                    if (activity.orderId > 0) {
                        val viewModel = activity.mViewModel
                        val orderId = activity.orderId
                        val repository = viewModel.repository
                        val params = HashMap<String, Any>()
                        params["futuresOrderId"] = orderId
                        // The order id is sent as a JSON body under the key futuresOrderId.
                        val body = RxUtils.jsonBody(repository.gson, params, "toJson(...)", RequestBody.Companion)
                        RxUtils.compose(repository.api.tradeDetail(body), "compose(...)").subscribe(TradeObserver(viewModel, 5))
                    }
                }
            }
            1 -> {
                Analytics.getInstance()
                Analytics.store.remove("search_key")
                (target as SearchActivity).let { activity ->
                    activity.adapter.data.removeAt(0)
                    activity.adapter.notifyDataSetChanged()
                }
            }
            2 -> {
                Analytics.getInstance()
                // The flag is written before initialization and the permission check run.
                Analytics.store.putBoolean("is_agreement_accep", true)
                AppBootstrap.initialize()
                (target as SplashActivity).let { activity ->
                    activity.checkNotificationPermission()
                }
            }
            3 -> {
                (target as WebActivity).let { activity ->
                    val viewModel = activity.mLoginViewModel
                    RxUtils.compose(viewModel.repository.api.logout(), "compose(...)").subscribe(AuthObserver(viewModel, 2))
                }
            }
            else -> {
                (target as ModelSynthesisFragment).let { fragment ->
                    ModelSynthesisFragment.submitSynthesis(fragment)
                }
            }
        }
    }

    /**
     * Only actionType 2 reacts to cancel, by finishing the SplashActivity; the other dialogs close
     * with no action.
     */
    override fun onCancel() {
        when (actionType) {
            2 -> (target as SplashActivity).finish()
            else -> {}
        }
    }
}
