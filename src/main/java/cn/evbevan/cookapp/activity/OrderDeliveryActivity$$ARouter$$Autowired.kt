package cn.evbevan.cookapp.activity

import cn.evbevan.cookapp.bean.DeliveryPreviewBean
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Autowired param inject for OrderDeliveryActivity: the shipment request chosen in the backpack.
 */
class `OrderDeliveryActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderDeliveryActivity
        // A missing "data" extra leaves deliveryPreview null.
        substitute.deliveryPreview = substitute.intent.getParcelableExtra<DeliveryPreviewBean>("data")
    }
}
