package androidx.recyclerview.widget

import app.delivery.DeliveryListFragment
import widget.SearchCallback

/**
 * App search callback that R8 left under this package (not a RecyclerView class); the screens make
 * it as SearchTextWatcher(owner, kind). Kind 1: the delivery list's search field, whose text is
 * searched from the first page.
 */
class SearchTextWatcher(val owner: Any, val kind: Int) : SearchCallback {

    override fun onTextChanged(text: String) {
        when (kind) {
            1 -> {
                val fragment = owner as DeliveryListFragment
                fragment.page = 1
                fragment.loadData(text)
            }
        }
    }
}
