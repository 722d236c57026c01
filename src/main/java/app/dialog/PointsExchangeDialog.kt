/*
 * Bottom dialog offering one item for points exchange: it recolors the content background, loads
 * the item image through Glide into an ImageTarget, and shows the item name and its point cost.
 * points and mItemData must be assigned before the view is created, since they are read only in
 * onViewCreated. The title view is enabled and wired to ActionObserver2 only when the held points
 * cover the cost. Clicks on the image view go to a ClickDispatcher.
 */
package app.dialog

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ConstraintRadiusImageBinding
import app.callback.ActionObserver2
import app.callback.ClickDispatcher
import app.callback.ImageTarget
import app.callback.ShopMallActivityRef
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.ItemData
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import click.ViewClicks
import skincolor.ColorCompat
import java.util.concurrent.TimeUnit

class PointsExchangeDialog : BaseBottomDialog<ConstraintRadiusImageBinding>() {

    /**
     * 积分
     */
    var points: Double = 0.0

    /**
     * 兑换信息
     */
    lateinit var exchangeInfo: ShopMallActivityRef

    /**
     * 数据
     */
    lateinit var mItemData: ItemData

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ConstraintRadiusImageBinding {
        return ConstraintRadiusImageBinding.inflate(inflater, container, false)
    }

    override fun getDimAmount(): Float = 0.7F

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (ContextCompat.getDrawable(
            requireContext(),
            R.drawable.shape_bg_1a3_corners_9,
        ) as GradientDrawable).let {
            it.setColor(ColorCompat.getColor(requireActivity(), R.color.light_1A3))
            binding!!.contentLayout.background = it
        }
        val data = mItemData
        Glide.with(this).asBitmap().load(data.primaryImageUrl).into(
            ImageTarget(
                this,
                binding!!.radiusImageView,
            ),
        )

        binding!!.subtitleView.text = data.name

        binding!!.detailView.text = String.format("消耗积分：%s", data.pointsPrice)

        // Equal values qualify: 500.0 points against a price of 500 enables the title. With 499.5
        // points the title is left as the layout defines it and no click subscription is made.
        if (points >= data.pointsPrice.toDouble()) {
            binding!!.titleView.isEnabled = true
            // throttleFirst passes the first click of each one-second window, so a quick double
            // tap reaches ActionObserver2 only once.
            ViewClicks.clicks(binding!!.titleView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ActionObserver2(6, this, data))

        }

        binding!!.imageView.apply {
            setOnClickListener(ClickDispatcher(this@PointsExchangeDialog, 5))
        }
    }


}
