/*
 * Hosts a JavaScript-bridged web page inside the fragment's content layout. loadData builds the
 * BridgeWebView from the application context, loads the "url" argument and installs the web and
 * chrome clients. bindEvents then registers the native handlers the page can call, so loadData
 * must have run before bindEvents touches the lateinit mWebView. The fragment also listens for
 * login to push the new token to the page, relays file-chooser results through filePathCallback,
 * and tears the view down in onDestroy.
 */
package app.delivery

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.lifecycle.ViewModelProvider
import app.binding.ConstraintPairBinding
import app.common.LoginHelper
import app.common.LoginListener
import app.ui.ToolbarUtils as SafeAreaUtils
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import session.UserSession
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import com.github.lzyzsd.jsbridge.BridgeWebView

class WebViewFragment : BaseViewBindingFragment<ConstraintPairBinding>(), LoginListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var url: String? = null
    private lateinit var mWebView: BridgeWebView
    /**
     * Pending file-chooser callback; onActivityResult hands it the picked URIs, or null for any
     * non-OK result.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onLoginSuccess() {
        val loginBean = UserSession.getInstance().getLoginBean()
        // Pushes the current token to the page's getToken handler, sending null when no login bean
        // exists, and ignores the reply.
        mWebView.callHandler("getToken", loginBean?.token) { data -> }
    }

    override fun onLogout() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103 && filePathCallback != null) {
                val clip = data?.clipData
                // Multi-select results arrive in clipData, one Uri per item, so picking three
                // files yields three URIs; a single pick uses data.data, and having neither gives
                // null.
                val uris: Array<Uri>? = if (clip != null) Array(clip.itemCount) { clip.getItemAt(it).uri } else data?.data?.let { arrayOf(it) }
                filePathCallback?.onReceiveValue(uris)
            }
        } else {
            filePathCallback?.onReceiveValue(null)
        }
    }

    override fun onDestroy() {
        // Blanks the page, drops cache and history, and detaches the view before destroy so it is
        // not destroyed while still in the hierarchy.
        mWebView.loadDataWithBaseURL(
            null, "", "text/html", "utf-8", null
        )
        mWebView.clearCache(true)
        mWebView.clearHistory()
        val parent = mWebView.parent as ViewGroup
        parent.removeView(mWebView)
        mWebView.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LoginHelper.removeListener(this)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConstraintPairBinding {
        return ConstraintPairBinding.bind(inflater.inflate(R.layout.fragment_web, container, false))
    }

    override fun bindEvents() {
        ViewModelProvider(this)[ShopViewModel::class.java]
        // Each WebBridgeHandler receives this fragment and an int that selects its behaviour for
        // that bridge name.
        mWebView.registerHandler("getTabbarHidden", WebBridgeHandler(this, 0))
        mWebView.registerHandler("setTabbarHidden", WebBridgeHandler(this, 1))
        mWebView.registerHandler("getToken", WebBridgeHandler(this, 2))
        mWebView.registerHandler("isLogin", IsLoginHandler())
        mWebView.callHandler(
            "injectSafeArea", SafeAreaUtils.getSafeAreaInset(requireContext()).toString()
        ) { data -> }
        mWebView.registerHandler("setClipboard", WebBridgeHandler(this, 3))
        mWebView.registerHandler("close", WebBridgeHandler(this, 4))
        mWebView.registerHandler("vibrate", WebBridgeHandler(this, 5))
        mWebView.registerHandler("egg/checkout", WebBridgeHandler(this, 6))
        mWebView.registerHandler("share/url", WebBridgeHandler(this, 7))
    }

    override fun loadData() {
        LoginHelper.addListener(this)
        // Without a "url" argument, url becomes null and nothing is loaded below.
        arguments?.getString("url").let { this.url = it }
        mWebView = BridgeWebView(requireActivity().applicationContext)
        mWebView.setBackgroundColor(Color.TRANSPARENT)
        mWebView.getSettings().setDomStorageEnabled(true)
        // -1 is MATCH_PARENT, so the web view fills contentLayout in both directions.
        mWebView.layoutParams = LayoutParams(-1, -1)
        binding.contentLayout.addView(mWebView)
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url!!)
        }
        mWebView.webViewClient = DeliveryWebClient(mWebView, this)
        mWebView.webChromeClient = DeliveryChromeClient(this)

    }
}
