/*
 * Copies launch-intent extras into WebActivity's fields during ARouter injection. The strings url,
 * "Type" (stored in type) and title are read only when the intent carries an extras bundle, and
 * each keeps its current value when its key is missing.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WebActivity
        substitute.url = if (null == substitute.intent.extras) substitute.url else substitute.intent.extras!!.getString("url", substitute.url)
        substitute.type = if (null == substitute.intent.extras) substitute.type else substitute.intent.extras!!.getString("Type", substitute.type)
        substitute.title = if (null == substitute.intent.extras) substitute.title else substitute.intent.extras!!.getString("title", substitute.title)
        // showTitle keeps its current value, true, unless the caller passes the extra.
        substitute.showTitle = substitute.intent.getBooleanExtra("showTitle", substitute.showTitle)

    }
}
