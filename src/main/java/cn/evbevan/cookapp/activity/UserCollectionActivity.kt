/*
 * Shows a three-column, paged grid of collection items backed by ShopViewModel, whose couponResult
 * updates go to a LiveDataCallback. Every load goes through loadCollections, which asks for
 * currentPage with a page size of 15. Loads are triggered by initViewModel, by the adapter's
 * load-more module, and by any CollectionEvent posted on the default EventBus. A CollectionEvent
 * first resets currentPage to 1. The activity registers with EventBus in initViews and unregisters
 * in onDestroy, so it receives events only between those two calls.
 */
package cn.evbevan.cookapp.activity

import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.LiveDataCallback
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.adapter.MultiTypeAdapter2
import app.binding.ListBinding
import callback.BaseActivity
import event.CollectionEvent
import app.listeners.MultiListener
import app.observer.FunctionObserver
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.fondesa.recyclerviewdivider.dividerBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/collection")
class UserCollectionActivity : BaseActivity<ViewBinding>(), OnLoadMoreListener {
    lateinit var mViewModel: ShopViewModel
    lateinit var mAdapter: MultiTypeAdapter2
    /**
     * Page number passed to loadOrders. It starts at 1 and is set back to 1 when a CollectionEvent
     * arrives.
     */
    var currentPage = 1

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        mViewModel.apply {
            couponResult.observe(this@UserCollectionActivity, FunctionObserver(29, LiveDataCallback(this@UserCollectionActivity, 11)))
        }
        // The first load is issued only after couponResult is observed, so its result reaches the
        // callback.
        loadCollections()
    }

    /**
     * MAIN thread mode delivers the event on the main thread whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(data: CollectionEvent) {
        currentPage = 1
        loadCollections()
    }

    override fun bindView(view: View): ViewBinding {
        return ListBinding.bind(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_collection
    }

    override fun initViews() {
        // Must stay paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        toolbarBinding!!.titleText.setText(getString(R.string.User_Collection))
        (binding() as ListBinding).activityCollectionList.layoutManager = GridLayoutManager(
            this, 3
        )
        (binding() as ListBinding).activityCollectionList.addItemDecoration(
            this.dividerBuilder().apply {
                // The divider is transparent, so it only adds spacing between cells.
                color(ResourcesCompat.getColor(resources, R.color.transparent, null))
                // Converts 8.5 dp to pixels and rounds to the nearest whole pixel. At density 2.0
                // this is 17 + 0.5 = 17.5, which truncates to 17. At density 1.5 it is 12.75 + 0.5
                // = 13.25, which truncates to 13.
                size((0.5f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.5f, resources.displayMetrics)).toInt())
            }.build()
        )
        mAdapter = MultiTypeAdapter2(1).apply {
            // With load-more enabled, the adapter calls onLoadMore when the list reaches its end.
            loadMoreModule.isEnableLoadMore = true
            loadMoreModule.setOnLoadMoreListener(this@UserCollectionActivity)
            setOnItemClickListener(MultiListener(this@UserCollectionActivity, 13))
        }
        (binding() as ListBinding).activityCollectionList.adapter = mAdapter
    }

    override fun isToolbarVisible(): Boolean {
        return true
    }

    /**
     * Requests the page currently held in currentPage.
     */
    override fun onLoadMore() {
        loadCollections()
    }

    fun loadCollections() {
        // Fixed page size of 15 items per request.
        mViewModel.loadOrders(this.currentPage, 15)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
