/*
 * Sends WebView navigations that use the julebuluo scheme to the system as a view intent, started
 * from the hosting fragment. Links whose host is gachapon also carry a type extra of 1.
 */
package app.delivery

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.web.BaseWebClient
import app.web.WebClientListener

class DeliveryWebClient(webClientListener: WebClientListener?, private val webFragment: WebViewFragment) : BaseWebClient(webClientListener) {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val uri: Uri? = request?.url
        val scheme: String? = uri?.scheme
        val host: String? = uri?.host
        if (scheme == "julebuluo") {
            val deliveryIntent = Intent(Intent.ACTION_VIEW, uri)
            if (host == "gachapon") {
                deliveryIntent.putExtra("type", 1)
                webFragment.startActivity(deliveryIntent)
            } else {
                webFragment.startActivity(deliveryIntent)
            }
        }

        // The base client's result is returned for every URL, including julebuluo links whose
        // intent has already been started above.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
