/*
 * One OkHttp interceptor class whose constructor mode picks one of four jobs. Mode 0 rewrites
 * request headers with the user agent, device number and language, plus user id and token when a
 * login bean exists. Mode 1 rebuilds the request with the same parts. Mode 2 falls back to cached
 * responses when no connected network is reported. Any other mode rewrites the response's cache
 * headers. Each instance does one job, so the caller chooses the modes and the order they are
 * registered in.
 */
package app.common

import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import app.config.Analytics
import session.UserSession as UserStore
import okhttp3.HttpUrl
import okhttp3.Interceptor.Chain
import okhttp3.Interceptor
import okhttp3.CacheControl
import okhttp3.RequestBody
import okhttp3.Response
import java.util.Locale

class NetworkInterceptor(val mode: Int) : Interceptor {

    override fun intercept(chain: Chain): Response =
        when (mode) {
            MODE_HEADERS -> {

                val origin = chain.request()
                val builder = origin.headers.newBuilder()
                // Any existing user agent is removed first because add() appends; without this the
                // request would carry two user-agent values.
                builder.removeAll("user-agent")
                builder.add("Content-Type", "application/json; charset=utf-8")
                Analytics.getInstance()
                val deviceNum = Analytics.instance.getDeviceNum()
                // The device-number header is sent only when the analytics value is non-empty.
                if (!TextUtils.isEmpty(deviceNum)) {
                    builder.add("jule-devicenum", deviceNum!!)
                }
                val userAgent = String.format(
                    "Julebuluo/%s (%s; build:%s; android %s) Brand %s  Model %s",
                    "2.2.2",
                    "cn.evbevan.cookapp",
                    9,
                    Build.VERSION.RELEASE,
                    Build.BRAND,
                    Build.MODEL)
                builder.add("user-agent", userAgent)
                // uid
                if (UserStore.getInstance().getLoginBean()
                        != null
                ) {
                    builder.add(
                        "jule-uid",
                        UserStore.getInstance().getLoginBean()!!.userId.toString()
                    )
                    val token = UserStore.getInstance().getLoginBean()!!.token
                    // A null token still sends jule-token with an empty value rather than leaving
                    // the header out.
                    builder.add("jule-token", token ?: "")
                }
                builder.add("jule-language", Locale.getDefault().toLanguageTag())
                val headers = builder.build()
                val requestBuilder = origin.newBuilder()
                requestBuilder.headers(headers)
                chain.proceed(requestBuilder.build())
            }
            MODE_OVERRIDE -> {
                val original = chain.request()
                // Rebuilds the request with the same url, method, headers and body; tags are
                // carried over by newBuilder().
                val url: HttpUrl = original.url.newBuilder().build()
                val method = original.method
                val body: RequestBody? = original.body
                val builder = original.headers.newBuilder()
                val headers = builder.build()
                chain.proceed(original.newBuilder().url(url).method(method, body).headers(headers).build())
            }
            MODE_NETWORK -> {
                val request = chain.request()
                val system = AppBootstrap.getApplication().getSystemService("connectivity")
                val networkInfo = (system as ConnectivityManager).getActiveNetworkInfo()
                // With no active network, or one that is not connected, the request is retried
                // with FORCE_CACHE. OkHttp then answers from the cache or, if nothing is cached,
                // with a 504 response instead of going to the network.
                val response = if (networkInfo != null && networkInfo.isConnected) {
                    chain.proceed(request)
                } else {
                    val cacheRequest = request.newBuilder()
                    cacheRequest.cacheControl(CacheControl.FORCE_CACHE)
                    val offlineResponse = chain.proceed(cacheRequest.build())
                    val responseBuilder = offlineResponse.newBuilder()
                    responseBuilder.removeHeader("Pragma")
                    // 86400 seconds is one day, so the header marks the response as usable for up
                    // to a day past expiry.
                    responseBuilder.header("Cache-Control", "public, only-if-cached, max-stale=86400")
                    responseBuilder.build()
                }
                response
            }
            else -> {
                val response = chain.proceed(chain.request())
                val responseBuilder = response.newBuilder()
                // As a network interceptor this rewrites the headers the cache stores. max-age=0
                // makes each stored copy stale at once, so online requests go back to the server
                // while the FORCE_CACHE path can still read it.
                responseBuilder.header("Cache-Control", "public, max-age=0")
                responseBuilder.removeHeader("Pragma")
                responseBuilder.build()
            }
        }

    /**
     * These values match the numbers passed to the constructor; mode 3 has no branch of its own
     * and is handled by the else branch.
     */
    companion object {
        private const val MODE_HEADERS = 0
        private const val MODE_OVERRIDE = 1
        private const val MODE_NETWORK = 2
        private const val MODE_RESET_RESPONSE_WITHOUT_CACHE = 3
    }
}
