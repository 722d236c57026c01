/*
 * Generic envelope pairing a state string and message with a payload.
 */
package cn.evbevan.cookapp.bean

class ResponseResult<T> {
    val state: String = ""
    val msg: String? = null
    var data: T? = null
}
