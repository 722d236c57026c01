/*
 * Writes a download progress into the scene item at one adapter position and redraws that row with
 * payload "2".
 */
package app.callback

import cn.evbevan.cookapp.activity.MainScenesActivity
import cn.evbevan.cookapp.bean.ScenesBean

class SceneDownloadProgressUpdater(
    val activity: MainScenesActivity,
    val position: Int,
    val progress: Int
) {
    fun update() {
        activity.mAdapter.getItem(position)?.let {
            (it as ScenesBean).downLoadProcess = progress
        }
        // Runs even when `getItem` returns null, so the row is redrawn either way.
        activity.mAdapter.notifyItemChanged(position, "2")
    }
}
