package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name and fills the activity from the intent extras.
class `TrendOrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TrendOrderDetailActivity
        // A missing "orderId" extra keeps 0. initView may then replace it from the deep-link URI.
        substitute.orderId = substitute.intent.getLongExtra("orderId", substitute.orderId)
    }
}
