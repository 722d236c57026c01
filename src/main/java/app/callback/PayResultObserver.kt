/*
 * Reacts to a successful request on the payment result page and then navigates by `from`. With 0,
 * it opens the main page and leaves this page open. With any other value, it opens the order
 * detail, or the delivery detail when the order type is not 0, and then always finishes this page.
 */
package app.callback

import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.PayResultActivity
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 针对支付结果页中的观察者
 */
class PayResultObserver(
    private val activity: PayResultActivity,
    private val from: Int
) : TpObserver() {
    override fun onNext(t: Any) {
        when (from) {
            0 -> {
                super.onNext(t)
                // This branch doesn't call `finish`, unlike the other one.
                ARouter.getInstance().build("/jule/main").navigation(activity)
            }
            else -> {
                super.onNext(t)
                if (activity.orderType == 0) {
                    ARouter.getInstance()
                        .build("/order/detail")
                        .withLong(
                            "data",
                            activity.dataId
                        )
                        .withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                        .navigation(activity)
                } else {
                    // For orders whose type is not 0, the delivery detail opens only when the
                    // stored pay result is 1. Otherwise the page just closes.
                    if (activity.payResult?.result == 1) {
                        ARouter.getInstance().build("/delivery/detail")
                            .withTransition(R.anim.slide_in_right, R.anim.slide_out_right).withLong(
                                "data",
                                activity.dataId
                            ).greenChannel().navigation(activity)
                    }
                }
                activity.finish()
            }
        }
    }
}
