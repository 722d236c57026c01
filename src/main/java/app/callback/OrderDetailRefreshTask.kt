/*
 * Runs one of three UI steps on OrderTradeDetailActivity, chosen by kind. Kinds 0 and other reopen
 * the screen only while the activity is neither finishing nor destroyed, and kind 0 first stops
 * the refresh indicator.
 */
package app.callback

import android.animation.LayoutTransition
import app.binding.OrderTradeDetailBinding
import cn.evbevan.cookapp.activity.OrderTradeDetailActivity

class OrderDetailRefreshTask(
    private val activity: OrderTradeDetailActivity,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    (activity.binding() as OrderTradeDetailBinding).refreshLayout.isRefreshing =
                        false
                    activity.reopenSelf()
                }
            }
            1 -> {
                // Kind 1 needs no liveness check. It installs a new LayoutTransition so later
                // child changes in contentLayout animate.
                val layoutTransition = LayoutTransition()
                (activity.binding() as OrderTradeDetailBinding).contentLayout.layoutTransition =
                    layoutTransition
            }
            else -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.reopenSelf()
                }
            }
        }
    }
}
