/*
 * Captures one loadSkin call with a fixed file, type and path, so a coroutine can run it later
 * through run().
 */
package app.callback

import cn.evbevan.cookapp.activity.MainScenesActivity
import java.io.File

class ImageUploadCoroutine(
    private val activity: MainScenesActivity,
    private val file: File?, private val type: Int, private val path: String
)
{
    suspend fun run() {
        activity.loadSkin(file, type, path)
    }
}
