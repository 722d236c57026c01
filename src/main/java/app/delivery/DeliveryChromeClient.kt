package app.delivery

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Chrome client of the web page: a file input on the page opens the system picker, and
 * WebViewFragment.onActivityResult (request 103) hands the picked file or none back to the page.
 */
class DeliveryChromeClient(private val fragment: WebViewFragment) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A chooser still open from before is answered with nothing before the new one takes over.
        fragment.filePathCallback?.onReceiveValue(null)
        fragment.filePathCallback = filePathCallback
        val intent = fileChooserParams?.createIntent()
            ?: Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        fragment.startActivityForResult(intent, 103)
        return true
    }
}
