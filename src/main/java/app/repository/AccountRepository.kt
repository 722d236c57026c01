package app.repository

import api.AccountApi
import app.common.ApiServiceFactory
import com.google.gson.Gson

/**
 * Sign-in repository: agreements, SMS code, login and account deletion.
 */
class AccountRepository {
    val api: AccountApi = ApiServiceFactory.createService(AccountApi::class.java, ApiServiceFactory.baseUrl) as AccountApi
    val gson: Gson = Gson()
}
