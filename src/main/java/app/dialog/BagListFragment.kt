/*
 * Shows a bottom dialog with a three-column grid of bag items, loaded one page at a time. The
 * first page comes from bagList, which the caller sets before the view is created. Scrolling to
 * the end calls onLoadMore, which asks ShopViewModel for the current page. Each result posted to
 * favoriteResult goes through updateList. updateList decides between the empty view, the error
 * view, a fresh list or appended rows, and advances page only when rows arrive.
 */
package app.dialog

import app.adapter.BagItemAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import callback.BagCallback
import app.callback.ClickDispatcher
import app.listeners.MultiListener
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BagListBean
import delivery.EmptyStateListener
import com.fondesa.recyclerviewdivider.dividerBuilder
import app.binding.SynthesisModelDialogBinding
import app.viewmodel.ShopViewModel

class BagListFragment : BaseBottomDialog<SynthesisModelDialogBinding>(), com.chad.library.adapter.base.listener.OnLoadMoreListener {
	
	
	
	/**
	 * The next page number to request. It starts at 1 and is raised only by updateList after a
	 * page that contained rows.
	 */
	private var page: Int = 1
	
	var callback: BagCallback? = null
	/** The synthesis page that opened this list; a picked model is shown there. */
	var selectListener: EmptyStateListener? = null
	lateinit var mAdapter: BagItemAdapter
	private lateinit var mViewModel: ShopViewModel
	
	/**
	 * 接收的数据
	 */
	var bagList: BagListBean? = null
	
	/**
	 * Any non-zero requestMode sends mode 1, so only the values 0 and 1 are passed on.
	 */
	override fun onLoadMore() {
		if (requestMode == 0)
			mViewModel.loadPagedCoupons(page, 0)
		else
			mViewModel.loadPagedCoupons(page, 1)
	}
	
	/**
	 * 请求模式
	 */
	var requestMode = 0
	
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		mViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
		// Every result, including null, reaches updateList, where null is handled as a failed
		// load.
		mViewModel.favoriteResult.observe(this) {
			updateList(
				bagList = it
			)
		}
		mAdapter = BagItemAdapter(showTotal = false)
		binding!!.dialogContainer.background = backgroundDrawable
		binding!!.dialogTitle.text = "可合成目标"
		mAdapter.loadMoreModule.isEnableLoadMore = true
		mAdapter.loadMoreModule.setOnLoadMoreListener(this)
		binding!!.dialogList.layoutManager = GridLayoutManager(requireContext(), 3)
		binding!!.dialogList.addItemDecoration(
			requireActivity().dividerBuilder()
				.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
				.size((requireActivity().resources.displayMetrics.density * 8f + 0.5f).toInt())
				.build()
		)
		binding!!.dialogList.adapter = mAdapter
		mAdapter.setOnItemClickListener(MultiListener(this, 21))
		
		binding!!.dialogClose.setOnClickListener(ClickDispatcher(this, 12))
		
		// Shows the data handed in before opening. If bagList is still null, the adapter is empty
		// at this point, so the error view appears.
		updateList(bagList)
	}
	
	/**
	 * On page 1, a total of 0 shows the empty view; otherwise the rows replace the list and page
	 * becomes 2. On later pages, no data ends load-more; otherwise the rows are appended and page
	 * advances.
	 */
	fun updateList(bagList: BagListBean?) {
		///处理第一次加载数据情况
		if (bagList != null) {
			if (page == 1) {
				if (bagList.total == 0) {
					mAdapter.setList(null)
					mAdapter.setEmptyView(emptyView)
				} else {
					mAdapter.setList(bagList.data)
					page++
				}
			} else {
				if (bagList.data.isNullOrEmpty()) {
					mAdapter.loadMoreModule.loadMoreEnd()
				} else {
					mAdapter.addData(bagList.data)
					mAdapter.loadMoreModule.loadMoreComplete()
					page++
				}
			}
		} else {
			// A null result shows a retryable load-more failure when rows are already shown, and
			// the full error view when nothing is listed.
			if (mAdapter.data.isNotEmpty()) {
				mAdapter.loadMoreModule.loadMoreFail()
			} else mAdapter.setEmptyView(errorView)
		}
	}
	
	override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SynthesisModelDialogBinding = SynthesisModelDialogBinding.inflate(inflater, container)
	override fun getDimAmount(): Float = 0.7f
	override fun getAnimationStyle(): Int = R.style.BottomDialogAnimation
	
}
