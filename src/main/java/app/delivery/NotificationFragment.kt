/*
 * Shows a paged list of notifications of one type, chosen by the "type" argument, with
 * pull-to-refresh and load-more. lastNoticeId is the paging cursor: onRefresh resets it to null to
 * request the first page, and onLoadMore sends its current value. Logged-in users fetch through
 * fetchMessages. Logged-out users get fetchPagedMessages only for types -1 and 0; other types show
 * a login prompt. Results reach the list through the two NotificationCallback observers set up in
 * bindEvents.
 */
package app.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.evbevan.cookapp.R
import app.adapter.MultiTypeAdapter2
import app.binding.RefreshListFragmentBinding
import app.callback.FunctionObserverAdapter
import app.common.LoginHelper
import app.listeners.MultiListener
import app.viewmodel.NotificationViewModel
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.fondesa.recyclerviewdivider.dividerBuilder
import androidx.viewbinding.ViewBinding

/**
 * 通知列表界面
 */
class NotificationFragment : BaseViewBindingFragment<RefreshListFragmentBinding>(), OnLoadMoreListener,
    OnRefreshListener {
    companion object {
        const val TAB_ALL_INDEX = 0
    }

    lateinit var noticeViewModel: NotificationViewModel

    /** 列表参数  */
    var lastNoticeId: Long? = null

    /** 通知信息列表  */
    lateinit var noticeAdapter: MultiTypeAdapter2

    /** The same adapter, under the name NotificationCallback reads. */
    val mAdapter: MultiTypeAdapter2
        get() = noticeAdapter

    /** 默认为全部  */
    var noticeType: String? = ""
    /**
     * The type index sent to NotificationViewModel, set from parseNoticeType in loadData and -1
     * until then.
     */
    var noticeTypeIndex = -1

    //region 加载更多 刷新列表
    override fun onLoadMore() {
        // When logged out, only types -1 and 0 page through fetchPagedMessages; every other type
        // requests nothing.
        if (LoginHelper.isLoggedIn()) {
            noticeViewModel.fetchMessages(noticeTypeIndex, lastNoticeId)
        } else {
            when (noticeTypeIndex) {
                0, -1 -> {
                    noticeViewModel.fetchPagedMessages(noticeTypeIndex, lastNoticeId)
                }
            }
        }
    }

    override fun onRefresh() {
        // 重置分页参数
        lastNoticeId = null
        if (LoginHelper.isLoggedIn()) {
            noticeViewModel.fetchMessages(noticeTypeIndex, lastNoticeId)
        } else {
            when (noticeTypeIndex) {
                0, -1 -> {
                    noticeViewModel.fetchPagedMessages(noticeTypeIndex, lastNoticeId)
                }
            }
        }
    }
    //endregion

    //region 初始化视图
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshListFragmentBinding {
        return RefreshListFragmentBinding.inflateOrderList(inflater, container)
    }
    //endregion

    //region 设置事件
    override fun bindEvents() {
        // The initial fetch at the end uses noticeTypeIndex, which stays -1 unless loadData has
        // already parsed the argument.
        noticeViewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        noticeViewModel.notificationsLive.observe(
            this,
            FunctionObserverAdapter(12, NotificationCallback(this, 0))
        )
        noticeViewModel.unreadLive.observe(
            this,
            FunctionObserverAdapter(12, NotificationCallback(this, 1))
        )
        if (LoginHelper.isLoggedIn()) {
            noticeViewModel.fetchMessages(noticeTypeIndex, lastNoticeId)
        } else {
            when (noticeTypeIndex) {
                0, -1 -> {
                    noticeViewModel.fetchPagedMessages(noticeTypeIndex, lastNoticeId)
                }

                else -> {
                    // Logged-out users of types 1 to 5 get the login prompt instead of data.
                    // onRetry detects this state from the button text.
                    noticeAdapter.setEmptyView(errorView)
                    errorBinding.firstText.text = "还没有登录哦~"
                    (errorBinding.fourthText as Button).text = ("登录")
                }
            }
        }
    }
    //endregion

    //region 初始化数据
    override fun loadData() {
        // A missing argument gives null, which parseNoticeType maps to -1, the same as any unknown
        // name.
        noticeType = arguments?.getString("type")
        noticeTypeIndex = parseNoticeType()
        binding.secondRefresh.setOnRefreshListener(this)

        // 通知列表
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A transparent 10dp gap. For example, density 2.0 gives 10 * 2.0 + 0.5 = 20.5, truncated
        // to 20 px.
        val drawable = requireActivity().dividerBuilder()
        drawable.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
        drawable.size(
            (requireActivity().resources.displayMetrics.density * 10 + 0.5f).toInt()
        )
        binding.recyclerView.addItemDecoration(drawable.build())
        noticeAdapter = MultiTypeAdapter2(4)
        // With load-more enabled, the adapter calls onLoadMore when the list end is reached.
        noticeAdapter.loadMoreModule.isEnableLoadMore = true
        noticeAdapter.loadMoreModule.setOnLoadMoreListener(this)
        binding.recyclerView.adapter = noticeAdapter

        // 点击事件
        noticeAdapter.setOnItemClickListener(MultiListener(this, 27))
    }
    //endregion

    /** 通知类型名称转换为类型序号，全部为 -1  */
    fun parseNoticeType(): Int {
        // Maps the six listed names to 0 through 5. Null, empty and unknown names give -1, the all
        // value.
        return when (noticeType) {
            "公告" -> {
                0
            }

            "中奖通知" -> {
                1
            }

            "发货通知" -> {
                2
            }

            "补款通知" -> {
                3
            }

            "上新通知" -> {
                4
            }

            "开价通知" -> {
                5
            }

            else -> {
                -1
            }
        }
    }

    //region 异常回调
    override fun onRetry() {
        // The button text set by the logged-out branch decides the action: open the login screen,
        // or otherwise run onLoadMore again with the current cursor.
        if ((errorBinding.fourthText as Button).text == "登录") {
            LoginHelper.navigateToLogin(requireContext(),"login")
        } else {
            onLoadMore()
        }
    }
    //endregion
}
