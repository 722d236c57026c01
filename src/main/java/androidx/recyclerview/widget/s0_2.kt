package androidx.recyclerview.widget

import app.adapter.AdapterRefresher
import app.delivery.HomeFragment
import app.dialog.OnPayResultListener
import app.dialog.PayTradeDialog
import cn.evbevan.cookapp.activity.TrendOrderDetailActivity
import cn.evbevan.cookapp.bean.BuyBean
import app.delivery.ModelSynthesisFragment
import com.alibaba.android.arouter.launcher.ARouter
import widget.SearchCallback

/**
 * App callbacks that R8 merged into one class under this name; the screens make them as
 * s0_2(owner, kind). Kind 3: the home page's search field, whose text opens the search page.
 * Kinds 0 and 1 as the transfer pay dialog's result: 0 on the transfer card page, 1 on the transfer
 * lists (owner is the dialog itself).
 */
class s0_2(val owner: Any, val kind: Int) : SearchCallback, OnPayResultListener, AdapterRefresher {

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
}
