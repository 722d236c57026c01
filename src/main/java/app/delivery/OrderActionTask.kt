/*
 * Runs the confirmed action for one order row. Action 0 deletes the order by its id as a string,
 * and any other action confirms receipt with the raw id. Both pass the row position along.
 */
package app.delivery

import cn.evbevan.cookapp.bean.OrderListItem
import com.bumptech.glide.DialogButtonListener

    internal class OrderActionTask(val fragment : OrderListFragment2,
                                   private val orderItem : OrderListItem,
                                   private val position : Int, private val action : Int) : DialogButtonListener() {

        override fun onConfirm() {
            when (action) {
                0 -> { //删除
                    fragment.mViewModel.deleteOrder(position,
                        orderItem.id.toString())
                }

                else -> { //确认收货
                    fragment.mViewModel.confirmReceipt(position, orderItem.id)
                }
            }
        }
    }
