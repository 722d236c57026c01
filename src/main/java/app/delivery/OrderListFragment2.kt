/*
 * Lists product orders for one status tab, using pull-to-refresh and load-more. Every request goes
 * through ShopViewModel.searchNotifications with page, statusType and keyword. loadData turns the
 * "type" argument into statusType and turns on swipe refresh only when the argument is recognised.
 * bindEvents builds the adapter, sends row clicks to OrderItemListener and six result LiveData to
 * OrderResultHandler. It then starts the first search only if statusType is already 0 or more. Row
 * listeners and handlers reach back through mViewModel and mAdapter. The adapter's countdown
 * timers are cancelled when the view is destroyed.
 */
package app.delivery

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.ProductOrderAdapter
import app.binding.RefreshListFragmentBinding
import app.callback.FunctionObserverAdapter
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import com.bumptech.glide.DialogButtonListener
import app.delivery.OrderItemListener as OrderItemClickListener

class OrderListFragment2 : BaseViewBindingFragment<RefreshListFragmentBinding>(), SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    lateinit var viewModel: ShopViewModel
    lateinit var adapter: ProductOrderAdapter

    /** The same view model and adapter, under the names the row listeners and handlers read. */
    val mViewModel: ShopViewModel
        get() = viewModel
    val mAdapter: ProductOrderAdapter
        get() = adapter

    /**
     * Null when the argument is missing or unrecognised. -1 for "退款", and 0 to 6 for the other
     * tabs.
     */
    var statusType: Int? = null
    var page = 1
    /**
     * Empty until searchOrder sets it. It is then sent with every later request, including
     * refreshes.
     */
    var keyword: String = ""

    override fun onLoadMore() {
        // Requests with the current page, status and keyword as they stand.
        viewModel.searchNotifications(page, statusType, keyword)
    }

    override fun onRefresh() {
        page = 1
        // Refresh starts again at page 1 and keeps the stored keyword.
        viewModel.searchNotifications(page, statusType, keyword)
    }

    /** A search from the order search page: the list starts again at page 1 with this keyword. */
    fun searchOrder(input: String) {
        keyword = input
        page = 1
        // Goes through onLoadMore, so a search sends the same request as refresh: page 1, the
        // current status and the new keyword.
        onLoadMore()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // 清理倒计时
        for ((_, value) in adapter.timers as Map<Int, CountDownTimer?>) {
            value?.cancel()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshListFragmentBinding {
        return RefreshListFragmentBinding.inflate(inflater, container)
    }

    override fun bindEvents() {
        val provider = ViewModelProvider(this)
        viewModel = provider[ShopViewModel::class.java]
        adapter = ProductOrderAdapter(1)
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener(this)


        binding.recyclerView.adapter = adapter
        // The same listener class takes both whole-row clicks and taps on adapterOrderButton, with
        // a separate instance for each.
        adapter.setOnItemClickListener(OrderItemClickListener(this))
        adapter.addChildClickViewIds(R.id.adapterOrderButton)
        adapter.setOnItemChildClickListener(OrderItemClickListener(this))



        // Each result stream gets its own OrderResultHandler, built with this fragment and a
        // different index from 0 to 5.
        viewModel.signRecordResult.observe(this, FunctionObserverAdapter(16, OrderResultHandler(this, 0)))
        viewModel.orderResult.observe(this, FunctionObserverAdapter(16, OrderResultHandler(this, 1)))
        viewModel.messageResult.observe(this, FunctionObserverAdapter(16, OrderResultHandler(this, 2)))

        viewModel.reviewResult.observe(this, FunctionObserverAdapter(16, OrderResultHandler(this, 3)))

        viewModel.searchResult.observe(this, FunctionObserverAdapter(16, OrderResultHandler(this, 4)))

        viewModel.settingResult.observe(this, FunctionObserverAdapter(16, OrderResultHandler(this, 5)))


        val type = statusType
        // Only tabs 0 to 6 load here. For example, "待发货" maps to 3 and requests page 1, while the
        // refund tab (-1) and a null type make no request.
        if (type != null && type > -1) {
            viewModel.searchNotifications(page, statusType, keyword)
        }
    }

    override fun loadData() {
        statusType = when (arguments?.getString("type")) {
            "全部" -> 0
            "待支付" -> 1
            "待付尾款" -> 2
            "待发货" -> 3
            "待收货" -> 4
            "已完成" -> 5
            "已关闭" -> 6
            "退款" -> -1
            else -> null
        }

        // A null type disables the swipe gesture entirely. The refund tab (-1) still gets a
        // refresh listener.
        if (statusType != null) {
            binding.secondRefresh.setOnRefreshListener(this)
        } else {
            binding.secondRefresh.isEnabled = false
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Transparent 11dp spacer between rows. At density 2.0 it is 2.0 × 11 + 0.5 = 22.5, which
        // becomes 22 px.
        with(binding.recyclerView) {

            // 11dp 间距
            addItemDecoration(
                DialogButtonListener
                    .dividerBuilder(requireActivity())
                    .color(ResourcesCompat.getColor(this@OrderListFragment2.resources, R.color.transparent, null)
                    ).size((requireActivity().resources.displayMetrics.density * 11.0f + 0.5f).toInt())
                    .build()
            )
        }
    }

    override fun onRetry() {
        // Retry repeats the request for the current page and filters.
        onLoadMore()
    }

}
