package cn.evbevan.cookapp.activity

import android.view.View
import androidx.viewbinding.ViewBinding
import app.binding.RootOnlyBinding
import app.delivery.ModelSynthesisFragment
import callback.BaseActivity
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The merge screen: hosts the ModelSynthesisFragment, where the target item and the backpack items
 * to merge into it are chosen.
 */
@Route(path = "/model/synthesis")
class ModelSynthesisActivity : BaseActivity<ViewBinding>() {

    /** The hosted merge page; the bag list dialog reads its list and mode. */
    val mModelSynthesisFragment: ModelSynthesisFragment by lazy { ModelSynthesisFragment() }

    override fun usesTitleBar(): Boolean = true

    override fun bindView(view: View): ViewBinding {
        return RootOnlyBinding.bindActivityView(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_container_base
    }

    override fun initView() {
        toolbarBinding!!.titleText.text = "合成"
        supportFragmentManager.beginTransaction()
            .replace(R.id.activityContainer, mModelSynthesisFragment)
            .commit()
    }

    override fun initViewModel() {
    }
}
