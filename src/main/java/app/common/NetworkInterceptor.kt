package app.common

import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import app.config.Analytics
import session.UserSession as UserStore
import g8.h0_2
import g8.i0_2
import g8.j0_2
import g8.r0_2
import g8.s0_2
import g8.w0_2
import g8.x0_2
import g8.y0_2
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale

/**
 * mode picks the behaviour; any value other than 0 to 2 acts as mode 3.
 */
class NetworkInterceptor(val mode: Int) : j0_2 {

    override fun intercept(chain: i0_2): y0_2 =
        when (mode) {
            MODE_HEADERS -> {
                chain as l8.f_2

                val origin = chain.e
                val builder = origin.c.c()
                // The existing user-agent is removed first so only this one is sent.
                builder.f("user-agent")
                builder.a("Content-Type", "application/json; charset=utf-8")
                Analytics.getInstance()
                val deviceNum = Analytics.instance.getDeviceNum()
                // The device header is added only when a device number exists.
                if (!TextUtils.isEmpty(deviceNum)) {
                    builder.a("jule-devicenum", deviceNum!!)
                }
                val userAgent = String.format(
                    "Julebuluo/%s (%s; build:%s; android %s) Brand %s  Model %s",
                    "2.2.2",
                    "cn.evbevan.cookapp",
                    9,
                    Build.VERSION.RELEASE,
                    Build.BRAND,
                    Build.MODEL)
                builder.a("user-agent", userAgent)
                // uid
                if (UserStore.getInstance().getLoginBean()
                        != null
                ) {
                    builder.a(
                        "jule-uid",
                        UserStore.getInstance().getLoginBean()!!.userId.toString()
                    )
                    val token = UserStore.getInstance().getLoginBean()!!.token
                    builder.a("jule-token", token ?: "")
                }
                builder.a("jule-language", Locale.getDefault().toLanguageTag())
                val headers = builder.d()
                val requestBuilder = r0_2(origin)
                requestBuilder.e(headers)
                chain.b(requestBuilder.b())
            }
            MODE_OVERRIDE -> {
                chain as l8.f_2
                val original = chain.e
                // Rebuilds the request with the same url, method, headers and body; tags are
                // copied into an unmodifiable map, or emptyMap when there are none.
                val url: h0_2 = original.a.f().c()
                val method = original.b
                val body: w0_2? = original.d
                val rawTags: Map<Class<*>, Any> = original.e
                val tags: MutableMap<Class<*>, Any> = if (rawTags.isEmpty()) LinkedHashMap() else rawTags.toMutableMap()
                val builder = original.c.c()
                val headers = builder.d()
                val immutableTags: Map<Class<*>, Any> =
                    if (tags.isEmpty()) emptyMap() else Collections.unmodifiableMap(LinkedHashMap(tags))
                chain.b(s0_2(url, method, headers, body, immutableTags))
            }
            MODE_NETWORK -> {
                chain as l8.f_2
                val request = chain.e
                val system = AppBootstrap.getApplication().getSystemService("connectivity")
                val networkInfo = (system as ConnectivityManager).getActiveNetworkInfo()
                // Offline, the request is forced to the cache (g8.i_2.o) and the response allows
                // stale entries up to 86400 s, 24 hours.
                val response = if (networkInfo != null && networkInfo.isConnected) {
                    chain.b(request)
                } else {
                    val cacheRequest = r0_2(request)
                    cacheRequest.c(g8.i_2.o)
                    val offlineResponse = chain.b(cacheRequest.b())
                    val responseBuilder = x0_2(offlineResponse)
                    responseBuilder.f.f("Pragma")
                    responseBuilder.f.g("Cache-Control", "public, only-if-cached, max-stale=86400")
                    responseBuilder.a()
                }
                response
            }
            else -> {
                chain as l8.f_2
                val response = chain.b(chain.e)
                val responseBuilder = x0_2(response)
                responseBuilder.f.g("Cache-Control", "public, max-age=0")
                responseBuilder.f.f("Pragma")
                responseBuilder.a()
            }
        }

    companion object {
        private const val MODE_HEADERS = 0
        private const val MODE_OVERRIDE = 1
        private const val MODE_NETWORK = 2
        private const val MODE_RESET_RESPONSE_WITHOUT_CACHE = 3
    }
}
