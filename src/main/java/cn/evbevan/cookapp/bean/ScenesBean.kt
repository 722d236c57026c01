package cn.evbevan.cookapp.bean

/**
 * A theme (scene) of config/theme/list: its skin package is downloaded from packageUrl and
 * unpacked under "scene_<id>". Only enabled themes are listed.
 */
data class ScenesBean(
    val id: Int,
    val name: String?,
    val imageUrl: String?,
    val packageUrl: String?,
    val enable: Boolean
) {
    /**
     * Download progress in percent, shown on the row while the package downloads.
     */
    var downLoadProcess = 0

    // The row state below is both assigned and set through setShowDownLoad / setCheck by the
    // callers; the property setters carry other JVM names so the two do not clash.

    /**
     * True while the row shows its download progress.
     */
    @set:JvmName("updateShowDownLoad")
    var showDownLoad = false

    /**
     * True for the theme in use.
     */
    @set:JvmName("updateCheck")
    var isCheck = false

    fun setShowDownLoad(showDownLoad: Boolean) {
        this.showDownLoad = showDownLoad
    }

    fun setCheck(check: Boolean) {
        isCheck = check
    }
}
