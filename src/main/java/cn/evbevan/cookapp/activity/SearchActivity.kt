/*
 * Search screen with an input field above a result list. createBinding requires both views.
 * initView sets up the input listener and an adapter in mode 1 with a delete button on history
 * rows, then focuses the input. initData creates the view model, observes addressListResult and
 * sends a search request whose results are routed through TaggedObserver. Because viewModel is
 * assigned only in initData, any code that reads it must run after initData.
 */
package cn.evbevan.cookapp.activity

import app.listeners.MultiListener
import app.listeners.RxUtils
import app.binding.SearchListBinding
import android.view.View
import androidx.fragment.app.LiveDataCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScreenCallback
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.view.SearchInputLayout
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.viewbinding.ViewBindings
import app.viewmodel.CookViewModel
import app.viewmodel.TaggedObserver
import androidx.viewbinding.ViewBinding
import callback.BaseActivity
import app.callback.SearchActivityRef
import app.adapter.PaymentOrSearchAdapter

@Route(path = "/user/search")
class SearchActivity : BaseActivity<ViewBinding>() {
    lateinit var viewModel: CookViewModel
    lateinit var adapter: PaymentOrSearchAdapter

    override fun lightStatusBar(): Boolean {
        return true
    }

    override fun showToolbar(): Boolean {
        return false
    }

    override fun layoutId(): Int {
        return R.layout.activity_user_search
    }

    // Looks up every required child view and reports the first one that is missing.
    override fun createBinding(view: View): ViewBinding {
        // missingId is moved forward before each lookup, so the exception names the first view
        // that is absent, for example activitySearchList when only the list is missing.
        var missingId = R.id.activitySearchEnter
        val searchInput = ViewBindings.findChildViewById<SearchInputLayout>(view, R.id.activitySearchEnter)
        if (searchInput != null) {
            missingId = R.id.activitySearchList
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.activitySearchList)
            if (recyclerView != null) {
                return SearchListBinding(view, searchInput, recyclerView)
            }
        }
        // getResourceName throws Resources.NotFoundException for an unknown id.
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        val binding = viewBinding() as SearchListBinding
        binding.searchInput.needTranslation = false
        binding.searchInput.inputListener = ScreenCallback(this, 1)
        adapter = PaymentOrSearchAdapter(1)
        adapter.minBalance = SearchActivityRef(this)
        // Registering the delete view's id is what lets taps on it reach the item-child click
        // listener set next.
        adapter.addChildClickViewIds(R.id.adapter_search_history_del)
        adapter.setOnItemChildClickListener(MultiListener(this, 9))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Requesting focus at the end puts the cursor in the search field as soon as the screen
        // opens.
        binding.searchInput.requestFocus()
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(CookViewModel::class.java)
        viewModel.addressListResult.observe(this, Observer(LiveDataCallback(this, 6)))
        // The search request is sent on every initData call, through applySchedulers, and
        // TaggedObserver receives it with the arguments 4 and 0.
        RxUtils.applySchedulers(viewModel.repository.api.search(), "compose(...)")
            .subscribe(TaggedObserver(viewModel, 4, 0))
    }

    companion object {
        /**
         * DEFAULT_MODE is 0.
         */
        const val DEFAULT_MODE: Int = 0
    }
}
