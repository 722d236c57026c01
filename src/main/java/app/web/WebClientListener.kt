package app.web

import android.webkit.WebView

/** What BaseWebClient hands to the bridge web view it serves. */
interface WebClientListener {
    /** The page signalled that it has queued messages: ask it for them. */
    fun flushMessageQueue()

    /** The page's answer to flushMessageQueue: url carries the queued messages. */
    fun handlerReturnData(url: String)

    /** The page has loaded: put the bridge script into it. */
    fun onPageLoaded(view: WebView)
}
