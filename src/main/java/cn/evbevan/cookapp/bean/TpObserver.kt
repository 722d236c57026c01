/*
 * Implements an RxJava Observer of Any with empty callbacks, so subclasses override only the
 * events they need.
 */
package cn.evbevan.cookapp.bean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

open class TpObserver : Observer<Any> {
    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: Any) {
    }
}
