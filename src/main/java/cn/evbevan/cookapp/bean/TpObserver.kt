package cn.evbevan.cookapp.bean

import l7.j_2
import n7.b_2

/**
 * Every callback is a no-op, so subclasses override only the ones they need.
 */
open class TpObserver<T> : j_2<T> {
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: b_2) {
    }

    override fun onNext(t: T) {
    }
}
