/*
 * Handles the address list's row taps, its child-button taps and the result of the add/edit page
 * for `AddressActivity`. Child taps edit, delete or set the default address. A row tap hands the
 * chosen address back to the calling page. A successful edit result makes the view model reload.
 */
package app.callback

import com.chad.library.adapter.base.BaseQuickAdapter
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.common.CommonUtils
import app.dialog.InputDialogFragment
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.AddressActivity
import cn.evbevan.cookapp.activity.AddressAddActivity
import cn.evbevan.cookapp.bean.AddressItem
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 地址列表的点击及页面返回回调
 */
class AddressClickListener(
    private val activity: AddressActivity
) : OnItemClickListener, OnItemChildClickListener, ActivityResultCallback<Any?> {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Shared click throttle: when it reports true, the tap is dropped so that rapid repeats
        // don't open pages or dialogs twice.
        if (CommonUtils.canClickIgnore) {
            return
        }
        val addressItem = activity.mAdapter.getItem(position) as AddressItem
        when(view.id) {
            R.id.viewAddressEdit -> {
                val intent = Intent(activity, AddressAddActivity::class.java)
                intent.putExtra("data", addressItem)
                intent.putExtra("edit", true)
                // The edit page gets the item under "data" plus an "edit" flag; its outcome comes
                // back through `pickerLauncher`.
                activity.pickerLauncher.launch(intent)
            }
            R.id.viewAddressDel -> {
                InputDialogFragment().run {
                    content = "确定要删除改地址吗?"
                    // The delete confirmation carries the item and its position, with action code
                    // 0, so the confirm handler knows which row to remove.
                    listener = ViewModelActionTask(this@AddressClickListener.activity, addressItem, position, 0)
                    showDialog(this@AddressClickListener.activity.supportFragmentManager)
                }
            }
            R.id.viewCheck -> { // 设置默认
                // An address already marked default is skipped, so tapping its check mark sends no
                // request.
                if (!addressItem.defaultAddress) {
                    activity.mViewModel.setDefaultAddress(addressItem.id.toString(), position)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (CommonUtils.canClickIgnore) {
            return
        }
        val item = activity.mAdapter.getItem(position) as AddressItem?
        if (item != null) {
            // Opened from the "mine" section, the list is only browsed and a row tap does nothing.
            // Otherwise the page acts as a picker and returns the address under "data".
            if (!activity.fromMine) {
                val intent = Intent()
                intent.putExtra("data", item)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        // Cancelled or failed results are ignored, so the list only reloads after a real save.
        if ((result as ActivityResult).resultCode != Activity.RESULT_OK) {
            return
        }
        activity.mViewModel.loadBanner()
    }
}
