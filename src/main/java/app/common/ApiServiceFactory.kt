package app.common

import android.util.ArrayMap
import com.google.gson.GsonBuilder
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl
import okhttp3.OkHttpClient.Builder
import okhttp3.OkHttpClient
import java.io.File
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects

/**
 * One HTTP client shared by every service; services are cached by interface name.
 */
object ApiServiceFactory {
    @JvmField
    val serviceCache: ArrayMap<String, Any> = ArrayMap()

    @JvmField
    val httpClient: OkHttpClient

    private const val CACHE_SIZE = 10L * 1024 * 1024

    /**
     * Base URL of every service. The system property cookapp.api.baseUrl points the app at another
     * server (the start runner and the tests set it); without it the app's own API host is used,
     * the /api/ path whose config/agreement pages the app links to.
     */
    @JvmStatic
    val baseUrl: String
        get() = System.getProperty("cookapp.api.baseUrl") ?: "https://app.example/api/"

    init {
        // 构建HTTP客户端
        val builder = Builder()

        // 添加拦截器
        builder.addInterceptor(NetworkInterceptor(0))
        builder.addInterceptor(NetworkInterceptor(1))

        val cacheFile = File(
            AppBootstrap.getApplication().getApplicationContext().getCacheDir(),
            "cache_retrofit"
        )
        builder.cache(Cache(cacheFile, CACHE_SIZE))
        builder.addInterceptor(NetworkInterceptor(2))
        // Mode 3 is a network interceptor, unlike the three added with addInterceptor().
        builder.addNetworkInterceptor(NetworkInterceptor(3))

        httpClient = builder.build()
    }

    // 创建API服务
    @JvmStatic
    fun createService(apiInterfaceClass: Class<*>, url: String): Any {
        // Obtain from cache
        val service = serviceCache.get(apiInterfaceClass.getName())
        if (service != null) {
            serviceCache.put(apiInterfaceClass.getName(), service)
            return service
        }

        // Build the service instance
        val factories: MutableList<Any> = ArrayList()
        val adapterFactories: MutableList<CallAdapter.Factory> = ArrayList()
        val callFactory: OkHttpClient = httpClient
        Objects.requireNonNull(callFactory, "client == null")
        val baseUrl: HttpUrl = url.toHttpUrl()

        val paths = baseUrl.pathSegments
        // The last path segment is empty only when the URL ends in "/": ".../api/" passes,
        // ".../api" throws.
        if ("" != paths.get(paths.size - 1)) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }

        adapterFactories.add(RxJava2CallAdapterFactory.create())
        val gsonBuilder = GsonBuilder()
        gsonBuilder.disableHtmlEscaping()
        factories.add(GsonConverterFactory.create(gsonBuilder.create()))

        // The builder adds the built-in converters and the default call adapters around these.
        val retrofit = Retrofit.Builder()
            .client(callFactory)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(adapterFactories[0])
            .addConverterFactory(factories[0] as GsonConverterFactory)
            .build()

        // Validate the interface declaration
        if (!apiInterfaceClass.isInterface()) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // Walks the interface and all its super-interfaces breadth-first; any generic one is
        // rejected.
        val check = ArrayDeque<Class<*>>(1)
        check.add(apiInterfaceClass)
        while (!check.isEmpty()) {
            val candidate = check.removeFirst()
            if (candidate.getTypeParameters().isNotEmpty()) {
                val message = StringBuilder("Type parameters are unsupported on ")
                    .append(candidate.getName())
                if (candidate !== apiInterfaceClass) {
                    message.append(" which is an interface of ")
                        .append(apiInterfaceClass.getName())
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(
                check,
                *candidate.getInterfaces()
            )
        }
        // Retrofit.create() builds the proxy; each method is parsed on its first call.
        val proxy: Any = retrofit.create(apiInterfaceClass)

        serviceCache.put(apiInterfaceClass.getName(), proxy)
        return proxy
    }
}
