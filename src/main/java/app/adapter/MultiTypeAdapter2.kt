/*
 * Binds list rows of several kinds in one BaseQuickAdapter, with the kind fixed by the
 * constructor's viewType. viewType chooses the inflated layout once and then chooses the binder in
 * convert for every row. Types 1 to 3 go to bindModelPreview and 0 and 5 go to bindDeliveryApply,
 * and each of these switches on viewType again to reach its layout's view ids. Type 4 and any
 * other value are bound inline. Delivery rows nest a second adapter for their SKUs and forward its
 * order-button taps through listener. Because holders are recycled, conditional visibility and
 * button styling are set in both directions rather than only when a condition holds.
 */
package app.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.DeliveryApplyBean
import cn.evbevan.cookapp.bean.ModelPreviewData
import cn.evbevan.cookapp.bean.NotificationBeanItem
import cn.evbevan.cookapp.bean.WalletInfoBean
import com.bumptech.glide.Glide
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.reactivex.internal.operators.observable.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import com.chad.library.adapter.base.module.LoadMoreModule
import skincolor.ColorCompat

/**
 * The layout is picked once from viewType: 1 to 6 each have their own layout, and any other value,
 * 0 included, uses the delivery-apply layout.
 */
class MultiTypeAdapter2(private val viewType:Int) : BaseQuickAdapter<Any?, BaseViewHolder>(when(viewType){
    1->R.layout.adapter_model_collection
    2->R.layout.adapter_model_preview
    3->R.layout.adapter_model_more
    4->R.layout.adapter_notification_item
    5->R.layout.adapter_systhesis_item
    6->R.layout.adapter_wallet_recharge
    else->R.layout.adapter_delivery_apply
} ),LoadMoreModule {

    /** Told when a row's own order button is tapped: the row's bean and the action code. */
    var listener: OnSubItemClickListener? = null

    /** A tap on a part of a row that has its own action. */
    fun interface OnSubItemClickListener {
        fun onSubItemClick(item: Any?, code: Int)
    }

    // Each item must be the bean type that matches viewType, or the cast throws
    // ClassCastException. A null item leaves the row untouched because every branch works inside a
    // null-safe let.
    override fun convert(holder: BaseViewHolder, item: Any?) {
         when(viewType){
            0->bindDeliveryApply(holder,item as DeliveryApplyBean?)
             1->bindModelPreview(holder,item as ModelPreviewData?)
             2-> bindModelPreview(holder, item as ModelPreviewData?)
             3->bindModelPreview(holder, item as ModelPreviewData?)
             4->{
                 val data = item as NotificationBeanItem?
                 data?.let {
                     val adapterItemTime = holder.getView<TextView>(R.id.adapterItemTime)
                     val adapterItemTitle = holder.getView<TextView>(R.id.adapterItemTitle)
                     val adapterDes = holder.getView<TextView>(R.id.adapterDes)
                     val adapterImage = holder.getView<ImageView>(R.id.adapterImage)
                     val adapterGroup = holder.getView<Group>(R.id.adapterGroup)
                     val adapterImageContainer = holder.getView<CardView>(R.id.adapterImageContainer)
                     // createdAt is read as epoch milliseconds and formatted in the device's
                     // default time zone, with a new formatter built on each bind.
                     val formatter = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
                     val formattedTime = formatter.format(Date(it.createdAt ))
                     adapterItemTime.text = formattedTime

                     adapterItemTitle.text = it.title

                        // TextUtils.isEmpty counts both null and an empty string as empty, so
                        // either one hides the description.
                        if(TextUtils.isEmpty(it.content)){
                            adapterDes.visibility = View.GONE
                         }else{
                     adapterDes.text = it.content
                         adapterDes.visibility = View.VISIBLE
                        }

                      // The card around the image is shown only when there is a URL, so rows
                      // without one collapse it.
                      if(TextUtils.isEmpty(it.imageUrl)){
                       adapterImageContainer.visibility = View.GONE
                      }else{
                      ImageLoader.load(context,it.imageUrl,adapterImage,null,R.drawable.shape_image_error4,8)
                       adapterImageContainer.visibility = View.VISIBLE
                      }

                     // The group is hidden only when renderType is non-zero and link is empty.
                     // renderType 0 keeps it visible even without a link, and a non-empty link
                     // keeps it visible whatever renderType is.
                     if(it.renderType != 0 && TextUtils.isEmpty(it.link)){
                      adapterGroup.visibility = View.GONE
                     }else{
                         adapterGroup.visibility = View.VISIBLE
                     }

                 }
             }
             5-> bindDeliveryApply(holder, item as DeliveryApplyBean?)
            else->{
            // This branch is reached for viewType 6 and any value not handled above, and it reads
            // items as WalletInfoBean.
            val data = item as WalletInfoBean?
             data?.let {
                val adapterRechargeTitle = holder.getView<TextView>(R.id.adapterRechargeTitle)
                val adapterRechargeTime = holder.getView<TextView>(R.id.adapterRechargeTime)
                val adapterRechargeNum = holder.getView<TextView>(R.id.adapterRechargeNum)
                val adapterRechargeLast = holder.getView<TextView>(R.id.adapterRechargeLast)

                 adapterRechargeTitle.text = it.name
                 // Example for the conversion below: 1,500,000,000 is under 10^10 and becomes
                 // 1,500,000,000,000, while a value of 10^10 or more is used as milliseconds as it
                 // stands.
                 val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm")
                 // Values below 10^10 are taken as seconds and converted to milliseconds
                 val date = if(it.created < 10000000000) {Date(it.created * 1000)}else{
                     Date(it.created)
                 }
                 val formattedDate: String = dateFormat.format(date)
                 adapterRechargeTime.text = formattedDate
                 adapterRechargeNum.text = it.changeAmount
                 // balance fills the template's single %s through String.format.
                 adapterRechargeLast.text = "${"\u4f59\u989d\uff1a%s"}"
                     .format(*arrayOf<Any?>(it.balance))

             }

            }
        }
    }

    // viewType 0 binds the full row with a tag, a self-pickup badge, an action button and an
    // uncapped SKU list. Any other value, which convert sends only for 5, binds the compact row
    // with a target product and at most four SKUs.
    fun bindDeliveryApply(holder: BaseViewHolder, item: DeliveryApplyBean?) {
        when(viewType){
            0-> {
                item?.let {
                    val adapterTimeDes = holder.getView<TextView>(R.id.adapterTimeDes)
                    val adapterTag = holder.getView<TextView>(R.id.adapterTag)
                    val adapterOrderSelfTag = holder.getView<TextView>(R.id.adapterOrderSelfTag)
                    val adapterSkuList = holder.getView<RecyclerView>(R.id.adapterSkuList)
                    val baseLine = holder.getView<View>(R.id.baseLine)
                    val activitySkuMoreDes = holder.getView<TextView>(R.id.activitySkuMoreDes)
                    val adapterOrderButton = holder.getView<TextView>(R.id.adapterOrderButton)

                    val formatter = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
                    val formattedTime = formatter.format(Date(it.createdAt))
                    adapterTimeDes.text = formattedTime

                    // type 0 selects the first tag label, and any other value, negative ones
                    // included, selects the second.
                    if(it.type == 0){
                        adapterTag.text = "已申请发货"
                    }else{
                        adapterTag.text = "已自动发货"
                    }

                 if(it.selfPickUp){
                     adapterOrderSelfTag.visibility = View.VISIBLE
                     val drawable = androidx.core.content.ContextCompat.getDrawable(
                         context,
                         R.drawable.shape_bg_blue_corner12)
                        // mutate() keeps setColor from recolouring other views that load the same
                        // drawable resource. The cast needs the resource to load as a
                        // GradientDrawable.
                        val gradientDrawable = drawable?.mutate() as GradientDrawable
                     gradientDrawable.setColor(
                         ColorCompat.getColor(
                             context,
                             R.color.light_5C4))
                     adapterOrderSelfTag.background = gradientDrawable
                 }else{
                     adapterOrderSelfTag.visibility = View.GONE
                 }

                    // canceled and enableCancel are compared with true, so null counts as false. A
                    // cancelled row gets no background, a dimmed text colour and a disabled
                    // button.
                    if(it.canceled == true){
                        adapterOrderButton.text = "发货已取消"
                        adapterOrderButton.setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                context,
                                R.color.white_40))
                        adapterOrderButton.setBackgroundResource(0)
                        adapterOrderButton.isEnabled = false
                    }else{
                        if(it.enableCancel == true){
                        adapterOrderButton.text = "取消发货"
                        } else{
                      adapterOrderButton.text = "查看订单"
                        }
                        // Background, text colour and enabled state are restored here because a
                        // recycled holder may still carry the cancelled styling from an earlier
                        // row.
                        adapterOrderButton.setBackgroundResource(R.drawable.shape_white_base2_15)
                        adapterOrderButton.setTextColor(androidx.core.content.ContextCompat.getColor(context,R.color.white))
                        adapterOrderButton.isEnabled = true
                    }

                    // baseLine follows the button's visibility: it is GONE when the button is GONE
                    // and VISIBLE when the button is VISIBLE or INVISIBLE.
                    if(adapterOrderButton.visibility == View.GONE){
                        baseLine.visibility = View.GONE
                    }else{
                        baseLine.visibility = View.VISIBLE
                    }

                    // backpackCount fills the single %s in the label template.
                    activitySkuMoreDes.text =  "${"\u67e5\u770b\u5168\u90e8%s\u4ef6\u5546\u54c1"}".format(it.backpackCount)

                    // A new inner adapter and layout manager replace the previous ones on every
                    // bind, so a recycled row does not keep the last item's list or click handler.
                    val adapter2 = MultiTypeAdapter(4)
                    adapterSkuList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    // Decorations accumulate on a RecyclerView, so the spacer is added only once
                    // per list, and without this check each rebind would add another gap. The size
                    // is 9dp rounded to pixels: at density 2.0, 9*2.0+0.5 = 18.5 truncates to 18,
                    // and at 3.0 it becomes 27.
                    if (adapterSkuList.itemDecorationCount == 0) {
                        val divider = context.dividerBuilder()
                        divider.color(androidx.core.content.res.ResourcesCompat.getColor(context.resources, R.color.transparent, null))
                        divider.size((9 * context.resources.displayMetrics.density + 0.5f).toInt())
                        adapterSkuList.addItemDecoration(divider.build())
                    }
                    adapterSkuList.adapter = adapter2

                    // Inside this lambda, it is the tapped view. Only a tap on adapterOrderButton
                    // is forwarded, with the outer row's bean rather than the SKU and with code 1.
                    // listener is read at tap time, so a listener set after binding still receives
                    // the tap, and a null listener drops it.
                    adapter2.setListener {
                     when(it.id){
                      R.id.adapterOrderButton->{
                       listener?.onSubItemClick(item,1)
                      }
                     }
                    }



                    // This branch passes the whole skuList, with no limit on its length.
                    adapter2.setList(it.skuList)

                }
            }
            else->{
                item?.let {
                    val adapterTimeDes = holder.getView<TextView>(R.id.adapterTimeDes)
                    val adapterSkuList = holder.getView<RecyclerView>(R.id.adapterSkuList)
                    val baseLine = holder.getView<View>(R.id.baseLine)
                    val activitySkuMoreDes = holder.getView<TextView>(R.id.activitySkuMoreDes)
                    val adapterProduct = holder.getView<ImageView>(R.id.adapterProduct)
                    val adapterProductName = holder.getView<TextView>(R.id.adapterProductName)

                    val formatter = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
                    val formattedTime = formatter.format(Date(it.createdAt))
                    adapterTimeDes.text = formattedTime

                    // The more label and divider show only above four SKUs: skuCount 5 shows them
                    // and 4 hides them. The label's number comes from backpackCount, not skuCount.
                    if(it.skuCount > 4){
                        activitySkuMoreDes.visibility = View.VISIBLE
                        baseLine.visibility = View.VISIBLE
                        activitySkuMoreDes.text =  "${"\u67e5\u770b\u5168\u90e8%s\u4ef6\u5546\u54c1"}".format(it.backpackCount)
                    }else{
                        activitySkuMoreDes.visibility = View.GONE
                        baseLine.visibility = View.GONE
                    }

                    // The image and name are set only when targetSku is present, and cleared otherwise.
                    val targetSku = it.targetSku
                    targetSku?.let {
                        val imageRequest = Glide.with(context).asBitmap().load(it.primaryImageUrl)
                        // Type 6 leaves the scale type as the layout or an earlier load set it.
                        imageRequest.into(BitmapViewTarget(adapterProduct,6))
                       adapterProductName.text = it.name
                    }
                    if (targetSku == null) {
                        // clear cancels any load still pending for this view, so a request started
                        // for an earlier row cannot fill it after it has been blanked.
                        Glide.with(context).clear(adapterProduct)
                        adapterProduct.setImageDrawable(null)
                        adapterProductName.text = ""
                    }

                    val adapter2 = MultiTypeAdapter(4)
                    adapterSkuList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    if (adapterSkuList.itemDecorationCount == 0) {
                        val divider = context.dividerBuilder()
                        divider.color(androidx.core.content.res.ResourcesCompat.getColor(context.resources, R.color.transparent, null))
                        divider.size((9 * context.resources.displayMetrics.density + 0.5f).toInt())
                        adapterSkuList.addItemDecoration(divider.build())
                    }
                    adapterSkuList.adapter = adapter2

                    // Show at most the first four SKUs
                    if((it.skuList?.size?: 0) > 4){
                        // With seven SKUs only indices 0 to 3 are passed. A null list counts as
                        // size 0 and reaches setList as null.
                        adapter2.setList(it.skuList?.subList(0,4))
                    } else {
                        adapter2.setList(it.skuList)
                    }
                }
            }
        }
    }

    // Type 1, type 2 and any other value (only 3 from convert) each read their own layout's view
    // ids, so the branch must match the layout chosen in the constructor.
    fun bindModelPreview(holder: BaseViewHolder, item: ModelPreviewData?) {
        when(viewType){
            1->{
                item?.let {
                    val adapterItemIcon = holder.getView<ImageView>(R.id.adapterItemIcon)
                    val adapterItemExpiredIcon = holder.getView<ImageView>(R.id.adapterItemExpiredIcon)
                    val adapterItemName = holder.getView<TextView>(R.id.adapterItemName)
                    val adapterItemPrice = holder.getView<TextView>(R.id.adapterItemPrice)
                    val adapterItemPreview = holder.getView<TextView>(R.id.adapterItemPreview)

                    val imageRequest = Glide.with(context).asBitmap().load(it.primaryImageUrl)
                    // Type 2 leaves the icon's scale type unchanged in BitmapViewTarget.
                    imageRequest.into(BitmapViewTarget(adapterItemIcon,2))

                    adapterItemName.text = it.name
                    adapterItemPrice.text = it.price

                    if(it.soldOut){
                        adapterItemExpiredIcon.visibility = View.VISIBLE
                    }else{
                        adapterItemExpiredIcon.visibility = View.GONE
                    }

                    // saleMode 0 hides the preview label, and every other value shows it.
                    if(it.saleMode == 0){
                        adapterItemPreview.visibility = View.GONE
                    }else{
                        adapterItemPreview.visibility = View.VISIBLE
                    }
                }
            }
            2->{
            item?.let {
                val adapterContainer = holder.getView<ConstraintLayout>(R.id.adapter_container)
                val adapterItemIcon = holder.getView<ImageView>(R.id.adapterItemIcon)
                val adapterItemExpiredIcon = holder.getView<ImageView>(R.id.adapterItemExpiredIcon)
                val adapterItemName = holder.getView<TextView>(R.id.adapterItemName)
                val adapterItemPrice = holder.getView<TextView>(R.id.adapterItemPrice)
                val adapterItemRewardCoin = holder.getView<TextView>(R.id.adapterItemRewardCoin)
                val adapterItemPreview = holder.getView<TextView>(R.id.adapterItemPreview)

                   // The background is built in code from two colours, a 13dp value and a 0.5dp
                   // value, both converted to pixels by CommonUtils.dpToPx.
                   adapterContainer.background =
                       CommonUtils.createRoundedShape(intArrayOf(Color.parseColor("#59FFFFFF"), Color.parseColor("#0DFFFFFF")), CommonUtils.dpToPx(
                    context,
                    13f
                ),
                       CommonUtils.dpToPx(
                           context,
                           0.5f
                       ))

                // width is half the screen width minus 31.5dp. It sets the icon's minimum height
                // and, times 4/3, its maximum height. For example, on a 1080px screen with dpToPx
                // returning 94, width = 540 - 94 = 446, and the maximum is 446*4/3 = 1784/3 = 594,
                // because the multiply runs before the integer divide.
                val width = context.resources.displayMetrics.widthPixels / 2 - CommonUtils.dpToPx(context,31.5f)
                adapterItemIcon.minimumHeight = width
                 adapterItemIcon.setMaxHeight(width * 4/3 )
                val requestOptions2 = Glide.with(context).asBitmap().centerCrop().load(it.primaryImageUrl)

              // ScaledImageTarget2 receives the bitmap together with the computed width and this
              // adapter.
              requestOptions2.into(ScaledImageTarget2(adapterItemIcon,width,this))

                adapterItemName.text = it.name
                adapterItemPrice.text = it.price

                // min and max together show a range and min alone shows a single value. A row with
                // neither, or with only max, hides the label. With min 5 and max 20, the
                // template's two %s take 5 and 20.
                if(it.rewardEggQuantityMin !== null && it.rewardEggQuantityMax !== null){
                 adapterItemRewardCoin.text = "${"\u8fd4\u86cb\u5e01%s~%s"}".format(it.rewardEggQuantityMin,it.rewardEggQuantityMax)
                 adapterItemRewardCoin.visibility = View.VISIBLE
                }else if(it.rewardEggQuantityMin !== null){
                 adapterItemRewardCoin.text = "${"\u8fd4\u86cb\u5e01%s"}".format(it.rewardEggQuantityMin)
                 adapterItemRewardCoin.visibility = View.VISIBLE
                }else{
                 adapterItemRewardCoin.visibility = View.GONE
                }

                if(it.soldOut){
                    adapterItemExpiredIcon.visibility = View.VISIBLE
                }else{
                    adapterItemExpiredIcon.visibility = View.GONE
                }

                if(it.saleMode == 0){
                    adapterItemPreview.visibility = View.GONE
                }else{
                    adapterItemPreview.visibility = View.VISIBLE
                }
            }
           }
          else->{
               item?.let {
              val adapterModelPic = holder.getView<ImageView>(R.id.adapter_model_pic)
              val adapterModelName = holder.getView<TextView>(R.id.adapter_model_name)
              val adapterModelPrice = holder.getView<TextView>(R.id.adapter_model_price)
              val adapterContainer = holder.getView<ConstraintLayout>(R.id.adapter_model_more_container)
              val layoutParams = adapterContainer.layoutParams

                   // The container is 40.5% of the screen width, truncated: a 1080px screen gives
                   // 437.4, stored as 437.
                   layoutParams.width = (context.resources.displayMetrics.widthPixels * 0.405 ).toInt()
              adapterContainer.layoutParams = layoutParams

                   val imageRequest = Glide.with(context).asBitmap().load(it.primaryImageUrl)
                   // Type 4 makes BitmapViewTarget switch the picture to MATRIX scaling before the
                   // bitmap is set.
                   imageRequest.into(BitmapViewTarget(adapterModelPic,4))
                 adapterModelName.text = it.name
                 adapterModelPrice.text = it.price

              }}
        }
    }
}
