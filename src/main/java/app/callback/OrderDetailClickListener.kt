/*
 * Click handler for the trade detail screen. Mode 0 goes back, mode 1 expands or collapses the
 * detail panel and turns its arrow, and any other mode replays a click on the action button.
 */
package app.callback

import android.view.View
import cn.evbevan.cookapp.activity.OrderTradeDetailActivity
import app.binding.OrderTradeDetailBinding

class OrderDetailClickListener(
    val activity: OrderTradeDetailActivity,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> activity.onBackPressed()
            1 -> (activity.binding() as OrderTradeDetailBinding).apply {
                if (detailLayout.visibility == View.GONE) {
                    detailLayout.visibility = View.VISIBLE
                    arrowIcon.animate().rotation(180f)
                } else {
                    detailLayout.visibility = View.GONE
                    arrowIcon.animate().rotation(0f)
                }
            }

            else -> (activity.binding() as OrderTradeDetailBinding).actionButton.callOnClick()
        }
    }
}
