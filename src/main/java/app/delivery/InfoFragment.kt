/*
 * Shows a web page inside this screen. createBinding inflates a layout that holds a web container,
 * and loadData picks the page address and places a WebViewFragment into that container.
 */
package app.delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.binding.ModeViewBinding
import app.callback.ListSupplier
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.AgreementInfoBean
import app.config.Analytics
import androidx.viewbinding.ViewBindings

class InfoFragment
    : BaseViewBindingFragment<ModeViewBinding>() {

    // Fetched once, on first use in loadData.
    val lazyAgreementInfo = lazy{
        ListSupplier.accountInfoC()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ModeViewBinding {
        val rootView =inflater.inflate(R.layout.fragment_info,container,false)
        // A missing container fails inflation with the id's resource name, since loadData later
        // replaces its content.
        val webContainer = ViewBindings.findChildViewById(rootView, R.id.fragmentWebContainer) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.fragmentWebContainer))
        return ModeViewBinding (
            rootView as ConstraintLayout,
            webContainer,
            0
        )
    }

    override fun bindEvents() {
    }

    override fun loadData() {
        // The transaction uses the activity's fragment manager, so the container id is looked up
        // in the activity's view hierarchy.
        val fragmentManager: FragmentManager = requireActivity().supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The cast fails if accountInfoC() returns null or a value of another type.
        var token = lazyAgreementInfo.value as AgreementInfoBean
        val baseUrl: String? = token.modelbaseUrl
        // A non-null address from the account info is used as it is, and only null falls back to
        // the environment table.
        val modelbaseUrl = when (baseUrl) {
             null ->{
                 val environmentBaseUrls = mapOf(

                     "dev"  to   "http://192.168.10.19:5173",
                     "fat" to  "https://fat.web-host.example/webapp",
                     "uat"  to "https://uat.web-host.example/webapp",
                     "pro"   to "https://www.web-host.example/webapp"
                 )
                 Analytics.getInstance()
                 // The stored environment name picks the map entry and defaults to pro. A name the
                 // map lacks, such as a stored test, falls back to the same address as pro.
                 val environmentService = Analytics.prefs.getString("environmentService2", "pro")
                 environmentBaseUrls[environmentService] ?: "https://www.web-host.example/webapp"
             }
            else ->baseUrl
        }
        val bundle = Bundle().apply {
            // WebViewFragment receives the chosen address under the key url.
            putString("url", modelbaseUrl)
        }
        val webViewFragment = WebViewFragment().apply {
            arguments = bundle
        }
        transaction.replace(R.id.fragmentWebContainer, webViewFragment)
        // commit schedules the replace rather than running it at once.
        transaction.commit()

    }
}
