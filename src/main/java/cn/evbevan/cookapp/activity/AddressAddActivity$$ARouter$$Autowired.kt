/*
 * Fills AddressAddActivity's routed fields from the launching intent: the "data" extra becomes the
 * address item and the "edit" extra becomes the edit flag.
 */
package cn.evbevan.cookapp.activity

import cn.evbevan.cookapp.bean.AddressItem
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `AddressAddActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AddressAddActivity
        substitute.addressItem = substitute.intent.getParcelableExtra<AddressItem>("data")
        // When "edit" is absent, the field keeps whatever value it already had.
        substitute.editMode = substitute.intent.getBooleanExtra("edit", substitute.editMode)
    }
}
