package androidx.recyclerview.widget

import app.adapter.AdapterRefresher
import app.config.Analytics
import app.delivery.HomeFragment
import app.dialog.OnPayResultListener
import app.dialog.PayTradeDialog
import cn.evbevan.cookapp.activity.TrendOrderDetailActivity
import cn.evbevan.cookapp.bean.BuyBean
import app.delivery.ModelSynthesisFragment
import cn.evbevan.cookapp.activity.SearchActivity
import cn.evbevan.cookapp.activity.SearchResultActivity
import com.alibaba.android.arouter.launcher.ARouter
import widget.SearchCallback
import widget.SearchListener

/**
 * App callbacks in one class; the screens make them as ScreenCallback(owner, kind). Kind 3: the
 * home page's search field, whose text opens the search page.
 * Kinds 0 and 1 as the transfer pay dialog's result: 0 on the transfer card page, 1 on the transfer
 * lists (owner is the dialog itself).
 * Kind 1: the search page's field, whose submitted text goes into the search history and opens the
 * result page. Kind 2: the result page's field, whose submitted text is searched for again from
 * page 1.
 */
class ScreenCallback(val owner: Any, val kind: Int) : SearchCallback, OnPayResultListener, AdapterRefresher, SearchListener {

    override fun onPayResult(buyBean: BuyBean?) {
        when (kind) {
            // The card page opens the bought order, and closes.
            0 -> TrendOrderDetailActivity.openTradeDetail(owner as TrendOrderDetailActivity, buyBean)
            1 -> {
                // The lists open the bought order as the buyer sees it (pageType 2).
                val activity = (owner as PayTradeDialog).activity ?: return
                buyBean?.let {
                    ARouter.getInstance().build("/trade/detail")
                        .withLong("id", it.futuresOrderId)
                        .withInt("pageType", 2)
                        .navigation(activity)
                }
            }
        }
    }

    /** Kind 1: the synthesis page's item counts changed, so its progress is worked out again. */
    override fun refresh() {
        when (kind) {
            1 -> (owner as ModelSynthesisFragment).updateSelectedModelUi()
        }
    }

    override fun onTextChanged(text: String) {
        when (kind) {
            3 -> {
                // Typing into the home page's field moves the search to the search page; the
                // field is emptied so coming back does not open it again.
                if (text.isNotEmpty()) {
                    val fragment = owner as HomeFragment
                    fragment.binding.searchEnter.mBindView.activityNameInput.setText("")
                    ARouter.getInstance().build("/user/search").navigation(fragment.requireContext())
                }
            }
        }
    }

    override fun searchValue(text: String) {
        when (kind) {
            1 -> {
                val activity = owner as SearchActivity
                if (text.isNotEmpty()) Analytics.getInstance().addSearchHistory(text)
                ARouter.getInstance().build("/search/result").withString("search", text).navigation(activity)
            }
            2 -> {
                val activity = owner as SearchResultActivity
                activity.keyword = text
                activity.page = 1
                activity.loadSearchResults()
            }
        }
    }
}
