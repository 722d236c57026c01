package app.callback

import android.animation.LayoutTransition

import cn.evbevan.cookapp.activity.OrderDetailActivity

import app.binding.OrderDetailBinding

/**
 * Kind 0 stops the refresh spinner and reloads; other kinds turn on animated layout changes.
 */
class OrderRefreshTask(val activity: OrderDetailActivity, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Skip the refresh once the activity is closing.
                if (activity.isFinishing.not() && activity.isDestroyed.not()) {
                    (activity.binding as OrderDetailBinding).refreshLayout.isRefreshing = false
                    activity.reload()
                }
            }

            else -> {
                // The new transition animates children added to or removed from the container.
                val transition = LayoutTransition()
                (activity.binding as OrderDetailBinding).container.layoutTransition = transition
            }
        }
    }
}
