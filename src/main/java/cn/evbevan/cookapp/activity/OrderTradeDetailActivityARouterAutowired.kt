/*
 * Fills OrderTradeDetailActivity's id, tradeNo and pageType from the launching intent's extras.
 * Each field's current value is the fallback, so extras that are absent leave 0, an empty string
 * and 1 in place.
 */
package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `OrderTradeDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: OrderTradeDetailActivity = target as OrderTradeDetailActivity
        substitute.orderId = substitute.getIntent().getLongExtra("id", substitute.orderId.toLong())
        substitute.tradeNo =
            (substitute.getIntent().getExtras()?.getString("tradeNo",
                substitute.tradeNo)) ?: substitute.tradeNo
        substitute.pageType =
            substitute.getIntent().getIntExtra("pageType", substitute.pageType)
    }
}
