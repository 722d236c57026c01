/*
 * Shows banner pages from a list whose item class is set by the constructor's type: with 0 each
 * item is a BannerInfoBean whose imageUrl is loaded and whose clicks go to ActionObserver2,
 * otherwise each item is a String loaded as the image. Every page uses the banner_image layout in
 * a PromoViewHolder, and the type passed in must match the list contents because onBindView casts
 * each item to the class that type implies.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.ActionObserver2
import click.ViewClicks
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BannerInfoBean
import com.youth.banner.adapter.BannerAdapter
import io.reactivex.internal.operators.observable.ImageLoader
import java.util.concurrent.TimeUnit

class ImageBannerAdapter : BannerAdapter<Any?, RecyclerView.ViewHolder> {
    /**
     * Fixed at construction and read on every create and bind; it decides how each data item is
     * cast, so it must agree with what the list actually holds.
     */
    private val type: Int

    constructor(
        data: List<Any?>,
        type: Int
    ) : super(data) {
        this.type = type
    }

    override fun onCreateHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Both branches inflate banner_image into a PromoViewHolder, so onBindView can cast every
        // holder to PromoViewHolder whatever the type.
        when (type) {
            0 -> {
                val view: View =
                    LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_image, parent, false)
                return PromoViewHolder(view)
            }

            else -> {
                val view: View =
                    LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_image, parent, false)
                return PromoViewHolder(view)
            }
        }
    }

    override fun onBindView(
        holder: RecyclerView.ViewHolder?,
        data: Any?,
        position: Int,
        size: Int
    ) {
        when (type) {
            0 -> {
                val promoViewHolder: PromoViewHolder = holder as PromoViewHolder
                // Null items are skipped by the let below, while a non-null item of another class
                // throws ClassCastException on this cast.
                val cookPage: BannerInfoBean? = data as BannerInfoBean?
                cookPage?.let {
                    ImageLoader.load(
                        promoViewHolder.bannerImage.context, cookPage.imageUrl, promoViewHolder.bannerImage, errorId = R.drawable.shape_image_error4
                    )
                    // throttleFirst passes the first click and drops the rest for one second, so a
                    // burst of taps reaches ActionObserver2 once per window.
                    ViewClicks.clicks(promoViewHolder.bannerImage)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(ActionObserver2(5, cookPage, promoViewHolder))
                }
            }

            else -> {
                val promoViewHolder: PromoViewHolder = holder as PromoViewHolder
                // The item itself is used as the image address, and no click handling is attached.
                val cookPage: String? = data as String?
                cookPage?.let {
                    ImageLoader.load(
                        promoViewHolder.bannerImage.context, cookPage, promoViewHolder.bannerImage, errorId = R.drawable.shape_image_error4
                    )
                }
            }
        }
    }
}
