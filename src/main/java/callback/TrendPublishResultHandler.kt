package callback

import cn.evbevan.cookapp.activity.TrendPublishActivity
import cn.evbevan.cookapp.bean.TradeConfigBean

/**
 * The publish page's answers from its view model. Kind 0 takes successLive: the listing was
 * submitted, so the page closes. Kind 1 takes configLive, the transfer settings: futuresMinPrice is
 * the lowest service fee, which the fee text and the net amount use (0 when it is missing).
 */
class TrendPublishResultHandler(val activity: TrendPublishActivity, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                if (value == true) {
                    activity.finish()
                }
            }
            else -> {
                val config = value as TradeConfigBean?
                activity.amount = config?.futuresMinPrice?.toDoubleOrNull() ?: 0.0
            }
        }
    }
}
