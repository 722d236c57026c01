/*
 * Shows a bottom sheet listing goods in a vertical list, with a title that carries a count and a
 * close icon that dismisses it. The caller sets goodsList and totalCount, or their aliases skuList
 * and backpackCount, before the view is created. onViewCreated reads both once to fill the adapter
 * and the title. The dialog dims what is behind it to 0.7 and uses a bottom-sheet animation style.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.MultiTypeAdapter
import app.binding.SynthesisModelDialogBinding
import cn.evbevan.cookapp.R
import com.fondesa.recyclerviewdivider.dividerBuilder

/**
 * 查看全部商品
 */
class GoodsBottomSheet :
    BaseBottomDialog<SynthesisModelDialogBinding>() {
    /**
     * Assigned only in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: MultiTypeAdapter
    /**
     * Read only once in onViewCreated, so a value assigned after the sheet is shown does not reach
     * the list.
     */
    var goodsList: List<Any?>? = null

    /**
     * Only the title shows this count, and it is independent of goodsList's size.
     */
    var totalCount: Int = 0

    /** The names the delivery preview uses for goodsList and totalCount. */
    var skuList: List<Any?>?
        get() = goodsList
        set(value) {
            goodsList = value
        }
    var backpackCount: Int
        get() = totalCount
        set(value) {
            totalCount = value
        }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MultiTypeAdapter(4)

        with((binding)!!) {
            contentLayout.background = backgroundDrawable
            modelList.setLayoutManager(
                LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.VERTICAL, false
                )
            )
            val dividerBuilder = requireActivity().dividerBuilder()
            dividerBuilder.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
            // 9dp converted to pixels with the activity's display density
            dividerBuilder.size(
                (requireActivity().resources.displayMetrics.density * 9.0f + 0.5f).toInt()
            )
            // The divider is transparent, so it only adds space between rows. The +0.5f rounds to
            // the nearest pixel: at density 2.75, 24.75 + 0.5 gives 25 px.
            modelList.addItemDecoration(dividerBuilder.build())
            modelList.setAdapter(adapter)

            closeIcon.setOnClickListener { dismiss() }


            // With totalCount 12 the title reads "全部商品（12）".
            titleView.text = "全部商品（%s）".format(totalCount)
            adapter.setList(goodsList)
        }
    }

    override fun getAnimationStyle(): Int {
        return R.style.BottomDialogAnimation
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): SynthesisModelDialogBinding {
        return SynthesisModelDialogBinding.inflate(inflater, parent)
    }

    companion object {
        const val ZERO_INDEX: Int = 0
    }
}
