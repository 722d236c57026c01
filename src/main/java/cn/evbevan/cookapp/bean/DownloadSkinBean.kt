package cn.evbevan.cookapp.bean

import okhttp3.ResponseBody as c1_2

/**
 *
 *      下载皮肤回调返回数据
 *
 */
data class DownloadSkinBean(
    val responseBody: c1_2,
    val position:Int,
    val url:String = "",
    val id:Int = 0
)
