/*
 * Shows a bottom dialog listing all SKU items of an order, with the count in the title. Callers
 * set skuInfoBeans before the view is created, because onViewCreated reads it once for both the
 * title and the adapter. A later change to the field does not refresh either. The list uses a
 * vertical layout with transparent 11dp spacers, and the close icon forwards its tap through
 * ClickDispatcher.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter.MultiTypeAdapter
import app.binding.SynthesisModelDialogBinding
import app.callback.ClickDispatcher
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.SkuInfoBean
import com.fondesa.recyclerviewdivider.dividerBuilder

class GoodsListDialogFragment : BaseBottomDialog<SynthesisModelDialogBinding>() {
    var skuInfoBeans: List<SkuInfoBean>? = null
    private lateinit var adapter: MultiTypeAdapter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SynthesisModelDialogBinding {
        return SynthesisModelDialogBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contentLayout.background = backgroundDrawable
        adapter = MultiTypeAdapter(3)
        // 初始化 RecyclerView 的布局管理器和适配器
        binding.modelList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            val divider = requireActivity().dividerBuilder()
            divider.color(this@GoodsListDialogFragment.resources.getColor(R.color.transparent, null))
            // 11dp 间距
            divider.size((requireActivity().resources.displayMetrics.density * 11f + 0.5f).toInt())
            addItemDecoration(divider.build())
            adapter = this@GoodsListDialogFragment.adapter
        }
        binding.closeIcon.setOnClickListener(ClickDispatcher(this, 4))
        // The count shown is the size of skuInfoBeans at this moment, so it matches what setList
        // receives just below.
        binding.titleView.text = String.format("全部商品（%s）", skuInfoBeans?.size)
        adapter.setList(skuInfoBeans)
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun getAnimationStyle(): Int {
        return R.style.BottomDialogAnimation
    }
}
