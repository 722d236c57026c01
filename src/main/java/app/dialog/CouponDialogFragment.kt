/*
 * Shows a bottom dialog that lists coupons, or delivery services, for the user to pick one.
 * Callers fill the data through setData before the view is built, since onViewCreated reads
 * coupons and type only once. onViewCreated sets up a vertical list with transparent spacers,
 * fills the adapter or shows the empty view, and wires the two buttons. Adapter item clicks update
 * selectedId. On confirm, CouponClickListener reads selectedId and reports it with type.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter.CouponRechargeAdapter
import app.binding.ConstraintImageRecyclerTextBinding
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.ProductCoupon
import com.fondesa.recyclerviewdivider.dividerBuilder

class CouponDialogFragment : BaseBottomDialog<ConstraintImageRecyclerTextBinding>() {
    /**
     * Value 1 shows the "优惠券" subtitle and any other value shows "配送服务"; the value is also passed
     * back to the listener unchanged on confirm.
     */
    var type: Int = 1
    /**
     * Stays null until an adapter click changes it, and confirm reports null if nothing was
     * picked.
     */
    var selectedId: Long? = null
    var coupons: List<ProductCoupon>? = null
    var listener: OnCouponSelectListener? = null
    lateinit var adapter: CouponRechargeAdapter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConstraintImageRecyclerTextBinding {
        return ConstraintImageRecyclerTextBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CouponRechargeAdapter()
        binding.contentLayout.background = backgroundDrawable
        if (type == 1) binding.subtitleView.text = "优惠券"
        else binding.subtitleView.text = "配送服务"
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            val divider = requireActivity().dividerBuilder()
            divider.color(this@CouponDialogFragment.resources.getColor(R.color.transparent, null))
            // 10dp 间距
            divider.size((requireActivity().resources.displayMetrics.density * 10f + 0.5f).toInt())
            addItemDecoration(divider.build())
            adapter = this@CouponDialogFragment.adapter
        }
        adapter.listener = object : OnCouponActionListener {
            override fun onClick(
                tag: String,
                selectedTag: String,
                couponIds: MutableList<Long>,
                changedValue: Long
            ) {
                // The id changes only when the clicked tag differs from the selected tag, so
                // tapping the current choice again keeps the previous selectedId.
                if (tag != selectedTag) {
                    selectedId = changedValue
                }
            }

        }

        val list = coupons
        // A null or empty list shows the shared empty view, whose text bindViews below sets to the
        // no-coupons message.
        if (list.isNullOrEmpty()) adapter.setEmptyView(lazyPrimary.value)
        else adapter.apply {
            setList(list)
        }
        // titleView acts as confirm (action 0) and imageView as cancel (any other action).
        binding.titleView.setOnClickListener(CouponClickListener(this, 0))
        binding.imageView.setOnClickListener(CouponClickListener(this, 1))
    }

    /** The coupons to list (null shows the empty view) and the dialog type. */
    fun setData(coupons: List<ProductCoupon>?, type: Int) {
        this.coupons = coupons
        this.type = type
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun getAnimationStyle(): Int {
        return R.style.BottomDialogAnimation
    }

    override fun bindViews(content: TextView, icon: ImageView) {
        super.bindViews(content, icon)
        content.text = "暂无可用优惠券"
    }
}
