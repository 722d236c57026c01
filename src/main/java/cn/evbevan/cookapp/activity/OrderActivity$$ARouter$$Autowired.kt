/*
 * Copies three intent extras into OrderActivity when ARouter injects it: the "data" and "data2"
 * parcelables, and the "priceId" long.
 */
package cn.evbevan.cookapp.activity

import cn.evbevan.cookapp.bean.OrderPreviewData
import cn.evbevan.cookapp.bean.PreviewOrderBean
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: OrderActivity = target as OrderActivity
        // A missing parcelable extra yields null here, which OrderActivity reads as having no
        // preview order.
        substitute.previewOrder = substitute.intent.getParcelableExtra<PreviewOrderBean>("data")
        // The field's current value, -1 by default, is the fallback when the intent has no
        // "priceId" long.
        substitute.priceId = substitute.intent.getLongExtra("priceId", substitute.priceId!!)
        substitute.orderPreviewData = substitute.intent.getParcelableExtra<OrderPreviewData>("data2")
    }
}
