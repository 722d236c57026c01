package app.delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import app.binding.EmptyStateBinding
import app.util.ToastUtils
import cn.evbevan.cookapp.R

/**
 * Subclasses implement createBinding, loadData and bindEvents; the view and its lifecycle hooks
 * are fixed here.
 */
abstract class BaseViewBindingFragment<VB : androidx.viewbinding.ViewBinding> : Fragment() {

    /** The view's binding; null between onDestroyView and the next onCreateView. */
    private var viewBinding: VB? = null

    /** Read only while the view exists (subclasses read it as non-null). */
    var binding: VB
        get() = viewBinding!!
        set(value) {
            viewBinding = value
        }

    private var emptyBindingField: EmptyStateBinding? = null

    /** Set when the view is first made; read only after that (subclasses read it as non-null). */
    var emptyBinding: EmptyStateBinding
        get() = emptyBindingField ?: emptyViewLazy.value.let { view ->
            emptyBindingField ?: EmptyStateBinding.bindEmptyView(view).also { emptyBindingField = it }
        }
        set(value) {
            emptyBindingField = value
        }

    /** The bottom navigation item id of a page the main page shows; 0 for other pages. */
    open val menuId: Int = 0

    private var errorBindingField: EmptyStateBinding? = null

    /** Set when the view is first made; read only after that (subclasses read it as non-null). */
    var errorBinding: EmptyStateBinding
        get() = errorBindingField ?: errorViewLazy.value.let { view ->
            errorBindingField ?: EmptyStateBinding.bindEmptyView(view).also { errorBindingField = it }
        }
        set(value) {
            errorBindingField = value
        }

    /**
     * Inflated once per fragment instance on first use. Needs binding to be non-null, so call it
     * only between onCreateView and onDestroyView.
     */
    private val emptyViewLazy = lazy {
        // The root is passed only for layout params; attachToRoot is false, so the caller decides
        // where to add the view.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, binding!!.root as ViewGroup, false)
        emptyBinding = EmptyStateBinding.bindEmptyView(view)
        view
    }

    private val errorViewLazy = lazy {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, binding!!.root as ViewGroup, false)
        // 绑定错误视图
        errorBinding = EmptyStateBinding.bindEmptyView(view)
        // 更换为警告图标
        (errorBinding!!.thirdView as android.widget.ImageView).setImageResource(R.drawable.icon_tips_alert_triangle)
        // 显示重试按钮
        errorBinding!!.fourthText.visibility = View.VISIBLE
        // 设置重试按钮点击事件
        errorBinding!!.fourthText.setOnClickListener {
            onRetry()
        }
        // 设置错误提示语
        errorBinding!!.firstText.text = getString(R.string.Request_Error)
        view
    }

    /**
     * Called by the error view's retry text; does nothing unless overridden.
     */
    open fun onRetry() {
    }

    /**
     * 创建 ViewBinding 对象
     *
     * @param inflater LayoutInflater 对象
     * @param container 容器
     * @return ViewBinding 对象
     */
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * 加载数据的方法
     */
    open fun loadData() = onInitializeView()

    /** The name some subclasses give loadData; it runs in its place. */
    open fun onInitializeView() {
    }

    /**
     * 绑定事件的方法
     */
    abstract fun bindEvents()


    /**
     * Final so every subclass stores the binding before returning its root.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = createBinding(inflater, container)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so view references are dropped here.
        viewBinding = null
        errorBindingField = null
        emptyBindingField = null
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the binding exists; data loading starts before events are bound.
        loadData()
        bindEvents()
    }

    /**
     * The list's empty view: made once per fragment on first use, which needs the binding, so
     * read it only between onCreateView and onDestroyView. The pages name it in several ways:
     * emptyView, emptyView(), getEmptyView(), createEmptyView().
     */
    val emptyView: View
        get() = emptyViewLazy.value

    fun emptyView(): View = emptyView

    @JvmName("requireEmptyView")
    fun getEmptyView(): View = emptyView

    /** The list's error view with its retry text; named like the empty view. */
    val errorView: View
        get() = errorViewLazy.value

    fun errorView(): View = errorView

    @JvmName("requireErrorView")
    fun getErrorView(): View = errorView

    fun createEmptyView(): View = getEmptyView()

    /** The same view as getErrorView(), under the name some callers use. */
    fun createErrorView(): View = getErrorView()

    // ---- list pages: the first page of a list and the pages after it ----

    /** The id of the view that holds the page's list (the list itself or a layout around it). */
    private var stateViewId = View.NO_ID

    /** Names the view that holds the page's list, once data has come for it. */
    fun bindStateLayout(id: Int) {
        stateViewId = id
    }

    /**
     * The first page has been put into the list: a failed load (list null) shows the error view,
     * an empty page the empty view (with emptyText when given); otherwise more pages may follow.
     */
    fun bindStatus(list: List<*>?, emptyText: CharSequence?) {
        val adapter = stateAdapter() ?: return
        when {
            list == null -> adapter.setEmptyView(getErrorView())
            list.isEmpty() -> {
                adapter.setEmptyView(getEmptyView())
                if (emptyText != null) {
                    emptyBinding.firstText.text = emptyText
                }
            }
            adapter is LoadMoreModule -> adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * A later page has come: its items are added to the list, an empty page ends the paging, and
     * a failed one (list null) lets the user try the page again.
     */
    fun <T> bindMoreStatus(adapter: BaseQuickAdapter<T, *>, list: List<T>?, bean: Any?) {
        val loadMore = if (adapter is LoadMoreModule) adapter.loadMoreModule else null
        when {
            list == null -> loadMore?.loadMoreFail()
            list.isEmpty() -> loadMore?.loadMoreEnd()
            else -> {
                adapter.addData(list)
                loadMore?.loadMoreComplete()
            }
        }
    }

    /** The adapter of the list in the view named by bindStateLayout (or anywhere in the page). */
    private fun stateAdapter(): BaseQuickAdapter<*, *>? {
        val root = viewBinding?.root ?: return null
        val holder = if (stateViewId != View.NO_ID) root.findViewById(stateViewId) ?: root else root
        return findList(holder)?.adapter as? BaseQuickAdapter<*, *>
    }

    private fun findList(view: View): RecyclerView? {
        if (view is RecyclerView) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findList(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    fun showToast(message: CharSequence?) {
        ToastUtils.show(message)
    }
}
