/*
 * Handles two checkout events for a delivery order fragment: an activity result that carries a
 * chosen address, whose id goes into the fragment's delivery preview before the preview is saved,
 * and taps on payment rows, which move the selection mark from the first selected row to the
 * tapped one.
 */
package app.delivery

import android.app.Activity.RESULT_OK
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import cn.evbevan.cookapp.bean.AddressItem
import cn.evbevan.cookapp.bean.Payment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class OrderCheckoutCallbacks(
    val f: DeliveryOrderInfoFragment,
) : OnItemClickListener, ActivityResultCallback<Any?> {

    override fun onActivityResult(o: Any?) {
        val result = o as ActivityResult
        // 没有成功返回结果就不处理
        if (result.resultCode != RESULT_OK) {
            return
        }
        // 获取地址对象
        val item = result.data?.getParcelableExtra<AddressItem>("data") ?: return
        // 保存订单地址预览 key
        f.deliveryPreview?.addressId = item.id
        f.saveDeliveryPreview()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // indexOfFirst gives -1 when no payment is selected yet, so an old row is cleared only
        // when one was found.
        val index = f.mAdapter.data.indexOfFirst {
            (it as Payment).mIsSelect
        }
        if (index == position) {
            return
        }
        (f.mAdapter.data[position] as Payment).mIsSelect = true
        f.mAdapter.notifyItemChanged(position, "check")
        if (index > -1) {
            (f.mAdapter.data[index] as Payment).mIsSelect = false
            f.mAdapter.notifyItemChanged(index, "check")
        }
    }
}
