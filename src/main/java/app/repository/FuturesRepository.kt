/*
 * Holds the transfer market service, built on the shared base URL, and a Gson for its request
 * bodies.
 */
package app.repository

import api.FuturesApi
import app.common.ApiServiceFactory
import com.google.gson.Gson

/**
 * Transfer market repository.
 */
class FuturesRepository {
    val api: FuturesApi = ApiServiceFactory.createService(FuturesApi::class.java, ApiServiceFactory.baseUrl) as FuturesApi
    val gson: Gson = Gson()
}
