package app.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.MyTradeAdapter
import app.binding.RefreshListFragmentBinding
import app.callback.FunctionObserverAdapter
import app.viewmodel.FuturesViewModel
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import cn.evbevan.cookapp.R
import com.bumptech.glide.DialogButtonListener

/**
 * One page of transfer listings or transfer orders. "pageType" is the list family (-1 market
 * search, 0 market, 1 what the user published, 2 what the user bought, 3 the user's favourites) and
 * "type" the status tab's title, kept as statusName.
 */
class TradeListFragment : BaseViewBindingFragment<RefreshListFragmentBinding>(),
    SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    lateinit var mViewModel: FuturesViewModel
    lateinit var mAdapter: MyTradeAdapter

    var pageType: Int? = null
    var statusName: String? = null
    var page = 1

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshListFragmentBinding {
        return RefreshListFragmentBinding.inflate(inflater, container)
    }

    override fun loadData() {
        pageType = arguments?.getInt("pageType")
        statusName = arguments?.getString("type")
        binding.secondRefresh.setOnRefreshListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(
            DialogButtonListener.dividerBuilder(requireActivity())
                .color(ResourcesCompat.getColor(resources, R.color.transparent, null))
                .size((requireActivity().resources.displayMetrics.density * 11.0f + 0.5f).toInt())
                .build()
        )
        mAdapter = MyTradeAdapter(tradeMode(), pageType ?: 0)
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        binding.recyclerView.adapter = mAdapter
        val clicks = TradeItemClickListener(this)
        mAdapter.setOnItemClickListener(clicks)
        mAdapter.addChildClickViewIds(R.id.adapterTrendButton, R.id.adapterTrendLike)
        mAdapter.setOnItemChildClickListener(clicks)
    }

    override fun bindEvents() {
        mViewModel = ViewModelProvider(this)[FuturesViewModel::class.java]
        mViewModel.buyLive.observe(this, FunctionObserverAdapter(0, TradeActionHandler(this, 0)))
        mViewModel.preTradeLive.observe(this, FunctionObserverAdapter(1, TradeActionHandler(this, 1)))
        // A favourite that failed on the server is toggled back.
        mViewModel.cancelResultLive.observe(this, FunctionObserverAdapter(2, TradeActionHandler(this, 2)))
        // A listing taken off the market leaves the list.
        mViewModel.cancelLive.observe(this, FunctionObserverAdapter(3, TradeActionHandler(this, 3)))
        mViewModel.tradeListLive.observe(this, FunctionObserverAdapter(4, TradeActionHandler(this, 4)))
        loadPage()
    }

    override fun onRefresh() {
        page = 1
        loadPage()
    }

    override fun onLoadMore() {
        loadPage()
    }

    override fun onRetry() {
        loadPage()
    }

    /** Requests the current page of this tab's list; the result arrives in tradeListLive. */
    fun loadPage() {
        when (pageType) {
            1 -> when (statusName) {
                "转让中" -> mViewModel.loadMySales(page, 0)
                "已下架" -> mViewModel.loadMySales(page, 2)
                else -> mViewModel.loadSellerOrders(page, orderStatus())
            }
            2 -> mViewModel.loadBuyerOrders(page, orderStatus())
            3 -> mViewModel.loadFavorites(page, futuresStatus())
            else -> mViewModel.searchTrades(page, futuresStatus(), null)
        }
    }

    /** A listing's status by tab: 0 on sale, 1 sold, 2 withdrawn. */
    private fun futuresStatus(): Int = when (statusName) {
        "已成交" -> 1
        "已下架" -> 2
        else -> 0
    }

    /** A transfer order's status by tab: 0 awaiting payment, 1 paid, 2 closed. */
    private fun orderStatus(): Int = when (statusName) {
        "已成交" -> 1
        "已关闭" -> 2
        else -> 0
    }

    /** How a row is drawn (TrendOrderView.bindOrderItem): market rows 3, own lists by status. */
    private fun tradeMode(): Int = when (pageType) {
        1, 2 -> when (statusName) {
            "转让中" -> 4
            "已下架" -> 5
            "待付款" -> 6
            "已成交" -> 7
            else -> 8
        }
        else -> 3
    }
}
