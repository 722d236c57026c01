/*
 * Copies route parameters into DeliveryOrderDetailActivity for ARouter. It casts the target, then
 * sets orderId from the Long extra "data", keeping the existing value when that extra is absent.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
* Autowired param inject for DeliveryOrderDetailActivity
**/
class `DeliveryOrderDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as DeliveryOrderDetailActivity
    substitute.orderId = substitute.intent.getLongExtra("data", substitute.orderId)
  }
}
