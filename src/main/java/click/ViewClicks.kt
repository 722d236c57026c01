package click

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

/**
 * Click stream of a view (RxBinding 3), for the callers that take it as a static call
 * `ViewClicks.clicks(view)` and then throttle it.
 */
object ViewClicks {
    @JvmStatic
    fun clicks(view: View): Observable<Unit> = view.clicks()
}
