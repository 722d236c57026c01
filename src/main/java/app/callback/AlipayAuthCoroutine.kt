/*
 * Suspend wrapper returning the result map of Alipay's AuthTask.authV2 call on info.url.
 */
package app.callback

import cn.evbevan.cookapp.activity.BindChangeActivity
import cn.evbevan.cookapp.bean.AuthInfo
import com.alipay.sdk.app.AuthTask

suspend fun authAlipay(activity: android.app.Activity, info: AuthInfo) : Map<String, String> = AuthTask(activity).authV2(info.url, true)
