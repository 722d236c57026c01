/*
 * Turns one loaded result into a screen update. The selector fixed at construction picks the
 * branch, and target is cast to the screen type that branch expects, so a target of another type
 * throws ClassCastException. The same object can be registered as a LiveData Observer or passed as
 * a plain function. The paged lists follow one scheme: a null result is a failed load, page 1
 * replaces the rows, a later empty page ends loading more, and the page counter moves on only
 * after a page was shown. The payment branches store the order on their dialog before choosing how
 * to pay.
 */
package androidx.fragment.app

import android.content.Intent
import android.net.Uri
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.common.WechatPayHelper
import app.common.payWithAlipay
import app.delivery.BagFragment
import app.delivery.BagFragment2
import app.dialog.PayDialogFragment
import app.dialog.PayTradeDialog
import app.util.ToastUtils
import cn.evbevan.cookapp.activity.SearchActivity
import cn.evbevan.cookapp.activity.SearchResultActivity
import cn.evbevan.cookapp.activity.SettingActivity
import cn.evbevan.cookapp.activity.SignInActivity
import cn.evbevan.cookapp.activity.UserCollectionActivity
import cn.evbevan.cookapp.bean.BagListBean
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.CheckVersionBean
import cn.evbevan.cookapp.bean.DeliveryApplyListBean
import cn.evbevan.cookapp.bean.ModelPreviewBean
import cn.evbevan.cookapp.bean.SignInfoBean
import cn.evbevan.cookapp.bean.SearchRecommendBean
import app.config.Analytics
import kotlinx.coroutines.launch

/**
 * The screens' LiveData callbacks, one per selector:
 * 6 search history list, 7 search result page, 8 version check, 9 sign-in info,
 * 11 collection page, 12 delivery payment order, 13 trade payment order, 15 bag list,
 * 17 synthesis order page.
 */
class LiveDataCallback(private val target: Any, private val selector: Int) : (Any?) -> Unit, Observer<Any?> {

    /**
     * Forwards unchanged, so an Observer registration and a direct call take the same path.
     */
    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(result: Any?) {
        when (selector) {
            6 -> {
                // The search page's keyword groups: its local history first (the row its clear
                // dialog removes), when there is one, then the server's hot words.
                val activity = target as SearchActivity
                // Groups are added in display order, so the history group, when present, comes
                // before the hot words.
                val groups = ArrayList<SearchRecommendBean>()
                val history = Analytics.getInstance().getSearchHistory()
                if (history.isNotEmpty()) groups.add(SearchRecommendBean("历史搜索", history))
                // A null result gives an empty list and non-String entries are dropped. With no
                // history and no hot words, the adapter gets an empty list.
                val hot = (result as List<*>?)?.filterIsInstance<String>().orEmpty()
                if (hot.isNotEmpty()) groups.add(SearchRecommendBean("热门搜索", hot))
                activity.adapter.setList(groups)
            }
            7 -> {
                val activity = target as SearchResultActivity
                val bean = result as ModelPreviewBean?
                val adapter = activity.adapter
                // A null bean is a failed load: with rows on screen the footer shows a failure,
                // while on an empty list nothing changes.
                if (bean == null) {
                    if (adapter.data.isNotEmpty()) adapter.loadMoreModule.loadMoreFail()
                } else if (activity.page == 1) {
                    adapter.setList(bean.data)
                    activity.page++
                } else if (bean.data.isNullOrEmpty()) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.addData(bean.data)
                    adapter.loadMoreModule.loadMoreComplete()
                    activity.page++
                }
            }
            8 -> {
                val activity = target as SettingActivity
                val bean = result as CheckVersionBean
                // The version shown on the settings page is the installed one.
                if (activity.binding().version.text.toString() == String.format("v%s", bean.version)) {
                    ToastUtils.show(bean.updateNote)
                } else {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.downloadUrl)))
                }
            }
            9 -> {
                // The sign info as loaded, or as signing in or taking the reward left it: the
                // month's day cells.
                val activity = target as SignInActivity
                // result must be a SignInfoBean; its day cells replace the whole list.
                activity.mAdapter.setList((result as SignInfoBean).signInDays)
            }
            11 -> {
                val activity = target as UserCollectionActivity
                val bean = result as ModelPreviewBean?
                val adapter = activity.mAdapter
                // Same scheme as selector 7, counted in currentPage.
                if (bean == null) {
                    if (adapter.data.isNotEmpty()) adapter.loadMoreModule.loadMoreFail()
                } else if (activity.currentPage == 1) {
                    adapter.setList(bean.data)
                    activity.currentPage++
                } else if (bean.data.isNullOrEmpty()) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.addData(bean.data)
                    adapter.loadMoreModule.loadMoreComplete()
                    activity.currentPage++
                }
            }
            12 -> {
                val dialog = target as PayDialogFragment
                val buy = result as BuyBean
                // Stored on the dialog in every branch, paid or not.
                dialog.buyBean = buy
                // A paid order reports at once; otherwise the chosen payment SDK takes over.
                if (buy.paid) {
                    dialog.openPayResult(buy)
                } else if (buy.mPaymentId == "alipay") {
                    // Launched in the dialog's lifecycleScope, so the Alipay call is cancelled if
                    // the dialog's lifecycle ends first.
                    dialog.lifecycleScope.launch { payWithAlipay(dialog.requireActivity(), buy) }
                } else {
                    buy.wechatParams?.let { WechatPayHelper.startWechatPay(dialog.requireActivity(), it) }
                }
            }
            13 -> {
                val dialog = target as PayTradeDialog
                val buy = result as BuyBean
                // Unlike selector 12, the order goes to orderBean, the id is read from paymentId,
                // and a paid order goes to the callback before the dialog is dismissed.
                dialog.orderBean = buy
                if (buy.paid) {
                    // With no callback set, a paid order only closes the dialog.
                    dialog.callback?.onPayResult(buy)
                    dialog.dismissSafely()
                } else if (buy.paymentId == "alipay") {
                    dialog.lifecycleScope.launch { payWithAlipay(dialog.requireActivity(), buy) }
                } else {
                    buy.wechatParams?.let { WechatPayHelper.startWechatPay(dialog.requireActivity(), it) }
                }
            }
            15 -> {
                val fragment = target as BagFragment
                val bean = result as BagListBean?
                fragment.binding.swipeRefresh.isRefreshing = false
                // A null or empty result shows the empty view with its "no records" text and a
                // refresh button; bagListBean and bagList keep what they held before.
                if (bean == null || bean.data.isNullOrEmpty()) {
                    fragment.tabAdapter.setList(null)
                    fragment.tabAdapter.setEmptyView(fragment.emptyView)
                    fragment.errorBinding.firstText.text = "暂无记录"
                    (fragment.errorBinding.fourthText as Button).text = "刷新"
                } else {
                    fragment.bagListBean = bean
                    fragment.bagList = bean.data
                    fragment.tabAdapter.setList(bean.data)
                }
            }
            else -> {
                // Every selector not matched above lands here and casts target to BagFragment2.
                val fragment = target as BagFragment2
                val bean = result as DeliveryApplyListBean?
                val adapter = fragment.adapter
                fragment.binding.secondRefresh.isRefreshing = false
                // On failure, rows already shown get a failed footer; an empty list gets the error
                // view instead.
                if (bean == null) {
                    if (adapter.data.isNotEmpty()) adapter.loadMoreModule.loadMoreFail()
                    else adapter.setEmptyView(fragment.errorView())
                } else if (fragment.page == 1) {
                    // The first page is judged by total, not by the size of data: total 3 shows
                    // the rows and moves page to 2, while total 0 shows the empty view and leaves
                    // page at 1.
                    if (bean.total == 0) {
                        adapter.setList(null)
                        adapter.setEmptyView(fragment.errorView())
                        fragment.errorBinding.firstText.text = "暂无记录"
                        (fragment.errorBinding.fourthText as Button).text = "刷新"
                    } else {
                        adapter.setList(bean.data)
                        fragment.page++
                    }
                } else if (bean.data.isNullOrEmpty()) {
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.addData(bean.data)
                    adapter.loadMoreModule.loadMoreComplete()
                    fragment.page++
                }
            }
        }
    }
}
