package cn.evbevan.cookapp.bean

import okhttp3.ResponseBody as c1_2
import org.reactivestreams.Subscriber as b_2
import org.reactivestreams.Subscription as c_2

abstract class DownloadObserver : b_2<c1_2?> {

    /**
     * Requests Long.MAX_VALUE items as soon as it subscribes.
     */
    override fun onSubscribe(s: c_2) {
        s.request(Long.MAX_VALUE)
    }

    override fun onNext(tResponseResult: c1_2?) {
        onSuccess(tResponseResult)
    }

    /**
     * Does nothing by default. Subclasses override it to use each item passed on by onNext.
     */
    open fun onSuccess(t: c1_2?) {

    }

    abstract override fun onError(t: Throwable)

    override fun onComplete() {

    }
}
