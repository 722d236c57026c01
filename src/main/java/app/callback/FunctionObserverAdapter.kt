/*
 * Wraps a one-argument function as a LiveData Observer and hands each change to it. Equality and
 * hash come from the wrapped function, so two adapters around the same function compare equal
 * whatever their kind.
 */
package app.callback

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * 以 Function1 适配 LiveData 观察回调。
 *
 * @property func 原观察逻辑
 */
class FunctionObserverAdapter(
    val kind: Int,
    val func: Function1<Any?, Any?>,
) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = func

    override fun onChanged(value: Any?) {
        when (kind) {
            // Every kind, including values outside 0 to 18, passes the value to func unchanged.
            0 -> func.invoke(value)
            1 -> func.invoke(value)
            2 -> func.invoke(value)
            3 -> func.invoke(value)
            4 -> func.invoke(value)
            5 -> func.invoke(value)
            6 -> func.invoke(value)
            7 -> func.invoke(value)
            8 -> func.invoke(value)
            9 -> func.invoke(value)
            10 -> func.invoke(value)
            11 -> func.invoke(value)
            12 -> func.invoke(value)
            13 -> func.invoke(value)
            14 -> func.invoke(value)
            15 -> func.invoke(value)
            16 -> func.invoke(value)
            17 -> func.invoke(value)
            18 -> func.invoke(value)
            else -> func.invoke(value)
        }
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, even if
     * it is a different class.
     */
    override fun equals(other: Any?): Boolean = if (other is Observer<*> && other is FunctionAdapter) {
        functionDelegate == other.functionDelegate
    } else {
        false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
