/*
 * Fills the routed notification detail screen's announceId from the launching intent's "id" int
 * extra when ARouter injects it.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NotificationDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: NotificationDetailActivity = target as NotificationDetailActivity
        // The field's current value is the fallback, so an intent without "id" leaves announceId
        // at its default of 0.
        substitute.announceId = substitute.intent.getIntExtra("id", substitute.announceId)
    }
}
