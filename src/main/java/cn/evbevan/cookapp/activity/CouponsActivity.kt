/*
 * Lists the user's coupons page by page in a vertical RecyclerView. initViewModel requests the
 * page in pageIndex at once and sends couponListResult to CouponsObserver. When the adapter
 * reaches the end of the list it calls onLoadMore, which requests pageIndex again through
 * loadCoupons.
 */
package cn.evbevan.cookapp.activity

import android.view.View
import androidx.fragment.app.CouponsObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CouponRechargeAdapter
import app.binding.RecyclerPlainBinding
import androidx.viewbinding.ViewBinding
import callback.BaseActivity
import app.observer.FunctionObserver
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import androidx.core.content.res.ResourcesCompat
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.fondesa.recyclerviewdivider.dividerBuilder
import androidx.viewbinding.ViewBindings

@Route(path = "/user/coupons")
class CouponsActivity : BaseActivity<ViewBinding>(), OnLoadMoreListener {
    lateinit var mViewModel: ShopViewModel
    lateinit var mAdapter: CouponRechargeAdapter

    @JvmField
    var pageIndex = 1
    override fun usesTitleBar(): Boolean = true

    override fun onLoadMore() {
        loadCoupons()
    }

    fun loadCoupons() {
        mViewModel.loadHistory(pageIndex)
    }

    override fun bindView(view: View): ViewBinding {
        val recyclerView = ViewBindings.findChildViewById(view, R.id.activityCouponsList) as RecyclerView?
        if (recyclerView == null) {
            val resourceName = view.resources.getResourceName(R.id.activityCouponsList)
            // The message names the list's resource, so the layout that lacks it is easy to find.
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        return RecyclerPlainBinding(view, recyclerView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_coupons
    }

    override fun initView() {
        toolbarBinding!!.titleText.text = getString(R.string.title_coupons)
        // Load-more events come back to this activity through OnLoadMoreListener.
        mAdapter = CouponRechargeAdapter(2, 0)
        mAdapter.loadMoreModule.isEnableLoadMore = true
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        contentBinding<RecyclerPlainBinding>().recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        contentBinding<RecyclerPlainBinding>().recyclerView.let {
            val dividerBuilder = this.dividerBuilder()
            // A transparent divider draws nothing, so it only adds a gap between items.
            dividerBuilder.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
            // 10dp converted to pixels
            dividerBuilder.size((resources.displayMetrics.density * 10.0f + 0.5f).toInt())
            it.addItemDecoration(dividerBuilder.build())
        }
        // The adapter is attached last, after the layout manager and divider are set.
        contentBinding<RecyclerPlainBinding>().recyclerView.adapter = mAdapter
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        // The observer is registered before the first page is requested.
        mViewModel.couponListResult.observe(this, FunctionObserver(5, CouponsObserver(this, 2)))
        mViewModel.loadHistory(pageIndex)
    }
}
