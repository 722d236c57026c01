package app.repository

import api.MainApi
import app.common.ApiServiceFactory
import com.google.gson.Gson

/**
 * The shop's repository: the main service and the Gson that writes its request bodies.
 */
class ApiRepository {
    val api: MainApi = ApiServiceFactory.createService(MainApi::class.java, ApiServiceFactory.baseUrl) as MainApi
    val gson: Gson = Gson()
}
