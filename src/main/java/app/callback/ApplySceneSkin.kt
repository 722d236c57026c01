/*
 * Applies a downloaded scene skin to one row of the scene list and to the shared SkinCache. It
 * first hides that row's download indicator. If the row is the activity's selected position, it
 * moves the check mark from the stored scene to this row and saves the new scene id. It then wipes
 * the skin colors and drawables, refills them from the SkinBean and posts a SkinChangedEvent. Any
 * other row is only unchecked, and the given SkinBean is returned, or null when none was supplied.
 */
package app.callback

import app.event.SkinChangedEvent
import org.greenrobot.eventbus.EventBus
import app.config.Analytics
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.MainScenesActivity
import cn.evbevan.cookapp.bean.ScenesBean
import cn.evbevan.cookapp.bean.SkinBean
import skincolor.SkinCache
import java.io.File

class ApplySceneSkin(private val activity: MainScenesActivity, private val position: Int, private val skinBean: SkinBean?, private val unzipPath: String) {

    suspend fun run(): SkinBean? {
        val currentAdapter = activity.mAdapter
        val sb = currentAdapter.getItem(position) as ScenesBean?
        sb?.setShowDownLoad(false)
        // A null bean stops here, after the download indicator is hidden, so checks, the stored
        // scene id and the cache stay as they were.
        if (skinBean == null) {
            return null
        }
        // Only the row the activity marks as selected gets the skin; a download that finishes for
        // any other row just leaves that row unchecked.
        if (position == activity.position) {
            sb?.setCheck(true)
            currentAdapter.notifyItemChanged(position)
            Analytics.getInstance()
            val currentMaterialPosition = Analytics.store.getSceneId()
            // A stored scene id of 0 means none is saved, so row 0, unless it is this row, is
            // unchecked without a search.
            if (currentMaterialPosition != 0) {
                // Finds the previously checked row by matching ids: with stored id 7 at row 3 and
                // position 5, row 3 is unchecked and redrawn; no match (-1) or the same row skips
                // this.
                val index = currentAdapter.data.map { (it as ScenesBean?)?.id }.indexOf(currentMaterialPosition)
                if (index != -1 && index != position) {
                    val oldSb = currentAdapter.getItem(index) as ScenesBean?
                    oldSb?.setCheck(false)
                    currentAdapter.notifyItemChanged(index)
                }
            } else if (position != 0) {
                val oldSb = currentAdapter.getItem(0) as ScenesBean?
                oldSb?.setCheck(false)
                currentAdapter.notifyItemChanged(0)
            }
            Analytics.getInstance()
            // A row with no bean stores 0, which is the same value treated above as no saved
            // scene.
            Analytics.store.setSceneId(sb?.id ?: 0)

            val skinCache = SkinCache.instance
            // Colors and then drawables are each cleared, flagged as changed and refreshed before
            // new values go in, so no entry from the previous skin stays behind; the backing
            // caches are cleared under their own locks.
            skinCache.colors.clear()
            synchronized(skinCache.colorLock) { skinCache.colorCache.clear() }
            skinCache.colorsChanged = true
            skinCache.refresh()
            skinCache.drawables.clear()
            synchronized(skinCache.drawableLock) { skinCache.drawableCache.clear() }
            skinCache.drawablesChanged = true
            skinCache.refresh()

            val gradient = skinBean.androidGradient
            if (!gradient.isNullOrEmpty()) {
                // The first gradient entry goes to light_1e1 and the second to light_131, trimmed:
                // "#111, #222" puts "#222" into light_131.
                val colors = gradient.split(",")
                skinCache.putColor(R.color.light_131, colors[1].trim())
                skinCache.putColor(R.color.light_1e1, colors[0].trim())
            }
            // A missing params key is passed on as null.
            skinCache.putColor(R.color.light_1A3, skinBean.params["activityviews"] as String?)
            skinCache.putColor(R.color.light_5C4, skinBean.params["switchon"] as String?)

            // Image names are resolved under the "resource" folder of unzipPath; a missing or
            // empty name leaves an empty string, and that empty string is still stored as the
            // drawable value.
            val currentUnzipPath = unzipPath + "/resource"
            var skinVal1 = ""
            val skinImage1 = skinBean.resources["blurbg_full"] as String? ?: ""
            if (skinImage1.isNotEmpty()) {
                try { skinVal1 = File(File(currentUnzipPath), skinImage1).absolutePath } catch (_: Exception) {}
            }
            skinCache.putDrawable(R.drawable.icon_test_bg, skinVal1)
            var skinVal2 = ""
            val skinImage2 = skinBean.resources["blurbg_blurry"] as String? ?: ""
            if (skinImage2.isNotEmpty()) {
                try { skinVal2 = File(File(currentUnzipPath), skinImage2).absolutePath } catch (_: Exception) {}
            }
            skinCache.putDrawable(R.drawable.icon_product_bg, skinVal2)
            // This refresh picks up the new entries before listeners are told through the event.
            skinCache.refresh()

            EventBus.getDefault().post(SkinChangedEvent())
        } else {
            sb?.setCheck(false)
            currentAdapter.notifyItemChanged(position)
        }
        return skinBean
    }
}
