/*
 * Saves a scene skin download to disk. It looks up the adapter row given by the DownloadSkinBean
 * and names the archive after that row's id. It then passes the response stream, its length and
 * the row position to ResourceUnpacker.downloadToFile.
 */
package app.callback

import app.common.ResourceUnpacker
import cn.evbevan.cookapp.activity.MainScenesActivity
import cn.evbevan.cookapp.bean.DownloadSkinBean
import cn.evbevan.cookapp.bean.ScenesBean

class DownloadSceneSkin(private val activity: MainScenesActivity, private val dsb: DownloadSkinBean) {

    suspend fun run() {
        val currentAdapter = activity.mAdapter
        val sb = currentAdapter.getItem(dsb.position)!! as ScenesBean
        // For id 12 this yields "scene_12.zip".
        val str = String.format("%s_%s.zip", "scene", sb.id)
        val byteStream = dsb.responseBody.byteStream()
        val contentLength = dsb.responseBody.contentLength()
        ResourceUnpacker.downloadToFile(activity, str, byteStream, contentLength, dsb.position)
    }
}
