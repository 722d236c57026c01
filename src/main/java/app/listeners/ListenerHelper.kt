package app.listeners

import android.os.Handler
import app.common.CommonUtils
import com.google.gson.Gson
import io.reactivex.Flowable
import okhttp3.RequestBody

/**
 * The request helpers of the list listeners, with the release of the shared one-click lock.
 */
object ListenerHelper {

    @JvmStatic
    fun <T> composeChecked(flowable: Flowable<T>, expression: String): Flowable<T> = RxUtils.compose(flowable, expression)

    @JvmStatic
    fun toJsonBody(gson: Gson, params: Any?, expression: String, factory: RequestBody.Companion): RequestBody =
        RxUtils.jsonBody(gson, params, expression, factory)

    /** Releases the click lock delay ms from now, so the next click is accepted again. */
    @JvmStatic
    fun resetClickDelayed(handler: Handler, delay: Long) {
        handler.postDelayed({ CommonUtils.clickLocked = false }, delay)
    }

    @JvmStatic
    fun postUnlock(handler: Handler, delay: Long) = resetClickDelayed(handler, delay)
}
