/*
 * Turns a result value into updates on a ModelSynthesisFragment, with the type code fixed at
 * construction choosing the branch on every call. Code 0 ignores the value, shows a toast and
 * routes to "/jule/main" from the fragment's activity; any other code casts the value to
 * BagListBean? and fills the fragment's lists.
 */
package app.delivery

import app.common.CommonUtils
import app.util.ToastUtils
import cn.evbevan.cookapp.bean.BagListBean
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Result callbacks of [BagFragment]:
 * 0 after a successful synthesis, 1 for the bag list, any other value for the model list.
 */
class BagListCallback(private val fragment: ModelSynthesisFragment, private val type: Int) : (Any?) -> Unit {

    /**
     * Reached only for codes other than 0; code 1 fills mAdapter, while every other code stores
     * the bean on the fragment, even a null one, and fills mAdapter2.
     */
    private fun onBagList(bean: BagListBean?) {
        when (type) {
            1 -> {
                if (bean != null) {
                    if (!bean.data.isNullOrEmpty()) {
                        fragment.mAdapter.setList(CommonUtils.handleBagList(bean.data))
                    } else {
                        fragment.mAdapter.setEmptyView(fragment.emptyView())
                    }
                } else {
                    fragment.mAdapter.setEmptyView(fragment.errorView())
                }
            }
            else -> {
                fragment.bagList = bean
                if (bean != null && !bean.data.isNullOrEmpty()) {
                    val first = bean.data[0]
                    // A null first entry leaves mAdapter2 and the selection untouched, whatever
                    // entries follow it.
                    if (first != null) {
                        // the first model starts out selected
                        bean.data[0]!!.mIsSelect = true
                        fragment.mAdapter2.setList(bean.data)
                        fragment.selectedModel = first
                        fragment.updateSelectedModelUi()
                    }
                }
            }
        }
    }

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                ToastUtils.show("\u5408\u6210\u6210\u529f\uff0c\u7269\u54c1\u5df2\u5230\u60a8\u7684\u80cc\u5305")
                ARouter.getInstance().build("/jule/main").navigation(fragment.requireActivity())
            }
            else -> onBagList(value as BagListBean?)
        }
    }
}
