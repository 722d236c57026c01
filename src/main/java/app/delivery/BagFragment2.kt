/*
 * Shows the signed-in user's orders as a pull-to-refresh, load-more list, or a "not logged in"
 * empty view with a login button when nobody is signed in. Resume, refresh, load-more, login
 * success and retry all go through loadData2. When logged in, loadData2 asks ShopViewModel for
 * page `page`, and the list fills when productResult changes. loadData2 reads adapter, binding and
 * viewModel. It therefore needs both loadData, which builds the adapter, and bindEvents, which
 * creates the view model, to have run first.
 */
package app.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.LiveDataCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.MultiTypeAdapter2
import app.binding.RefreshListBinding
import app.callback.FunctionObserverAdapter
import app.common.LoginHelper
import app.common.LoginListener
import app.listeners.MultiListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import com.bumptech.glide.DialogButtonListener
import androidx.viewbinding.ViewBindings

class BagFragment2 : BaseViewBindingFragment<RefreshListBinding>(), SwipeRefreshLayout.OnRefreshListener, LoginListener, OnLoadMoreListener {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    lateinit var viewModel: ShopViewModel
    lateinit var adapter: MultiTypeAdapter2
    /**
     * Page number passed to getOrderLists. Refresh, resume and logout set it back to 1.
     */
    var page = 1


    override fun onLoginSuccess() {
        // A login reloads the list at the current page, replacing the login prompt.
        loadData2()
    }

    override fun onLoadMore() {
        loadData2()
    }

    override fun onLogout() {
        // On logout the rows are dropped and the empty view reads "还没有登录哦~" with its button
        // relabelled "登录". This is the same state loadData2 shows for a logged-out user.
        page = 1
        adapter.setList(null)
        adapter.setEmptyView(errorView())
        errorBinding.firstText.text = "还没有登录哦~"
        (errorBinding.fourthText as Button).text = "登录"

    }

    override fun onRefresh() {
        page = 1
        loadData2()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the addListener in loadData, so login events stop reaching a fragment whose view
        // is gone.
        LoginHelper.removeListener(this)
    }
    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads page 1, so the list reflects changes made elsewhere.
        page = 1
        loadData2()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshListBinding {
        val rootView = inflater.inflate(R.layout.fragment_bag_synthesis, container, false)
        // The layout root must be a SwipeRefreshLayout, or the cast fails. A missing
        // fragmentModelList throws with the resource name in the message. The root is passed
        // twice, as both the refresh layout and the root view.
        val recyclerView = ViewBindings.findChildViewById(rootView, R.id.fragmentModelList) as RecyclerView? ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.fragmentModelList)}")
        return RefreshListBinding(
            rootView as SwipeRefreshLayout, recyclerView, rootView
        )
    }

    override fun bindEvents() {
        viewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        viewModel.productResult.observe(this, FunctionObserverAdapter(17, LiveDataCallback(this, 17)))

        // First load, made as soon as the view model exists.
        loadData2()
    }

    override fun loadData() {
        binding.secondRefresh.setOnRefreshListener(this)
        LoginHelper.addListener(this)
        // A transparent divider that only adds 11dp of spacing, rounded to pixels. At density 3.0
        // this is 3.0 × 11 + 0.5 = 33.5, which truncates to 33 px.
        with(binding.recyclerView) {
            // 11dp 间距
            addItemDecoration(
                DialogButtonListener
                    .dividerBuilder(requireActivity())
                    .color(ResourcesCompat.getColor(this@BagFragment2.resources, R.color.transparent, null)
                    ).size((requireActivity().resources.displayMetrics.density * 11.0f + 0.5f).toInt())
                    .build()
            )
        }
        adapter = MultiTypeAdapter2(5)
        // With load-more enabled, reaching the end of the list calls onLoadMore.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Taps on an item's activitySkuMoreDes view go to the MultiListener registered below.
        adapter.addChildClickViewIds(R.id.activitySkuMoreDes)
        adapter.setOnItemChildClickListener(MultiListener(this, 28))


    }

    override fun onRetry() {
        // While the user is logged out, retry opens login instead of reloading.
        if (!LoginHelper.isLoggedIn()) {

            LoginHelper.navigateToLogin(requireContext(), "login")
        } else {
            loadData2()
        }
    }


    private fun loadData2() {
        val loggedIn = LoginHelper.isLoggedIn()
        if (!loggedIn) {
            // No request is made in this branch, so the refresh spinner is stopped here and the
            // same login prompt as onLogout is shown.
            binding.secondRefresh.isRefreshing = false
            adapter.setList(null)
            adapter.setEmptyView(errorView())
            errorBinding.firstText.text = "还没有登录哦~"
            (errorBinding.fourthText as Button).text = "登录"
        } else {
            viewModel.getOrderLists(page)

        }
    }
}
