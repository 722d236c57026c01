/*
 * Shows the logged-in user's delivery applications as a searchable list with pull-to-refresh and
 * load-more. The no-argument loadData() does one-time view setup: it reads the type argument,
 * registers with EventBus and LoginHelper, and configures the search box, divider, adapter and
 * click listeners; onDestroyView() undoes those registrations. loadData(keyword) sends the page
 * request through the view model's repository, and the three LiveData observers set in
 * bindEvents() pass the replies to DeliveryListCallback in modes 0, 1 and 2. The page field is
 * shared state: refresh, resume and logout set it to 1. The request reads viewModel, so
 * bindEvents() must have run before loadData(keyword).
 */
package app.delivery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SearchTextWatcher
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.MultiTypeAdapter2
import app.binding.SearchRefreshBinding
import app.common.LoginHelper
import app.common.LoginListener
import app.listeners.RxUtils
import app.viewmodel.ShopViewModel
import app.event.SkinChangedEvent
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.DeliveryApplyListBean
import cn.evbevan.cookapp.view.SearchInputLayout
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.request.RequestHelper
import com.fondesa.recyclerviewdivider.dividerBuilder
import androidx.viewbinding.ViewBindings

class DeliveryListFragment : BaseViewBindingFragment<SearchRefreshBinding>(), OnRefreshListener, LoginListener,
    OnLoadMoreListener {
    /**
     * Last search term, stored by loadData(keyword) and reused by refresh, load-more, login and
     * retry.
     */
    private var keyword: String? = null
    /**
     * Read from the "type" argument; only DEFAULT_TYPE shows the search box and reloads on every
     * resume.
     */
    private var type: Int = DEFAULT_TYPE
    private lateinit var adapter: MultiTypeAdapter2
    lateinit var viewModel: ShopViewModel
    /**
     * Page number sent with each request; nothing in this class increments it, so onLoadMore()
     * requests whatever page is current.
     */
    var page = 1

    /** The list adapter and view model under the names the list callbacks use. */
    val mAdapter: MultiTypeAdapter2 get() = adapter
    val mViewModel: ShopViewModel get() = viewModel

    override fun onLoginSuccess() {
        loadData(keyword)
    }

    override fun onLoadMore() {
        loadData(keyword)
    }

    /**
     * Does the same as the logged-out branch of loadData(keyword), but also resets paging and does
     * not stop the refresh spinner.
     */
    override fun onLogout() {
        page = 1
        adapter.setList(null)
        adapter.setEmptyView(errorView)

        errorBinding.firstText.text = "还没有登录哦~"
        errorBinding.fourthText.text = "登录"
    }

    override fun onRefresh() {
        page = 1
        loadData(keyword)
    }

    /**
     * Undoes the EventBus and LoginHelper registrations made in loadData(), so that the next view
     * created by this fragment can register again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        LoginHelper.removeListener(this)
    }

    /**
     * A skin change only rebinds the rows already loaded; no request is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(data: SkinChangedEvent) {
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        if (type == DEFAULT_TYPE) {
            page = 1
            loadData(keyword)
        }
    }

    /**
     * Builds the binding by hand from fragment_bag_delivery. The root view fills both the first
     * and the last constructor slot, so that layout's root must be a SwipeRefreshLayout. If a
     * required child is absent, the NullPointerException names its resource.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): SearchRefreshBinding {
        val rootView = inflater.inflate(R.layout.fragment_bag_delivery, parent, false)
        val id = R.id.fragmentDeliverySearchEnter
        val searchInput = ViewBindings.findChildViewById(rootView, id) as SearchInputLayout?
        if (searchInput != null) {
            val id2 = R.id.fragmentModelList
            val recyclerView = ViewBindings.findChildViewById(rootView, id2) as RecyclerView?
            if (recyclerView != null) {
                return SearchRefreshBinding(
                    rootView as SwipeRefreshLayout, searchInput, recyclerView,
                    rootView
                )
            }
            throw NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id2))
        }
        throw NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id))
    }

    override fun bindEvents() {
        viewModel = ViewModelProvider(this)
            .get<ShopViewModel>(ShopViewModel::class.java)
        // Each result stream is routed to a wrapper below; the observers follow the fragment's own
        // lifecycle.
        viewModel.userInfoResult.observe(this, Observer { data ->
            this.handleResult(
                data
            )
        })
        viewModel.orderDetailResult.observe(
            this,
            Observer { data -> this.onReceiveConfirmInfo(data) })
        viewModel.productResult.observe(
            this,
            Observer { data -> this.onRequestReceiveSuccess(data) })
    }

    override fun loadData() {
        // Falls back to DEFAULT_TYPE when no arguments were supplied.
        type = if (arguments != null) requireArguments().getInt("type") else DEFAULT_TYPE
        binding.secondRefresh.setOnRefreshListener(this)
        EventBus.getDefault().register(this)
        LoginHelper.addListener(this)
        if (type == DEFAULT_TYPE) {
            binding.searchInput.setHintDate("搜索模型、品牌")
            binding.searchInput.textWatcher = SearchTextWatcher(this, 1)
            binding.searchInput.setVisibility(View.VISIBLE)
        }
        // The divider colour is transparent, so it adds only spacing between rows.
        val divider = requireActivity().dividerBuilder()
        divider.color(
            ResourcesCompat.getColor(
                getResources(),
                R.color.transparent,
                null
            )
        )
        // 11dp spacing between items
        divider.size((requireActivity().resources.displayMetrics.density * 11.0f + 0.5f).toInt())
        // The size converts dp to px with rounding: at density 2.75, 11 × 2.75 + 0.5 = 30.75,
        // which truncates to 30 px.
        binding.recyclerView.addItemDecoration(divider.build())


        adapter = MultiTypeAdapter2(0)
        // With load-more enabled, reaching the list end calls onLoadMore().
        adapter!!.loadMoreModule.isEnableLoadMore = true
        adapter!!.loadMoreModule.setOnLoadMoreListener(this)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.recyclerView.setAdapter(adapter)
        // Only these two child views produce child clicks, and those clicks go to their own
        // DeliveryItemListener.
        adapter!!.addChildClickViewIds(
            R.id.activitySkuMoreDes, R.id.adapterOrderButton
        )
        adapter!!.setOnItemClickListener(DeliveryItemListener(this))
        adapter!!.setOnItemChildClickListener(DeliveryItemListener(this))
    }

    override fun onRetry() {
        // While the user is logged out, retry opens login instead of reloading.
        if (!LoginHelper.isLoggedIn()) {
            LoginHelper.navigateToLogin(requireContext(), "login")
        } else {
            loadData(keyword)
        }
    }

    /** A delivery was cancelled at this list position. */
    fun handleResult(position: Int) = DeliveryListCallback(this, 0).invoke(position)

    /** Receipt confirmed: the answer lists the goods, shown in a dialog. */
    fun onReceiveConfirmInfo(data: List<Any>?) = DeliveryListCallback(this, 1).invoke(data)

    /** A page of deliveries arrived (null when the request failed). */
    fun onRequestReceiveSuccess(data: DeliveryApplyListBean?) = DeliveryListCallback(this, 2).invoke(data)

    /**
     * The keyword is saved before the login check, so a search made while logged out is still
     * applied after login or retry. When logged out, the method stops the spinner, clears the list
     * and shows the login prompt without sending a request.
     */
    fun loadData(keyword: String?) {
        this.keyword = keyword
        if (!LoginHelper.isLoggedIn()) {
            binding.secondRefresh.setRefreshing(false)
            adapter!!.setList(null)
            adapter!!.setEmptyView(errorView)

            errorBinding.firstText.text = "还没有登录哦~"
            errorBinding.fourthText.text = "登录"
            return
        }

        // The body is the shared parameters plus page, a fixed page size of 15 and the keyword,
        // serialised to JSON with the repository's Gson.
        val params = RequestHelper.createParams(viewModel.repository)
        params.put("page", page)
        params.put("pageSize", 15)
        params.put("keyword", this.keyword)
        val body: RequestBody = viewModel.repository.gson.toJson(params)
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val observable = viewModel.repository.api.appMUserJsonOrderV13List(body).compose(RxUtils.allSchedulers())
        RequestHelper.request(viewModel, 11, 0, observable)
    }

    companion object {
        /**
         * Also the fallback type when the fragment has no arguments.
         */
        const val DEFAULT_TYPE = 0
    }
}
