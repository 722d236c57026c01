package app.observer

import androidx.lifecycle.Observer as c0_2
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Lets a plain function be registered as a c0_2 observer.
 */
class FunctionObserver(val functionId: Int, val function: (Any?) -> Unit) : c0_2<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Equal to any other observer adapter that wraps the same function.
    override fun equals(other: Any?): Boolean {
        return other is c0_2<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    /**
     * Hashes only the wrapped function, matching equals, so equal adapters share a hash.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
