/*
 * Copies the launching Intent's "data", "payTradeNo" and "type" extras into PayResultActivity's
 * fields when ARouter injects it, and keeps each field's current value when its extra is missing.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PayResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any object other than a PayResultActivity fails this cast with an exception.
        val substitute = `object` as PayResultActivity
        substitute.dataId = substitute.getIntent().getLongExtra("data", substitute.dataId)
        // With no extras bundle at all, payTradeNo keeps its current value.
        substitute.payTradeNo =
            if (substitute.getIntent().extras == null) substitute.payTradeNo else substitute.getIntent()
                .extras!!.getString("payTradeNo", substitute.payTradeNo)
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type)
    }
}
