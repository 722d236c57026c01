/*
 * Builds phone-login requests and subscribes an AuthObserver to each one, and the observer's mode
 * decides which LiveData field here gets the result. Each call prefixes the number with "+86" and
 * turns the parameter map into a JSON RequestBody with the repository's Gson. It then passes the
 * API call through RxUtils.compose and subscribes. The repository is only created when repository
 * is first read.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.callback.ListSupplier
import app.listeners.RxUtils
import app.repository.AccountRepository
import cn.evbevan.cookapp.bean.AgreementInfoBean
import cn.evbevan.cookapp.bean.LoginBean
import cn.evbevan.cookapp.bean.VerificationBean
import okhttp3.RequestBody

class AuthViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The factory result is cast to AccountRepository, so any other type throws ClassCastException
     * on first access.
     */
    val service: Lazy<AccountRepository> = lazy { ListSupplier.loginFactory() as AccountRepository }
    val loginResult: MutableLiveData<LoginBean?> = MutableLiveData()
    val verificationResult: MutableLiveData<VerificationBean?> = MutableLiveData()
    /**
     * Typed Any because AuthObserver mode 2 posts the observer itself here.
     */
    val loginTrigger: MutableLiveData<Any> = MutableLiveData()
    val agreement: MutableLiveData<AgreementInfoBean?> = MutableLiveData()

    val repository: AccountRepository
        get() = service.value

    /**
     * Sends the SMS code to the phone number, in the "+86" form the login sends.
     */
    fun sendMessage(phone: CharSequence) {
        val params = HashMap<String, Any>()
        // For phone "12345" the field becomes "+8612345".
        params["phone"] = String.format("%s%s", "+86", phone)
        val body = RxUtils.jsonBody(repository.gson, params, "toJson(...)", RequestBody)
        // Mode 3 falls to AuthObserver's else branch, so the reply lands in verificationResult.
        RxUtils.compose(repository.api.sendCode(body), "compose(...)")
            .subscribe(AuthObserver(this, 3))
    }

    /**
     * Logs in with the phone number and the SMS code; loginResult gets the LoginBean.
     */
    fun loginCode(phone: CharSequence, code: CharSequence?) {
        val params = HashMap<String, Any?>()
        params["phone"] = String.format("%s%s", "+86", phone)
        // A null code is stored as null, which is why this map takes nullable values.
        params["code"] = code?.toString()
        val body = RxUtils.jsonBody(repository.gson, params, "toJson(...)", RequestBody)
        RxUtils.compose(repository.api.login(body), "compose(...)")
            .subscribe(AuthObserver(this, 1))
    }
}
