/*
 * Fills VipActivity.vipType from the launching intent's "type" int extra when ARouter injects into
 * that activity; a missing extra keeps the field's current value, 0 by default.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VipActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as VipActivity
        substitute.vipType = substitute.intent.getIntExtra("type", substitute.vipType)
    }
}
