package androidx.recyclerview.widget

import app.delivery.HomeFragment
import cn.evbevan.cookapp.activity.SearchActivity
import cn.evbevan.cookapp.activity.SearchResultActivity
import com.alibaba.android.arouter.launcher.ARouter
import widget.SearchCallback
import widget.SearchListener

/**
 * App callbacks that R8 merged into one class under this name; the screens make them as
 * s0_2(owner, kind). Kind 3: the home page's search field, whose text opens the search page.
 * Kind 1: the search page's field, whose submitted text opens the result page. Kind 2: the result
 * page's field, whose submitted text is searched for again from page 1.
 */
class s0_2(val owner: Any, val kind: Int) : SearchCallback, SearchListener {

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
