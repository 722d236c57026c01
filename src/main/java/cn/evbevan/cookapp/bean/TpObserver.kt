package cn.evbevan.cookapp.bean

import io.reactivex.Observer as j_2
import io.reactivex.disposables.Disposable as b_2

/**
 * Every callback is a no-op, so subclasses override only the ones they need.
 */
open class TpObserver : j_2<Any> {
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: b_2) {
    }

    override fun onNext(t: Any) {
    }
}
