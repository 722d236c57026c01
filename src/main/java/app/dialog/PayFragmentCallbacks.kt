/*
 * Handles two events for PayDialogFragment2. The address picker's result stores the chosen address
 * and submits the order, and taps on payment rows keep one row selected.
 */
package app.dialog

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import cn.evbevan.cookapp.bean.AddressItem
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 确认订单页：地址选择结果与支付方式点击的回调
 */
class PayFragmentCallbacks(val owner: PayDialogFragment2) :
    ActivityResultCallback<ActivityResult>,
    OnItemClickListener {
    override fun onActivityResult(result: ActivityResult) {
        // Any result other than RESULT_OK, such as backing out of the picker, leaves the order
        // untouched.
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        result.data?.let { it ->
            val address: AddressItem? =
                it.getParcelableExtra<AddressItem>("data")
            address?.let {
                owner.selectedAddressId = address.id
                // The id is stored before submitOrder runs, and a missing intent or "data" extra
                // skips both.
                owner.submitOrder()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // k is the currently selected row, or -1 if none is selected, and tapping that same row
        // changes nothing.
        val k = owner.mAdapter.data.indexOfFirst { it!!.mIsSelect }
        if (k == position) {
            return
        }
        owner.mAdapter.data[position]!!.mIsSelect = true
        owner.mAdapter.notifyItemChanged(position, "check")
        // If row 1 is selected and row 3 is tapped, row 3 is set and row 1 is cleared, and both
        // are redrawn with the "check" payload. With k at -1, only the new row is redrawn.
        if (k > -1) {
            owner.mAdapter.data[k]!!.mIsSelect = false
            owner.mAdapter.notifyItemChanged(k, "check")
        }
    }
}
