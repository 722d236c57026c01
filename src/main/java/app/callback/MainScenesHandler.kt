/*
 * Receives scene-related callbacks for the main screen, choosing behaviour by `routeFrom`. With 0,
 * it gets the scene list, shows only enabled scenes and re-checks the scene whose id was saved as
 * selected. With any other value, it gets skin data and starts downloading it in the background.
 */
package app.callback

import app.config.Analytics
import cn.evbevan.cookapp.activity.MainScenesActivity
import cn.evbevan.cookapp.bean.DownloadSkinBean
import cn.evbevan.cookapp.bean.ScenesBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 切换场景回调
 */
class MainScenesHandler(
    private val mainActivity: MainScenesActivity,
    private val routeFrom: Int
) :
    (Any?) -> Unit {
    override fun invoke(option: Any?) {
        when (routeFrom) {
            0 -> { // 获取场景
                val scenesList = mutableListOf<ScenesBean?>()
                // Scenes that are null or whose `enable` is not true are left out. For example,
                // [A(enable), B(disabled), null] shows only A.
                for (i in (option as List<ScenesBean?>)) {
                    if (i?.enable == true) {
                        scenesList.add(i)
                    }
                }
                mainActivity.mAdapter.setList(scenesList)
                val selectId = Analytics.getInstance().getSelectedScenesId()
                // An id of 0 means no saved selection, so no row is checked.
                if (selectId != 0) {
                    // The index is taken from the filtered adapter data, not the incoming list. A
                    // saved scene that is now disabled gives -1 and nothing is marked.
                    val index = mainActivity.mAdapter.data.map { (it as ScenesBean?)?.id }
                        .indexOf(selectId)
                    if (index != -1) {
                        val bean = mainActivity.mAdapter.getItem(index) as ScenesBean?
                        bean?.setCheck(true)
                        mainActivity.mAdapter.notifyItemChanged(index)
                    }
                }
            }

            else -> { // 预先下载切换场景ui
                val bean = option as DownloadSkinBean?
                if (bean != null) {
                    // Each call creates a fresh scope on the IO dispatcher to run the download
                    // away from the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        DownloadSceneSkin(this@MainScenesHandler.mainActivity, bean)
                    }
                }
            }
        }
    }
}
