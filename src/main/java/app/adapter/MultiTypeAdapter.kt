/*
 * Binds rows of many unrelated kinds in one BaseQuickAdapter subclass, where each adapter instance
 * serves a single kind fixed by the constructor's viewType. The companion's getItemLayout picks
 * the row layout from that number before the instance exists, and convert switches on the same
 * number to cast each item to the matching bean and fill that layout's views. Kinds 3 and 4 go
 * through convertSku and kinds 5 and 7 through convertString, which branch on viewType again. The
 * payload overload lets kind 10 update only its download progress without a full rebind, and
 * setData and setListener wrap the base adapter's list and child-click calls.
 */
package app.adapter

import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.AddressItem
import cn.evbevan.cookapp.bean.BagModelBean
import cn.evbevan.cookapp.bean.CityBeanItem
import cn.evbevan.cookapp.bean.Item
import cn.evbevan.cookapp.bean.NavigationItem
import cn.evbevan.cookapp.bean.Reward
import cn.evbevan.cookapp.bean.ScenesBean
import cn.evbevan.cookapp.bean.SignInDay
import cn.evbevan.cookapp.bean.SkuInfoBean
import cn.evbevan.cookapp.bean.UserCenterItem

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.bumptech.glide.request.RequestOptions

import io.reactivex.internal.operators.observable.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter

import skincolor.ColorCompat

import com.bumptech.glide.load.resource.bitmap.BitmapEncoder

import java.text.SimpleDateFormat
import java.util.Date

/**
 * viewType is fixed for the adapter's lifetime, so every row shares one layout and one binding
 * branch; an item of another bean type in the list makes the cast in convert throw
 * ClassCastException.
 */
class MultiTypeAdapter(val viewType: Int) : BaseQuickAdapter<Any?, BaseViewHolder>(getItemLayout(viewType)) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Fallback drawable passed to ImageLoader for the bag, reward and scene images; kind 8
        // uses the black_12 colour instead.
        val errorIcon = R.drawable.shape_image_error4
        when (viewType) {
            // The nullable cast lets a null item skip binding entirely, leaving the recycled row's
            // views as they were.
            0 -> (item as AddressItem?)?.let { model ->
                val locationTag = holder.getView<TextView>(R.id.viewLocationTag)
                val addressName = holder.getView<TextView>(R.id.viewAddressName)
                val addressPhone = holder.getView<TextView>(R.id.viewAddressPhone)
                val locationAddress = holder.getView<TextView>(R.id.viewLocationAddress)
                val check = holder.getView<ImageView>(R.id.viewCheck)

                // The default address shows its tag and the filled check icon; every other address
                // hides the tag with GONE, so it takes no space, and shows the empty check.
                if (model.defaultAddress) {
                    locationTag.visibility = View.VISIBLE
                    check.setImageResource(R.drawable.icon_select_sel_smail)
                } else {
                    locationTag.visibility = View.GONE
                    check.setImageResource(R.drawable.icon_select_nor_smail)
                }
                addressName.text = model.contact
                addressPhone.text = model.phone

                // Street is optional: with an empty or null street the line is province, city,
                // district and detail, e.g. "P C D 5 Main"; with street "S" it becomes "P C D S 5
                // Main".
                if (TextUtils.isEmpty(model.street)) {
                    locationAddress.text =
                        String.format("%s %s %s %s", model.province, model.city, model.district, model.detailAddress)
                } else {
                    locationAddress.text = String.format(
                        "%s %s %s %s %s",
                        model.province, model.city, model.district, model.street, model.detailAddress
                    )
                }

            }

            1 -> (item as UserCenterItem?)?.let { model ->
                val name = holder.getView<TextView>(R.id.adapterName)
                val icon = holder.getView<ImageView>(R.id.adapterIcon)
                name.text = model.name
                icon.setImageResource(model.icon)
            }

            2 -> (item as CityBeanItem?)?.let { model ->
                val start = holder.getView<TextView>(R.id.adapter_area_start)
                val areaName = holder.getView<TextView>(R.id.adapter_area_name)
                val areaCheck = holder.getView<ImageView>(R.id.adapter_area_check)
                areaName.text = model.name
                start.text = model.group
                // INVISIBLE keeps the group label's space in the layout, unlike GONE, so a hidden
                // label still occupies its slot.
                if (model.showGroup) {
                    start.visibility = View.VISIBLE
                } else {
                    start.visibility = View.INVISIBLE
                }
                // Both the name colour (white or white_60) and the check icon are set in each
                // branch, so a recycled row never keeps the other state.
                if (model.mIsSelect) {
                    areaName.setTextColor(ContextCompat.getColor(context, R.color.white))
                    areaCheck.setImageResource(R.drawable.icon_select_sel_smail)
                } else {
                    areaName.setTextColor(ContextCompat.getColor(context, R.color.white_60))
                    areaCheck.setImageResource(R.drawable.icon_select_nor_smail)
                }
            }

            // Kinds 3 and 4 share the SkuInfoBean type; convertSku branches on viewType again to
            // choose delivery-status or quantity binding.
            3 -> convertSku(holder, item as SkuInfoBean?)

            4 -> convertSku(holder, item as SkuInfoBean?)

            // Kinds 5 and 7 both take plain strings, search text or an image URL, chosen inside
            // convertString.
            5 -> convertString(holder, item as String?)

            6 -> (item as BagModelBean?)?.let { model ->
                val icon = holder.getView<ImageView>(R.id.adapterIcon)
                val card = holder.getView<CardView>(R.id.adapterContainer)
                ImageLoader.loadImage(context, model.primaryImageUrl, icon, errorIcon = errorIcon)
                // Converts 1.5 dp to pixels, adding 0.5 so toInt rounds to nearest: density 2.0
                // gives 3.0 + 0.5 = 3.5, which becomes 3 px; density 3.0 gives 5.0, which becomes
                // 5 px.
                val padding = (context.resources.displayMetrics.density * 1.5f + 0.5f).toInt()
                // A selected card gets that padding on all sides, leaving a rim of card background
                // around the image; unselected cards reset to zero so a recycled row loses the
                // rim.
                if (model.mIsSelect) {
                    card.setContentPadding(padding, padding, padding, padding)
                } else {
                    card.setContentPadding(0, 0, 0, 0)
                }
            }

            7 -> convertString(holder, item as String?)

            8 -> (item as Item?)?.let { model ->
                val container = holder.getView<ConstraintLayout>(R.id.adapter_container)
                val expired = holder.getView<ImageView>(R.id.adapter_expired)
                val icon = holder.getView<ImageView>(R.id.adapter_icon)
                val preview = holder.getView<TextView>(R.id.adapter_preview)
                val padding = (context.resources.displayMetrics.density * 1.5f + 0.5f).toInt()
                // Selection adds the shape_white_board_1 background plus the 1.5 dp padding;
                // resource 0 clears the background for unselected rows.
                if (model.mIsSelect) {
                    container.setBackgroundResource(R.drawable.shape_white_board_1)
                    container.setPadding(padding, padding, padding, padding)
                } else {
                    container.setBackgroundResource(0)
                    container.setPadding(0, 0, 0, 0)
                }
                // Only the first picture is shown; a null or empty list sets the black_12 colour
                // directly, the same colour used as the error fallback.
                if (model.pictures != null && model.pictures.isNotEmpty()) {
                    ImageLoader.loadImage(context, model.pictures[0], icon, errorIcon = R.color.black_12)
                } else {
                    icon.setImageResource(R.color.black_12)
                }
                if (model.soldOut) {
                    expired.visibility = View.VISIBLE
                } else {
                    expired.visibility = View.GONE
                }
                // saleMode 0 hides the preview label; any other value shows it.
                if (model.saleMode == 0) {
                    preview.visibility = View.GONE
                } else {
                    preview.visibility = View.VISIBLE
                }
            }

            9 -> (item as Reward?)?.let { model ->
                val icon = holder.getView<ImageView>(R.id.adapterItemIcon)
                val num = holder.getView<TextView>(R.id.adapterRewardNum)
                val name = holder.getView<TextView>(R.id.adapterRewardName)
                val des = holder.getView<TextView>(R.id.adapterRewardDes)
                ImageLoader.loadImage(context, model.rewardImageUrl, icon, errorIcon = errorIcon)
                // A count of 3 renders as "x3".
                num.text = String.format("x%s", model.rewardItemCount)
                name.text = model.rewardName
                // Level 2 with needExp 100 renders as "Lv2成长值100".
                des.text = String.format("Lv%s成长值%s", model.level, model.needExp)

            }

            10 -> (item as ScenesBean?)?.let { model ->
                val icon = holder.getView<ImageView>(R.id.item_scenes_bg)
                val name = holder.getView<TextView>(R.id.item_scenes_name)
                val des = holder.getView<ConstraintLayout>(R.id.item_scenes_download)
                val progress = holder.getView<ProgressBar>(R.id.item_scenes_progress)
                val container = holder.getView<ConstraintLayout>(R.id.item_scenes_bg_layout)
                val check = holder.getView<ImageView>(R.id.item_scenes_check)
                ImageLoader.loadImage(context, model.imageUrl, icon, errorIcon = errorIcon)
                name.text = model.name

                if (model.showDownLoad) {
                    des.visibility = View.VISIBLE
                } else {
                    des.visibility = View.GONE
                }

                // 布局背景色
                val drawable = ContextCompat.getDrawable(context, R.drawable.shape_scenes_bg)?.mutate() as GradientDrawable

                // A checked scene gets a white background and the check mark; an unchecked one
                // gets white_6 and no mark.
                if (model.isCheck) {
                    drawable.setColor(ContextCompat.getColor(context, R.color.white))
                    check.visibility = View.VISIBLE
                } else {
                    drawable.setColor(ContextCompat.getColor(context, R.color.white_6))
                    check.visibility = View.GONE
                }

                // A freshly mutated drawable is assigned on every bind, so the colour of one row
                // never carries over to a recycled one.
                container.background = drawable

                // 设置进度条背景色
                val progressDrawable = ContextCompat.getDrawable(context, R.drawable.shape_progress_main) as LayerDrawable

                // Corner radius is 4 dp rounded to whole pixels: density 2.75 gives 11.0 + 0.5 =
                // 11.5, then 11, then 11f.
                val bar = GradientDrawable().apply {
                    setCornerRadius((context.resources.displayMetrics.density * 4.0f + 0.5f).toInt().toFloat())
                    setColor(ColorCompat.getColor(context, R.color.light_5C4))
                }
                // Wrapping the bar in a horizontal ClipDrawable anchored at START lets the
                // ProgressBar reveal it from the leading edge in proportion to progress, through
                // the drawable's level.
                progressDrawable.setDrawableByLayerId(android.R.id.progress, ClipDrawable(bar, Gravity.START, ClipDrawable.HORIZONTAL))
                progress.progressDrawable = progressDrawable


            }

            11 -> (item as SignInDay?)?.let { model ->
                val date = holder.getView<TextView>(R.id.adapter_date)
                val point = holder.getView<TextView>(R.id.adapter_point)
                date.text = model.day
                // A signed day shows "+points" (10 points gives "+10") and the circle background;
                // an unsigned day clears the background and hides the points text without
                // rewriting it.
                if (model.isSign) {
                    point.text = String.format("+%s", model.points)
                    point.visibility = View.VISIBLE
                    date.setBackgroundResource(R.drawable.shape_circle_white_14)
                } else {
                    date.setBackgroundResource(0)
                    point.visibility = View.GONE
                }
            }

            else -> (item as NavigationItem?)?.let { model ->
                val icon = holder.getView<ImageView>(R.id.adapter_navigation_image)
                val name = holder.getView<TextView>(R.id.adapter_navigation_name)
                icon.setImageResource(model.drawable)
                // Selection is pushed into the icon's selected state and the name's enabled state,
                // so state-dependent resources in the layout can reflect it.
                icon.isSelected = model.isSelect
                name.text = model.name
                name.isEnabled = model.isSelect
            }
        }
    }

    /**
     * Called for partial updates that carry payloads; for every kind but 10 it only defers to the
     * base implementation.
     */
    override fun convert(holder: BaseViewHolder, item: Any?, payloads: List<Any>) {
        when (viewType) {

            10 -> {
                val model = item as ScenesBean?
                super.convert(holder, model, payloads)
                val progress = holder.getView<ProgressBar>(R.id.item_scenes_progress)
                val progressDes = holder.getView<TextView>(R.id.item_scenes_progress_des)
                // Only a non-null model whose first payload's toString() is "2" updates progress;
                // e.g. downLoadProcess 45 sets the bar to 45 and the label to "45%", while other
                // payloads leave both views as they were.
                if (model != null && payloads.isNotEmpty() && payloads.first().toString() == "2") {
                    progress.progress = model.downLoadProcess
                    progressDes.text = "${model.downLoadProcess}%"
                }
            }

            else -> super.convert(holder, item, payloads)
        }
    }

    /**
     * Called from convert for kinds 3 and 4: kind 3 fills the delivery layout with a status tag
     * and a detail line, any other kind shows image, name and quantity.
     */
    fun convertSku(holder: BaseViewHolder, item: SkuInfoBean?) {
        when (viewType) {

            3 -> item?.let { model ->
                val product = holder.getView<ImageView>(R.id.adapterProduct)
                val name = holder.getView<TextView>(R.id.adapterProductName)
                val des = holder.getView<TextView>(R.id.adapterDes)
                val itemTag = holder.getView<TextView>(R.id.adapterTag)
                // Status codes map to a tag and detail text; a status outside 0, 1, 5, 6, 7 and 14
                // sets neither view.
                when (model.status) {
                    0 -> {
                        itemTag.text = "待发货"
                        des.text = "商家处理中"
                    }

                    1 -> {
                        itemTag.text = "已发货"
                        // Courier name and tracking number are joined by a space when the name is
                        // present; otherwise only the number is shown.
                        if (!TextUtils.isEmpty(model.expressName)) {
                            des.text = String.format("%s %s", model.expressName, model.expressNo)
                        } else {
                            des.text = model.expressNo.toString()
                        }
                    }

                    5 -> {
                        itemTag.text = "待备货"
                        des.text = "商家处理中"
                    }
                    //待提货
                    6 -> {
                        itemTag.text = "待提货"
                        des.text = String.format("提货码 %s", model.pickUpCode)
                    }
                    //已提货
                    7 -> {
                        itemTag.text = "已提货"
                        // pickUpTime is read as epoch milliseconds and formatted as year.month.day
                        // with 24-hour time, using the device's default time zone and locale.
                        des.text = SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(Date(model.pickUpTime.toLong()))
                    }

                    14 -> {
                        itemTag.text = "已取消"
                        des.text = "物品已退回至背包寄存"
                    }
                }
                // The image loads asynchronously as a bitmap into a ProductImageTarget wrapping
                // the product view; the other branch uses the same target with a different second
                // argument.
                Glide.with(context).asBitmap().load(model.primaryImageUrl).into(
                    ProductImageTarget(product, 0)
                )
                name.text = model.name
            }

            else -> item?.let { model ->
                val icon = holder.getView<ImageView>(R.id.adapterProduct)
                val name = holder.getView<TextView>(R.id.adapterProductName)
                val num = holder.getView<TextView>(R.id.adapterNum)

                Glide.with(context).asBitmap().load(model.primaryImageUrl)
                    .into(
                        ProductImageTarget(icon, 1)
                    )
                name.text = model.name
                // A count of 2 renders as "数量X2".
                num.text = String.format("数量X%s", model.count)
            }
        }
    }

    /**
     * Called from convert for kinds 5 and 7: kind 5 puts the string in the search label, any other
     * kind treats it as an image URL.
     */
    fun convertString(holder: BaseViewHolder, item: String?) {
        when (viewType) {
            5 -> item?.let { model ->
                val title = holder.getView<TextView>(R.id.adapter_item_search)
                title.text = model
            }

            else -> item?.let { model ->
                val imageView = holder.getView<ImageView>(R.id.banner_image)
                // Glide centre-crops into the banner view and shows black_12 while loading;
                // COMPRESSION_QUALITY 75 sets the quality BitmapEncoder uses when Glide encodes a
                // bitmap for its cache.
                Glide.with(context).asDrawable().load(model).centerCrop().placeholder(R.color.black_12)
                    .apply(RequestOptions().set(BitmapEncoder.COMPRESSION_QUALITY, 75)).into(imageView)
            }
        }
    }

    /** Shows list as the adapter's rows (BaseQuickAdapter.setList). */
    fun setData(list: Collection<Any?>?) {
        setList(list)
    }

    /** Clicks on a row's child views (those registered with addChildClickViewIds) go to listener as the clicked view. */
    fun setListener(listener: (View) -> Unit) {
        setOnItemChildClickListener { _, view, _ -> listener(view) }
    }

    companion object {

        /**
         * Lives in the companion because the layout is needed as the superclass constructor
         * argument, before any instance exists; values outside 0 to 12 fall back to the address
         * layout.
         */
        fun getItemLayout(viewType: Int): Int = when (viewType) {
            0 -> R.layout.adapter_address
            1 -> R.layout.adapter_base_icon
            2 -> R.layout.adapter_city_item
            3 -> R.layout.adapter_model_delivery
            4 -> R.layout.adapter_model_sku
            5 -> R.layout.adapter_search_flex_item
            6 -> R.layout.adapter_icon_model
            7 -> R.layout.adapter_banner_image
            8 -> R.layout.adapter_model_spe
            9 -> R.layout.adapter_reward_preview
            10 -> R.layout.adapter_item_scenes
            11 -> R.layout.adapter_sign_item
            12 -> R.layout.adapter_item_navigation
            else -> R.layout.adapter_address
        }
    }
}
