/*
 * Shows search results for a keyword routed in under "search", in a staggered grid with load-more
 * paging. initView injects the keyword, fills the search box, and builds the adapter and item
 * spacing. initViewModel gets the CookViewModel, observes productsResult and sends the first
 * searchProducts request. Retries and loadSearchResults repeat that request with the current page
 * and keyword.
 */
package cn.evbevan.cookapp.activity

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.LiveDataCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ScreenCallback
import app.adapter.MultiTypeAdapter2
import binding.SearchResultBinding
import callback.BaseActivity
import app.listeners.MultiListener
import app.observer.FunctionObserver
import app.viewmodel.CookViewModel
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.utils.JlStaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import contract.PageContract
import com.fondesa.recyclerviewdivider.StaggeredDividerBuilder
import android.view.View

/**
 * 搜索结果
 */

@Route(path = "/search/result")
class SearchResultActivity  : BaseActivity<SearchResultBinding>(), PageContract {

    lateinit var viewModel: CookViewModel
    lateinit var adapter: MultiTypeAdapter2

    /**
     * Page number sent with every searchProducts call; starts at the first page.
     */
    var page = 1

    /**
     * ARouter injection in initView fills this from the route's "search" extra. It stays empty
     * until then.
     */
    @JvmField
    @Autowired(name = "search")
    var keyword: String = ""

    override fun isToolbarVisible(): Boolean = true

    override fun isSwipeEnabled(): Boolean = false

    override fun onRetry() = loadSearchResults()

    override fun loadSearchResults() = viewModel.searchProducts(page, keyword)

    override fun bindView(view: View) = SearchResultBinding.bind(view)

    override fun getLayoutId(): Int = R.layout.activity_search_result

    override fun initView() {
        // Must run before the text is set, or the search box would show the empty default.
        ARouter.getInstance().inject(this)
        binding().searchInput.setText(keyword)
        binding().searchInput.needTranslation = false
        binding().searchInput.requestFocus()

        binding().searchInput.inputListener = ScreenCallback(this, 2)

        adapter = MultiTypeAdapter2(2)
        adapter.run {
            loadMoreModule.isEnableLoadMore = true
            // The activity itself receives the load-more callbacks.
            loadMoreModule.setOnLoadMoreListener(this@SearchResultActivity)
        }

        binding().recyclerView.layoutManager = JlStaggeredGridLayoutManager()

        adapter.setOnItemClickListener(MultiListener(this, 10))

        binding().recyclerView.adapter = adapter
        StaggeredDividerBuilder(this).run {
            asSpace()
            color(ResourcesCompat.getColor(resources, R.color.transparent, null))
            // 13dp converted to pixels
            size((resources.displayMetrics.density * 13f + 0.5f).toInt())
            binding().recyclerView.addItemDecoration(build())
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(CookViewModel::class.java)
        viewModel.productsResult.observe(this, FunctionObserver(21, LiveDataCallback(this, 7)))
        // This request uses whatever keyword holds at this moment, so it carries the routed value
        // only if initView has already run the injection.
        viewModel.searchProducts(page, keyword)
    }
}
