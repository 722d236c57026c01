/*
 * Timer task that moves to the UI thread on each run. While seconds remain, it counts the item's
 * remaining seconds down by one. Once they reach zero, it cancels itself and finishes the order
 * detail activity.
 */
package app.callback

import app.binding.OrderDetailBinding
import androidx.core.content.ContextCompat
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.OrderDetailActivity
import cn.evbevan.cookapp.bean.OrderListItem
import java.util.TimerTask

class OrderCountdownTask(val activity: OrderDetailActivity, val item: OrderListItem) : TimerTask() {

    override fun run() {
        activity.runOnUiThread {
            // secondRemaining!! throws if it is null; each tick above zero also whitens the
            // countdown text and posts a DelayedPayCheck.
            if (item.secondRemaining!! > 0) {
                (activity.binding as OrderDetailBinding).countdownText.setTextColor(ContextCompat.getColor(activity, R.color.white))
                (activity.binding as OrderDetailBinding).countdownText.post(DelayedPayCheck(item, activity, 5))
                item.secondRemaining = item.secondRemaining!! - 1
            } else {
                // time is up: stop counting and close the page
                cancel()
                activity.finish()
            }
        }
    }
}
