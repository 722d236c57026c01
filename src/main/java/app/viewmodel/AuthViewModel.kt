package app.viewmodel

import android.app.Application
import androidx.lifecycle.b0_2
import cn.evbevan.cookapp.bean.AgreementInfoBean
import cn.evbevan.cookapp.bean.LoginBean
import cn.evbevan.cookapp.bean.VerificationBean

class AuthViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access, so the service is built only when something uses it.
     */
    val service: NewsService by lazy { NewsService.loginFactory().create(NewsService::class.java) }
    val loginResult: b0_2<LoginBean?> = b0_2()
    val verificationResult: b0_2<VerificationBean?> = b0_2()
    /**
     * Typed Any because AuthObserver posts itself here, not a response bean.
     */
    val loginTrigger: b0_2<Any> = b0_2()
    val agreement: b0_2<AgreementInfoBean?> = b0_2()
}
