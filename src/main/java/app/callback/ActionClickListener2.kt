package app.callback

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.AddressAddActivity
import cn.evbevan.cookapp.activity.DeliveryOrderDetailActivity
import cn.evbevan.cookapp.activity.TrendOrderDetailActivity
import cn.evbevan.cookapp.bean.AddressItem
import cn.evbevan.cookapp.bean.DeliveryDetailBean
import cn.evbevan.cookapp.bean.MyTradeListItem
import app.dialog.InputDialogFragment
import com.bumptech.glide.DialogButtonListener

// kind selects which confirm action runs; activity and payload depend on it.
class ActionClickListener2(val activity: KeyEvent.Callback, val payload: Any, val kind: Int) : DialogButtonListener() {

    /**
     * Casts depend on kind; passing a mismatched activity or payload throws ClassCastException.
     */
    override fun onConfirm() {
        when (kind) {
            0 -> {
                val addressActivity: AddressAddActivity = activity as AddressAddActivity
                // Kind 0 passes the id as a string; kind 1 and the fallback pass it unchanged.
                addressActivity.mViewModel.selectAddress(-1, (payload as AddressItem).id.toString())
            }

            1 -> {
                val deliveryActivity: DeliveryOrderDetailActivity = activity as DeliveryOrderDetailActivity
                deliveryActivity.mViewModel.loadLogistics(-1, (payload as DeliveryDetailBean).id)
            }

            2 -> {
                // Kind 2 expects a View here, not an activity; the dialog's input becomes the
                // label text.
                val item: View = activity as View
                (item.findViewById<View>(R.id.adapterRechargeSelf) as TextView).text = (payload as InputDialogFragment).getInputText()
            }

            else -> {
                // Every kind outside 0 to 2 ends up here.
                val tradeActivity: TrendOrderDetailActivity = activity as TrendOrderDetailActivity
                tradeActivity.mViewModel.payFutures(tradeActivity, (payload as MyTradeListItem).id, -1)
            }

        }
    }

}
