/*
 * Handles taps on the delivery list owned by DeliveryListFragment, reading the tapped
 * DeliveryApplyBean from the fragment's adapter. A row tap opens the delivery detail screen. A
 * child-view tap confirms receipt through the fragment's view model, opens a cancel-confirmation
 * dialog for cancellable items, or falls back to the detail screen. Both handlers drop the tap
 * when CommonUtils.isFastClick() is true or the position holds no item.
 */
package app.delivery

import android.view.View
import app.callback.ViewModelActionTask
import app.common.CommonUtils
import app.dialog.InputDialogFragment
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.DeliveryApplyBean
import com.alibaba.android.arouter.launcher.ARouter

class DeliveryItemListener(private val fragment: DeliveryListFragment) : com.chad.library.adapter.base.listener.OnItemChildClickListener,
    com.chad.library.adapter.base.listener.OnItemClickListener {
    override fun onItemChildClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (CommonUtils.isFastClick()) return
        val item = fragment.mAdapter.getItemOrNull(position) as DeliveryApplyBean? ?: return
        // Only the activitySkuMoreDes child confirms receipt; any other child view lands in the
        // cancel-or-detail branch below.
        if (view.id == R.id.activitySkuMoreDes) {
            fragment.mViewModel.confirmReceipt(fragment.requireContext(), item.id)
        } else {
            // A null or false enableCancel sends the tap to the detail screen instead of the
            // dialog.
            if (item.enableCancel == true) {
                val inputDialogFragment = InputDialogFragment()
                inputDialogFragment.title = "取消发货"
                inputDialogFragment.content = "取消发货后，商品将退回至背包，若已支付运费，24小时内会原路退回，请注意查收"
                inputDialogFragment.cancelText = "暂不取消"
                inputDialogFragment.confirmText = "确定取消"
                inputDialogFragment.listener = ViewModelActionTask(fragment, item, position, 1)
                inputDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager)
            } else {
                // The item id travels as the long extra "data", and greenChannel makes ARouter
                // skip its interceptors for this jump.
                ARouter.getInstance().build("/delivery/detail")
                    .withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                    .withLong("data", item.id)
                    .greenChannel()
                    .navigation(fragment.context)
            }
        }
    }

    override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (CommonUtils.isFastClick()) return
        val item = fragment.mAdapter.getItemOrNull(position) as DeliveryApplyBean? ?: return
        ARouter.getInstance().build("/delivery/detail")
            .withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            .withLong("data", item.id)
            .greenChannel()
            .navigation(fragment.requireActivity())
    }
}
