package cn.evbevan.cookapp.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** What ARouter's inject does for SearchResultActivity: the "search" extra, when there is one, is the keyword. */
class `SearchResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SearchResultActivity
        substitute.keyword = if (null == substitute.intent.extras) substitute.keyword else substitute.intent.extras!!.getString("search", substitute.keyword)
    }
}
