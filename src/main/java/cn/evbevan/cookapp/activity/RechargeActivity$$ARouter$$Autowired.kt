/*
 * Copies the launching intent's "position" int extra into RechargeActivity.rechargeType, keeping
 * the field's current value when the extra is absent, and looks up a SerializationService through
 * ARouter.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RechargeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as RechargeActivity
        // The cast throws ClassCastException if the target is not a RechargeActivity.
        substitute.rechargeType = substitute.getIntent().getIntExtra("position", substitute.rechargeType)
    }
}
