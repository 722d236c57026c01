/*
 * Copies the launching intent's "id" int extra into ProductDetailActivity.productId when ARouter
 * injects the activity; without the extra, the field keeps its current value, which starts at -1.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProductDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ProductDetailActivity
        substitute.productId = substitute.intent.getIntExtra("id", substitute.productId)
    }
}
