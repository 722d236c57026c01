/*
 * Runs the confirm action of a settings dialog: actionType 0 opens the app's store listing, and
 * any other value sends a logout request through RequestHelper with code 21. Cancel keeps
 * DialogButtonListener's inherited behavior.
 */
package app.callback

import android.content.Intent
import android.net.Uri
import cn.evbevan.cookapp.activity.SettingActivity
import com.bumptech.glide.DialogButtonListener
import app.listeners.RxUtils
import app.request.RequestHelper

class SettingActionTask(val activity: SettingActivity, val actionType: Int) : DialogButtonListener() {
    override fun onConfirm() {
        when (actionType) {
            0 -> {
                val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // resolveActivity returns null when no installed app can handle the intent, which
                // avoids ActivityNotFoundException. If the web URL also resolves to nothing,
                // confirming does nothing.
                if (marketIntent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(marketIntent)
                } else {
                    // No store app installed: reuse the same intent for the web page
                    marketIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
                    if (marketIntent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(marketIntent)
                    }
                }
            }
            else -> {
                val viewModel = activity.viewModel
                RequestHelper.request(viewModel, 21, 0, RxUtils.compose(viewModel.repository.api.logout(), "compose(...)"))
            }
        }
    }
}
