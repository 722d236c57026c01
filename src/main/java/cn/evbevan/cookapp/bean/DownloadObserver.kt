/*
 * Subscribes to a ResponseBody stream with unbounded demand and forwards each item to onSuccess.
 * Subclasses must supply onError.
 */
package cn.evbevan.cookapp.bean

import okhttp3.ResponseBody
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

abstract class DownloadObserver : Subscriber<ResponseBody?> {

    override fun onSubscribe(s: Subscription) {
        s.request(Long.MAX_VALUE)
    }

    override fun onNext(tResponseResult: ResponseBody?) {
        onSuccess(tResponseResult)
    }

    open fun onSuccess(t: ResponseBody?) {

    }

    abstract override fun onError(t: Throwable)

    override fun onComplete() {

    }
}
