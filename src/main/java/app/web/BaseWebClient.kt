package app.web

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web client of the bridge web view: the bridge's own yy:// navigations are handed to the
 * listener and never loaded, every other link loads in the view.
 */
open class BaseWebClient(private val listener: WebClientListener?) : WebViewClient() {

    /**
     * Returning true stops the web view from loading the address itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return handleUrl(request?.url?.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handleUrl(url)
    }

    private fun handleUrl(url: String?): Boolean {
        if (url == null || listener == null) return false
        val decoded = Uri.decode(url)
        return when {
            decoded.startsWith(RETURN_DATA) -> {
                listener.handlerReturnData(decoded)
                true
            }
            decoded.startsWith(SCHEME) -> {
                listener.flushMessageQueue()
                true
            }
            else -> false
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (view != null) listener?.onPageLoaded(view)
    }

    companion object {
        const val SCHEME = "yy://"
        const val RETURN_DATA = SCHEME + "return/"
        const val FETCH_QUEUE = RETURN_DATA + "_fetchQueue/"
    }
}
