package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData as b0_2
import app.callback.ListSupplier
import app.listeners.RxUtils
import app.repository.AccountRepository
import cn.evbevan.cookapp.bean.AgreementInfoBean
import cn.evbevan.cookapp.bean.LoginBean
import cn.evbevan.cookapp.bean.VerificationBean
import okhttp3.RequestBody

class AuthViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Created on first access, so the service is built only when something uses it.
     */
    val service: Lazy<AccountRepository> = lazy { ListSupplier.loginFactory() as AccountRepository }
    val loginResult: b0_2<LoginBean?> = b0_2()
    val verificationResult: b0_2<VerificationBean?> = b0_2()
    /**
     * Typed Any because AuthObserver posts itself here, not a response bean.
     */
    val loginTrigger: b0_2<Any> = b0_2()
    val agreement: b0_2<AgreementInfoBean?> = b0_2()

    val repository: AccountRepository
        get() = service.value

    /**
     * Sends the SMS code to the phone number, in the "+86" form the login sends.
     */
    fun sendMessage(phone: CharSequence) {
        val params = HashMap<String, Any>()
        params["phone"] = String.format("%s%s", "+86", phone)
        val body = RxUtils.jsonBody(repository.gson, params, "toJson(...)", RequestBody)
        RxUtils.compose(repository.api.sendCode(body), "compose(...)")
            .subscribe(AuthObserver(this, 3))
    }

    /**
     * Logs in with the phone number and the SMS code; loginResult gets the LoginBean.
     */
    fun loginCode(phone: CharSequence, code: CharSequence?) {
        val params = HashMap<String, Any?>()
        params["phone"] = String.format("%s%s", "+86", phone)
        params["code"] = code?.toString()
        val body = RxUtils.jsonBody(repository.gson, params, "toJson(...)", RequestBody)
        RxUtils.compose(repository.api.login(body), "compose(...)")
            .subscribe(AuthObserver(this, 1))
    }
}
