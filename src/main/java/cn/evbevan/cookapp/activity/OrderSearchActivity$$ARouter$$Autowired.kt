package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Autowired param inject for OrderSearchActivity: what is searched (0 mall orders, else backpack shipments).
 */
class `OrderSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderSearchActivity
        // The current type is the fallback when the "data" extra is missing.
        substitute.type = substitute.intent.getIntExtra("data", substitute.type)
    }
}
