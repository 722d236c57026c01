/*
 * Binds bag items as rows with a square image, name, optional total, an auto-shipping countdown
 * and, in multi-select mode, a check mark plus a quantity stepper. Each bind builds a
 * QuantityWatcher for the row's number field. Only selected rows get that watcher, and it is kept
 * in the field's tag so onViewRecycled can remove it. Stepper taps and typed numbers write the
 * chosen count into the row's BagModelBean.
 */
package app.adapter

import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import click.ViewClicks
import com.chad.library.adapter.base.BaseQuickAdapter
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BagModelBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * A selectMode of 1 hides the check mark and sets no selection listeners; any other value turns on
 * multi-select. showTotal only toggles the total count text.
 */
class BagItemAdapter(val selectMode: Int = 1, val showTotal: Boolean = true) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.adapter_model_bag), LoadMoreModule {

    /**
     * QuantityWatcher calls this after each non-empty edit of a selected row's count; while it is
     * null nobody is told.
     */
    var refresher: AdapterRefresher? = null

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // A null item leaves the row as it was; a non-null item of another type throws
        // ClassCastException here.
        val bean = item as BagModelBean?
        if (bean != null) {
            val icon = helper.getView<ImageView>(R.id.adapterItemIcon)
            val name = helper.getView<TextView>(R.id.adapterItemName)
            val number = helper.getView<TextView>(R.id.adapterItemNumber)
            val time = helper.getView<TextView>(R.id.adapterItemTime)
            val preview = helper.getView<TextView>(R.id.adapterItemPreview)

            val check = helper.getView<ImageView>(R.id.adapterItemCheck)
            val controlLayout = helper.getView<ConstraintLayout>(R.id.adapterControlLayout)
            val numberAdd = helper.getView<ImageView>(R.id.activityNumAdd)
            val numberReduce = helper.getView<ImageView>(R.id.activityNumReduce)
            val productNum = helper.getView<AppCompatEditText>(R.id.activityProductNum)
            // Side length is the screen width minus 44 dp in pixels, divided by three. Example:
            // 1080 px at density 3 gives 132.5, truncated to 132, then (1080 - 132) / 3 = 316 px.
            val wayByInt = ((context.resources.displayMetrics.widthPixels - (44f * context.resources.displayMetrics.density + 0.5f).toInt()) / 3f).toInt()
            //宽度
            icon.minimumHeight = wayByInt
            icon.maxHeight = wayByInt
            // 加载图片
            val requestBuilder = com.bumptech.glide.Glide.with(context).asBitmap().centerCrop()
                .placeholder(R.color.black_12)
                .load(bean.primaryImageUrl)
            requestBuilder.into(IconTarget(icon, wayByInt))

            // This text is set before this bind adds its own QuantityWatcher, so the new watcher
            // does not react to it.
            productNum.setText(bean.mSelectNumber.toString())
            name.text = bean.name
            if (showTotal) {
                number.text = bean.total.toString()
                number.visibility = View.VISIBLE
            } else number.visibility = View.GONE

            // The preview label shows for every saleMode except 0, including null.
            if (bean.saleMode == null || bean.saleMode!! != 0) preview.visibility = View.VISIBLE
            else preview.visibility = View.GONE

            // Only a positive expiredDays shows the countdown, and the name then drops to one
            // line. Values between 0 and 1 read as imminent, and larger ones are rounded, so 2.6
            // shows 3 days.
            if (bean.expiredDays != null && bean.expiredDays!! > 0) {
                if (bean.expiredDays!! < 1) time.text = "即将自动发货"
                else time.text = String.format("剩余%s天自动发货", bean.expiredDays!!.roundToInt())
                name.maxLines = 1
                time.visibility = View.VISIBLE
            } else {
                name.maxLines = 2
                time.visibility = View.GONE
            }

            // Typing a count is only possible when more than one unit is held.
            productNum.isEnabled = bean.total > 1
            val quantityWatcher = QuantityWatcher(productNum, bean, this, numberReduce, numberAdd)
            if (selectMode != 1) {
                //开启多选
                if (bean.mIsSelect == true) {
                    // Only selected rows get the watcher. The tag lets onViewRecycled find it and
                    // take it off.
                    productNum.addTextChangedListener(quantityWatcher)
                    productNum.tag = quantityWatcher
                    check.setImageResource(R.drawable.icon_select_sel_shader)
                    controlLayout.visibility = View.VISIBLE
                    // Plus is dimmed once the count reaches total, and minus is dimmed at 1. With
                    // total 5 and count 5 only plus is dimmed; with total 1 both are.
                    if (bean.total == bean.mSelectNumber) {
                        numberAdd.alpha = 0.2f
                        if (bean.total > 1) numberReduce.alpha = 1f
                        else numberReduce.alpha = 0.2f
                    } else {
                        if (bean.mSelectNumber == 1) numberReduce.alpha = 0.2f
                        else numberReduce.alpha = 1f
                        numberAdd.alpha = 1f
                    }
                } else {
                    check.setImageResource(R.drawable.icon_select_nor_shader)
                    controlLayout.visibility = View.GONE
                }
                // These listeners are set on every multi-select bind, selected or not. Stepper
                // clicks pass through throttleFirst, so only the first tap in each 200 ms window
                // changes the count.
                productNum.setOnEditorActionListener(NumberEditListener(productNum, bean, this))

                //减
                ViewClicks.clicks(numberReduce).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(StepperObserver(bean, productNum, 0))
                //加
                ViewClicks.clicks(numberAdd).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(StepperObserver(bean, productNum, 1))
                //select
                check.setOnClickListener(SelectClickListener(bean, check, controlLayout, productNum, quantityWatcher, numberReduce, numberAdd, this))
                check.visibility = View.VISIBLE
            } else check.visibility = View.GONE
        }
    }

    /**
     * Taking the stored watcher off stops a reused row from writing edits into the previous item's
     * bean. Any exception is logged and swallowed so super.onViewRecycled still runs.
     */
    override fun onViewRecycled(helper: BaseViewHolder) {
        try {
            val productNum = helper.getView<AppCompatEditText>(R.id.activityProductNum)
            val tag = productNum.tag
            if (tag is TextWatcher) productNum.removeTextChangedListener(tag)
        } catch (e: Exception) {
            Log.e("onViewRecycled", "Error: ${e.message}", e)
        }
        super.onViewRecycled(helper)
    }


}
