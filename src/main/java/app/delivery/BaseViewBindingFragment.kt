package app.delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.EmptyStateBinding
import app.util.ToastUtils
import cn.evbevan.cookapp.R

/**
 * Subclasses implement createBinding, loadData and bindEvents; the view and its lifecycle hooks
 * are fixed here.
 */
abstract class BaseViewBindingFragment<VB : androidx.viewbinding.ViewBinding> : Fragment() {

    var binding: VB? = null

    var emptyBinding: EmptyStateBinding? = null

    var errorBinding: EmptyStateBinding? = null

    /**
     * Inflated once per fragment instance on first use. Needs binding to be non-null, so call it
     * only between onCreateView and onDestroyView.
     */
    private val emptyView by lazy {
        // The root is passed only for layout params; attachToRoot is false, so the caller decides
        // where to add the view.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, binding!!.root as ViewGroup, false)
        emptyBinding = EmptyStateBinding.bindEmptyView(view)
        view
    }

    private val errorView by lazy {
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
        binding = null
        errorBinding = null
        emptyBinding = null
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the binding exists; data loading starts before events are bound.
        loadData()
        bindEvents()
    }

    @JvmName("emptyView") // the JVM name getEmptyView is the lazy property's
    fun getEmptyView(): View {
        return emptyView
    }

    @JvmName("errorView")
    fun getErrorView(): View {
        return errorView
    }

    /** The same view as getEmptyView(), under the name some callers use. */
    fun createEmptyView(): View = getEmptyView()

    /** The same view as getErrorView(), under the name some callers use. */
    fun createErrorView(): View = getErrorView()

    fun showToast(message: CharSequence?) {
        ToastUtils.show(message)
    }
}
