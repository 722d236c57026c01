/*
 * Copies the "fromMine" intent extra into AddressActivity.fromMine when ARouter injects it,
 * keeping the field's current value if the extra is absent.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddressActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AddressActivity
        substitute.fromMine = substitute.intent.getBooleanExtra("fromMine", substitute.fromMine)
    }
}
