/*
 * Adapts a Kotlin function to an RxJava Consumer, so each emitted value is passed straight to that
 * function; mode 0 also reads SplashActivity.INIT_STATE first.
 */
package app.callback

import cn.evbevan.cookapp.activity.SplashActivity
import io.reactivex.functions.Consumer

class ConsumerAdapter(private val mode: Int, private val function: Function1<Any?, Any?>) : Consumer<Any?> {

    override fun accept(t: Any?) {
        if (mode == 0) {
            SplashActivity.INIT_STATE
            function.invoke(t)
        } else {
            function.invoke(t)
        }
    }
}
