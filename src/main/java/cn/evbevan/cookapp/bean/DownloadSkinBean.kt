package cn.evbevan.cookapp.bean

import okhttp3.ResponseBody

/**
 *
 *      下载皮肤回调返回数据
 *
 */
data class DownloadSkinBean(
    val responseBody: ResponseBody,
    val position:Int,
    val url:String = "",
    val id:Int = 0
)
