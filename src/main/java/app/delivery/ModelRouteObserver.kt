/*
 * Reacts to click events from the bag fragment, and the type fixed at construction picks the
 * action. Types 0 and 1 forward to the parent onNext and then use ARouter to open the delivery or
 * synthesis page when the user is logged in; otherwise they send the user to login. Any other type
 * toggles the fragment's tab list between bagListBean.data and bagList, and the expandText label
 * serves as the toggle state. It reads the fragment's bagListBean, bagList, tabAdapter and
 * binding, so the fragment must be attached and its views bound.
 */
package app.delivery

import app.binding.FragmentBagInfoBinding as BagInfoBinding
import app.common.LoginHelper
import app.delivery.BagFragment as BagInfoFragment
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter

// Click observer for the bag page; type 0 opens delivery, 1 opens synthesis, others toggle the list.
class ModelRouteObserver(val owner: BagInfoFragment, val type: Int) : TpObserver() {
    override fun onNext(data: Any) {
        val bagInfoFragment = owner
        when (this.type) {
            0 -> {
                super.onNext(data)
                // A logged-out user goes to the login page with "login" as the second argument,
                // and the route is never built.
                if (LoginHelper.isLoggedIn()) {
                    ARouter.getInstance().build("/model/delivery").navigation(bagInfoFragment.requireContext())
                } else {
                    LoginHelper.navigateToLogin(bagInfoFragment.requireContext(), "login")
                }
            }
            1 -> {
                super.onNext(data)
                if (LoginHelper.isLoggedIn()) {
                    ARouter.getInstance().build("/model/synthesis").navigation(bagInfoFragment.requireContext())
                } else {
                    LoginHelper.navigateToLogin(bagInfoFragment.requireContext(), "login")
                }
            }
            else -> {
                super.onNext(data)
                val bagListBean = bagInfoFragment.bagListBean
                // If bagListBean is null or its data is empty, the list and label stay as they
                // are, so the toggle does nothing until data has loaded.
                if (bagListBean != null && !bagListBean.data.isNullOrEmpty()) {
                    val binding = bagInfoFragment.binding as BagInfoBinding
                    // The label text holds the toggle state. While it reads 折叠, the full data is
                    // showing, so this branch switches to bagList, sets the label to 展开 and shows
                    // the expand icon. Otherwise the full data is shown and the label flips back
                    // to 折叠.
                    if (binding.expandText.text == "折叠") {
                        bagInfoFragment.tabAdapter.setList(bagInfoFragment.bagList)
                        binding.expandText.setText("展开")
                        binding.expandIcon.setImageResource(R.drawable.icon_arrow_expand)
                    } else {
                        bagInfoFragment.tabAdapter.setList(bagListBean.data)
                        binding.expandIcon.setImageResource(R.drawable.icon_arrow_fold)
                        binding.expandText.setText("折叠")
                    }
                }
            }
        }
    }
}
