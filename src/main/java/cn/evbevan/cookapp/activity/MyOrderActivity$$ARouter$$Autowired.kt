/*
 * Sets MyOrderActivity's position from the launching intent when ARouter.inject runs, which
 * happens in initView before the pager jumps to that tab.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Autowired param inject for MyOrderActivity: the status tab shown first.
 */
class `MyOrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MyOrderActivity
        // A missing "position" extra keeps the current value, 0 by default, so the all-orders tab
        // opens.
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
    }
}
