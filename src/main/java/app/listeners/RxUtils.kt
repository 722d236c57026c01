package app.listeners

import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Request helpers shared by the view models and screens: a service call runs on the IO scheduler
 * and delivers on the main thread; a parameter map goes out as a JSON request body.
 *
 * The string argument the callers pass ("compose(...)", "toJson(...)") names the expression whose
 * result must not be null.
 */
object RxUtils {

    private val JSON = "application/json; charset=utf-8".toMediaType()

    /** Subscribes upstream on the IO scheduler and observes on the main thread. */
    @JvmStatic
    fun <T> applySchedulers(): FlowableTransformer<T, T> =
        FlowableTransformer { upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

    @JvmStatic
    fun <T> allSchedulers(): FlowableTransformer<T, T> = applySchedulers()

    @JvmStatic
    @JvmOverloads
    fun <T> compose(flowable: Flowable<T>, expression: String = "compose(...)"): Flowable<T> =
        checkNotNull(flowable.compose(applySchedulers<T>())) { expression }

    @JvmStatic
    fun <T> composed(flowable: Flowable<T>, expression: String): Flowable<T> = compose(flowable, expression)

    @JvmStatic
    fun <T> applyCompose(flowable: Flowable<T>, expression: String): Flowable<T> = compose(flowable, expression)

    @JvmStatic
    fun <T> applySchedulers(flowable: Flowable<T>, expression: String): Flowable<T> = compose(flowable, expression)

    @JvmStatic
    fun <T> schedule(flowable: Flowable<T>, expression: String): Flowable<T> = compose(flowable, expression)

    /** Serialises params (a map or a bean) with gson into a JSON request body. */
    @JvmStatic
    fun jsonBody(gson: Gson, params: Any?, expression: String, factory: RequestBody.Companion): RequestBody {
        val json = checkNotNull(gson.toJson(params)) { expression }
        return with(factory) { json.toRequestBody(JSON) }
    }

    @JvmStatic
    fun toJsonBody(gson: Gson, params: Any?, expression: String, factory: RequestBody.Companion): RequestBody =
        jsonBody(gson, params, expression, factory)

    @JvmStatic
    fun toRequestBody(gson: Gson, params: Any?, expression: String, factory: RequestBody.Companion): RequestBody =
        jsonBody(gson, params, expression, factory)

    @JvmStatic
    fun toJsonRequestBody(gson: Gson, params: Any?, expression: String, factory: RequestBody.Companion): RequestBody =
        jsonBody(gson, params, expression, factory)

    /** A parameter map that starts with one entry; callers put the rest. */
    @JvmStatic
    fun paramsOf(key: String, value: Any?): HashMap<String, Any?> = hashMapOf(key to value)

    @JvmStatic
    fun newHashMap(key: String, value: Any?): HashMap<String, Any?> = paramsOf(key, value)

    @JvmStatic
    fun hashMapOfEntry(key: String, value: Any?): HashMap<String, Any?> = paramsOf(key, value)
}
