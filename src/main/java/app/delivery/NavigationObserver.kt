/*
 * NavigationObserver is a TpObserver whose onNext picks its work from the action code fixed at
 * construction. Every branch first calls super.onNext with the event. Actions 0, 4 and every other
 * value outside 0 to 4 open the "/main/web" route with a page URL and no title bar. Action 2 opens
 * the mall route and action 3 the notification route. Action 1 scrolls the visible preview page
 * back to the top. The URL comes from fragment.lazyFactory when it holds one; otherwise it is
 * chosen from a stored environment name.
 */
package app.delivery

import app.config.Analytics
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter

class NavigationObserver(
    val fragment: HomeFragment,
    val action: Int
) : TpObserver() {
    /**
     * The event t is only passed on to super.onNext; no branch reads it.
     */
    override fun onNext(t: Any) {
        when (action) {
            0 -> {
                super.onNext(t)
                // welfareUrl wins when it is non-null. Otherwise the stored environment name,
                // defaulting to "pro", picks one of four hosts. For example, a null welfareUrl
                // with "uat" stored gives the uat page. An unknown name, or a null from getString,
                // falls back to the pro page.
                val navigationUrl =
                    fragment.lazyFactory.value.welfareUrl ?: run {
                        // The result of getInstance is discarded; the call only runs before the
                        // static store is read.
                        Analytics.getInstance()
                        Analytics.store.getString("environmentService2", "pro")
                    }?.let { environment ->
                        when (environment) {
                            "pro" -> "https://web.example/webapp/#/pages/welfare/index"
                            "dev" -> "http://192.168.10.19:5173/#/pages/welfare/index"
                            "fat" -> "https://fat.example/app/webapp/#/pages/welfare/index"
                            "uat" -> "https://uat.example/webapp/#/pages/welfare/index"

                            else -> "https://web.example/webapp/#/pages/welfare/index"
                        }
                    } ?: "https://web.example/webapp/#/pages/welfare/index"
                // greenChannel makes ARouter skip its interceptors for this jump. requireContext
                // throws if the fragment is no longer attached when the event arrives.
                ARouter.getInstance()
                    .build("/main/web")
                    .withString(
                        "url",
                        navigationUrl
                    )
                    .withBoolean("showTitle", false)
                    .greenChannel()
                    .navigation(fragment.requireContext())
            }
            1 -> {
                super.onNext(t)
                // The tag is built from currentPage, so page 2 looks up "f2". If no fragment has
                // that tag, or it is not a ModelPreviewFragment, the as? cast gives null and
                // nothing scrolls.
                val existingFragment = fragment.childFragmentManager.findFragmentByTag("f${fragment.currentPage}") as? ModelPreviewFragment
                if (existingFragment != null) {
                    val layoutManager = existingFragment.mLayoutManager
                    // Scroll the current page back to its first item
                    layoutManager.scrollToPositionWithOffset(0, 0)
                }
            }
            2 -> {
                super.onNext(t)
                // Actions 2 and 3 navigate from the host activity rather than the fragment's
                // context, and pass no extras.
                ARouter.getInstance()
                    .build("/shop/mall")
                    .greenChannel()
                    .navigation(fragment.requireActivity())
            }
            3 -> {
                super.onNext(t)
                ARouter.getInstance()
                    .build("/user/notification")
                    .greenChannel()
                    .navigation(fragment.requireActivity())
            }
            4 -> {
                super.onNext(t)
                // Same lookup as action 0, but with eggUrl and the egg page for each environment.
                val eggUrl =
                    fragment.lazyFactory.value.eggUrl ?: run {
                        Analytics.getInstance()
                        Analytics.store.getString("environmentService2", "pro")
                    }?.let { environment ->
                        when (environment) {
                            "pro" -> "https://web.example/webapp/#/pages/egg/index"
                            "dev" -> "http://192.168.10.19:5173/#/pages/egg/index"
                            "fat" -> "https://fat.example/app/webapp/#/pages/egg/index"
                            "uat" -> "https://uat.example/webapp/#/pages/egg/index"

                            else -> "https://web.example/webapp/#/pages/egg/index"
                        }
                    } ?: "https://web.example/webapp/#/pages/egg/index"
                ARouter.getInstance()
                    .build("/main/web")
                    .withString(
                        "url",
                        eggUrl
                    )
                    .withBoolean("showTitle", false)
                    .greenChannel()
                    .navigation(fragment.requireContext())
            }
            else -> {
                super.onNext(t)
                // Any action not matched above lands here, negative values included, and opens the
                // model page with its fixed query.
                val submitUrl =
                    fragment.lazyFactory.value.submitUrl ?: run {
                        Analytics.getInstance()
                        Analytics.store.getString("environmentService2", "pro")
                    }?.let { environment ->
                        when (environment) {
                            "pro" -> "https://web.example/webapp/#/pages/model/index?tb=3"
                            "dev" -> "http://192.168.10.19:5173/#/pages/model/index?tb=3"
                            "fat" -> "https://fat.example/app/webapp/#/pages/model/index?tb=3"
                            "uat" -> "https://uat.example/webapp/#/pages/model/index?tb=3"

                            else -> "https://web.example/webapp/#/pages/model/index?tb=3"
                        }
                    } ?: "https://web.example/webapp/#/pages/model/index?tb=3"
                ARouter.getInstance()
                    .build("/main/web")
                    .withString(
                        "url",
                        submitUrl
                    )
                    .withBoolean("showTitle", false)
                    .greenChannel()
                    .navigation(fragment.requireContext())
            }
        }
    }
}
