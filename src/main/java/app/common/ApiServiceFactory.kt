package app.common

import android.util.ArrayMap
import g8.h0_2
import g8.o0_2
import g8.p0_2
import java.io.File
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import x8.n0_2

/**
 * One HTTP client shared by every service; services are cached by interface name.
 */
object ApiServiceFactory {
    @JvmField
    val serviceCache: ArrayMap<String, Any> = ArrayMap()

    @JvmField
    val httpClient: p0_2

    init {
        // 构建HTTP客户端
        val builder = o0_2()

        // 添加拦截器
        builder.a(NetworkInterceptor(0))
        builder.a(NetworkInterceptor(1))

        val cacheFile = File(
            AppBootstrap.getApplication().getApplicationContext().getCacheDir(),
            "cache_retrofit"
        )
        builder.k = g8.h_2(cacheFile)
        builder.a(NetworkInterceptor(2))
        // Mode 3 goes into d rather than the list that builder.a() fills.
        builder.d.add(NetworkInterceptor(3))

        httpClient = p0_2(builder)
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
        val platform = x8.j0_2.c
        val factories: MutableList<Any> = ArrayList()
        val adapterFactories: MutableList<x8.c_2> = ArrayList()
        val callFactory: p0_2 = httpClient
        Objects.requireNonNull(callFactory, "client == null")
        val baseUrl: h0_2 = a4.e_2.p(url)

        val paths = baseUrl.f
        // The last path segment is empty only when the URL ends in "/": ".../api/" passes,
        // ".../api" throws.
        if ("" != paths.get(paths.size - 1)) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }

        adapterFactories.add(y8.h_2())
        val gsonBuilder = com.google.gson.j_2()
        gsonBuilder.i = false
        factories.add(z8.a(gsonBuilder.a()))

        val executor = platform.a()
        // Make a defensive copy of the adapters and add the default adapters.
        val adapters: MutableList<x8.c_2> = ArrayList(adapterFactories)
        val defaultAdapter = x8.l_2(executor)
        adapters.addAll(
            if (platform.a) Arrays.asList<x8.c_2>(x8.h_2.a, defaultAdapter)
            else Collections.singletonList<x8.c_2>(defaultAdapter)
        )

        // Order: built-in converter first, then the Gson one, then the platform one if present.
        val converters: MutableList<Any> = ArrayList(factories.size + 1 + if (platform.a) 1 else 0)
        converters.add(x8.a())
        converters.addAll(factories)
        if (platform.a) {
            converters.add(x8.x_2.a)
        }

        val retrofit = x8.o0_2(
            callFactory, baseUrl,
            Collections.unmodifiableList(converters),
            Collections.unmodifiableList(adapters), executor
        )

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
        // With g set, every non-static, non-default method is parsed now, so a bad declaration
        // fails at creation, not at first call.
        if (retrofit.g) {
            val currentPlatform = x8.j0_2.c
            for (method in apiInterfaceClass.getDeclaredMethods()) {
                if (!(currentPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method)
                }
            }
        }
        val proxy: Any = Proxy.newProxyInstance(
            apiInterfaceClass.getClassLoader(), arrayOf(apiInterfaceClass),
            n0_2(retrofit, apiInterfaceClass)
        )

        serviceCache.put(apiInterfaceClass.getName(), proxy)
        return proxy
    }
}
