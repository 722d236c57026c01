/*
 * Turns an egg item into JSON with Gson, saves that string to storage, then asks the pay dialog to
 * refresh.
 */
package app.delivery

import app.dialog.PayDialogFragment2
import cn.evbevan.cookapp.bean.EggItemBean
import com.google.gson.GsonBuilder
import app.bridge.StringStorage

class EggItemSaver(
    val storage: StringStorage,
    val refresher: PayDialogFragment2
) {
    fun saveEgg(data: EggItemBean) {
        val json = GsonBuilder().create().toJson(data)
        storage.save(json)
        refresher.refresh()
    }
}
