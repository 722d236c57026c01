/*
 * Handles click events on the model delivery screen, with `kind` choosing the action. Kind 0
 * switches the adapter between two lists. Kind 1 toggles select-all over the adapter's items. Any
 * other kind builds a delivery preview from the selected items and navigates to the delivery order
 * route. Every branch first forwards the event to the superclass. The branches share state held on
 * the activity: the fold label text, `selectAll`, `pendingCount` and the adapter data. Kind 1
 * refreshes `pendingCount`, which the submit branch reads.
 */
package app.callback

import app.util.ToastUtils
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.ModelDeliveryActivity
import cn.evbevan.cookapp.bean.BagModelBean
import cn.evbevan.cookapp.bean.DeliveryPreviewBean
import cn.evbevan.cookapp.bean.SkuBean
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter

class DeliveryObserver(
    val activity: ModelDeliveryActivity,
    val kind: Int,
) : TpObserver() {
    override fun onNext(o: Any) {
        when (kind) {
            0 -> {
                super.onNext(o)
                val bagListBean = activity.bagList
                // Acts only when the bag list is loaded and has data; otherwise the click does
                // nothing beyond the superclass call.
                if (bagListBean != null && !bagListBean.data.isNullOrEmpty()) {
                    // Each fold toggle resets the title's icon to the unselected drawable.
                    activity.getBinding()
                        .titleText
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_select_nor, 0, 0, 0)
                    // Toggle between folded and expanded list
                    if (activity.getFoldBinding().foldText.text == "折叠") {
                        activity.mAdapter.setList(activity.models)
                        activity.getFoldBinding().foldText.text = "展开"
                        activity.getFoldBinding().foldArrow.setImageResource(R.drawable.icon_arrow_expand)
                    } else {
                        activity.mAdapter.setList(bagListBean.data)
                        activity.getFoldBinding().foldText.text = "折叠"
                        activity.getFoldBinding().foldArrow.setImageResource(R.drawable.icon_arrow_fold)
                    }
                }
            }
            1 -> {
                super.onNext(o)
                if (activity.selectAll) {
                    // deselect all
                    (activity.mAdapter.data as List<BagModelBean>).forEach {
                        it.mSelectNumber = 1
                        it.mIsSelect = false
                    }
                    activity.getBinding()
                        .titleText
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_select_nor, 0, 0, 0)
                    activity.selectAll = !activity.selectAll
                    activity.mAdapter.notifyDataSetChanged()
                } else {
                    // select all
                    val total = activity.countItems(activity.mAdapter.data, false)
                    if (total > 100) {
                        ToastUtils.showToast("单次最多发货100个物品")
                    } else {
                        (activity.mAdapter.data as List<BagModelBean>).forEach {
                            // Selecting all sets each item's chosen count to its full `total`.
                            it.mSelectNumber = it.total
                            it.mIsSelect = true
                        }
                        activity.getBinding()
                            .titleText
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_select_sel, 0, 0, 0)
                        activity.selectAll = !activity.selectAll
                        activity.mAdapter.notifyDataSetChanged()
                    }
                }
                // Recomputed after either branch, including the refused one, so the submit branch
                // sees the current count.
                activity.pendingCount = activity.countItems(activity.mAdapter.data, true)
            }
            else -> {
                super.onNext(o)
                // A count over 100 only shows the toast; a count of 0 or less does nothing.
                if (activity.pendingCount > 100) {
                    ToastUtils.showToast("单次最多发货100个物品")
                } else if (activity.pendingCount > 0) {
                    // Only items whose `mIsSelect` flag is set go into the preview.
                    val selectedItems = (activity.mAdapter.data as List<BagModelBean>).filter { it.mIsSelect }
                    val deliveryPreview = DeliveryPreviewBean()
                    // Exactly one field is filled, chosen by the fold label. Under "折叠" it fills
                    // `bpIds`; otherwise it fills `skuList`, with pairs of `skuId` and chosen
                    // count.
                    if (activity.getFoldBinding().foldText.text == "折叠") {
                        // deliver by bpId list
                        deliveryPreview.bpIds = selectedItems.map { it.bpId }
                    } else {
                        // deliver by sku list
                        deliveryPreview.skuList = selectedItems.map { SkuBean(it.skuId, it.mSelectNumber) }
                    }
                    // The preview is passed as the Parcelable extra "data".
                    ARouter.getInstance()
                        .build("/delivery/order")
                        .withParcelable("data", deliveryPreview)
                        .navigation(activity)
                }
            }
        }
    }
}
