/*
 * Shows a paged list built by CommonUtils.handleWithdrawList from a ShopViewModel's refundResult.
 * The position argument picks the request, loadNotifications for 0 and loadSignRecords otherwise,
 * and the type argument picks the filter: -1 sends null, 0 and 1 are passed through, and any other
 * value, including null, sends no request. Each non-null result advances page, so onLoadMore asks
 * for the page after the last one received.
 */
package app.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiTypeAdapter2
import app.binding.RecyclerPairBinding
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import app.common.CommonUtils
import app.viewmodel.ShopViewModel
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.StateBean
import com.fondesa.recyclerviewdivider.dividerBuilder

class WalletDetailFragment: BaseViewBindingFragment<RecyclerPairBinding>(), OnLoadMoreListener {

    private var position = 0

    /**
     * Nullable because it is read with arguments?.getInt; a bundle missing the key gives 0, which
     * still sends a request.
     */
    private var type: Int? = -1

    private var page = 1

    private lateinit var mViewModel: ShopViewModel

    private lateinit var mAdapter: MultiTypeAdapter2

    override fun createBinding(inflater: LayoutInflater,container: ViewGroup?): RecyclerPairBinding{
        return RecyclerPairBinding.inflate(inflater,container, false)
    }

    /**
     * Fires the first request with whatever position and type hold at that moment, so loadData
     * must already have read the arguments for it to match them. The observer uses the fragment
     * itself as lifecycle owner.
     */
    override fun bindEvents() {
        mViewModel = ViewModelProvider(this)[ShopViewModel::class.java]
        mViewModel.refundResult.observe(this) { onRefundLoaded(it) }
        if (position == 0){
            when(type){
                -1->{
                    mViewModel.loadNotifications(page,null, 15)
                }
                0,1->{
                    mViewModel.loadNotifications(page,type, 15)
                }
            }
        }else{
            when(type){
                -1->{
                    mViewModel.loadSignRecords(page,null, 15)
                }
                0,1->{
                    mViewModel.loadSignRecords(page,type, 15)
                }
            }
        }
    }

    override fun loadData() {
        type = arguments?.getInt(TYPE_KEY)
        position = arguments?.getInt(ITEM)?:0
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.addItemDecoration(
            requireActivity().dividerBuilder()
                .color(ResourcesCompat.getColor(resources,R.color.white_6, null))
                .showFirstDivider().showLastDivider()
                .size((requireActivity().resources.displayMetrics.density * .5f + 0.5f).toInt())
                .build()
        )
        mAdapter = MultiTypeAdapter2(6).also { it.loadMoreModule.isEnableLoadMore = true }
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        binding.listView.adapter = mAdapter
    }

    /**
     * Page 1 replaces the list through bindStatus, later pages go to bindMoreStatus; a null bean
     * leaves the state layout and page untouched so a retry asks for the same page.
     */
    private fun onRefundLoaded(bean: StateBean?) {
        bean?.let { bindStateLayout(R.id.list_view) }
        val handleList = bean?.data?.let { CommonUtils.handleWithdrawList(it) }
        if (page==1){
            handleList.also { mAdapter.setList(it) }
            bindStatus(handleList,null)
        }else bindMoreStatus(mAdapter,handleList,bean)
        // The next load asks for the page after the one that came.
        if (bean != null) page++
    }

    /**
     * Same dispatch as in bindEvents but with the current page; a type outside -1, 0 and 1 leaves
     * load-more without any request.
     */
    override fun onLoadMore() {
        if (position==0){
            when(type){
                -1->{
                    mViewModel.loadNotifications(page,null, 15)
                }
                0,1->{
                    mViewModel.loadNotifications(page,type, 15)
                }
            }
        }else{
            when(type){
                -1->{
                    mViewModel.loadSignRecords(page,null, 15)
                }
                0,1->{
                    mViewModel.loadSignRecords(page,type, 15)
                }
            }
        }
    }

    override fun onRetry() {
        onLoadMore()
    }

    companion object {
        private const val TYPE_KEY = "type"

        private const val ITEM = "position"

        const val DEFAULT_POSITION = 0
    }
}
