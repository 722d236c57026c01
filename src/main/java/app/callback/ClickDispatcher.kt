/*
 * Routes clicks for many screens through one View.OnClickListener. Each instance holds a target
 * object and an integer kind, and onClick casts the target to the type that kind expects and acts
 * on it. The actions include toggling a collapsible detail panel, dismissing dialogs, reporting a
 * picked region, opening ARouter pages, retrying load-more, clearing search input and showing or
 * hiding a password. Nothing is kept between clicks beyond the two constructor values, so one
 * target can back several listeners that use different kinds.
 */
package app.callback

import android.content.Context
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.DeliveryOrderDetailActivity
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.CityBeanItem
import cn.evbevan.cookapp.bean.EggItemBean
import cn.evbevan.cookapp.view.BaseInputView
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import app.binding.DeliveryOrderDetailBinding
import app.dialog.BaseBottomDialog
import app.dialog.CheckNumDialog
import app.dialog.CityPickerDialog
import app.dialog.GoodsListDialogFragment
import app.dialog.PointsExchangeDialog
import app.dialog.PriceInputDialog
import app.dialog.PayDialogFragment
import app.dialog.PayDialogFragment2
import app.dialog.PayTradeDialog
import app.dialog.ShareDialog
import app.dialog.GoodsBottomSheet
import app.dialog.BagListFragment
import app.delivery.BagFragment
import app.delivery.BaseViewBindingFragment
import app.delivery.HomeFragment
import app.delivery.OrderListFragment2
import app.delivery.MineFragment
import app.common.LoginHelper
import app.widget.PasswordInput
import app.widget.SearchBar
import app.widget.SearchBar2
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * The kind must match the target's type: kind 2 needs a CheckNumDialog and kind 15 a HomeFragment.
 * Any kind not listed, such as 23 or -1, falls to the last branch and needs a PasswordInput. A
 * mismatch throws ClassCastException at click time, not at construction.
 */
class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val binding = (target as DeliveryOrderDetailActivity).binding() as DeliveryOrderDetailBinding
                // Only GONE counts as collapsed, so an INVISIBLE panel is treated as open and gets
                // hidden. The arrow turns to 180 degrees while the panel shows and back to 0 when
                // it hides.
                if (binding.detailLayout.visibility == View.GONE) {
                    binding.detailLayout.visibility = View.VISIBLE
                    binding.arrowIcon.animate().rotation(180f)
                } else {
                    binding.detailLayout.visibility = View.GONE
                    binding.arrowIcon.animate().rotation(0f)
                }
            }

            // Only the target type is checked; the click does nothing else.
            1 -> target as BaseBottomDialog<*>

            2 -> (target as CheckNumDialog).dismissSafely()

            3 -> {
                val dialog = target as CityPickerDialog
                // Without a selection listener nothing is reported, but the dialog is still
                // dismissed below. With one, the province, city and area entries and the area code
                // must all be non-null, because each is forced with !!. The fourth argument is
                // always an empty string.
                dialog.selectionListener?.let { listener ->
                    val map = dialog.selectedItems
                    listener.fillRegion(
                        (map["province"] as CityBeanItem?)?.name!!,
                        (map["city"] as CityBeanItem?)?.name!!,
                        (map["area"] as CityBeanItem?)?.name!!,
                        "",
                        (map["area"] as CityBeanItem?)?.code!!
                    )
                }
                dialog.dismissSafely()
            }

            4 -> (target as GoodsListDialogFragment).dismissSafely()

            5 -> (target as PointsExchangeDialog).dismissSafely()

            6 -> (target as PriceInputDialog).onSubmit()

            7 -> {
                val dialog = target as PayDialogFragment
                val listener = dialog.listener
                if (listener != null) {
                    val bean: BuyBean? = dialog.buyBean
                    val callback = listener as PayResultCallback2
                    // Type 0 only closes the dialog. For other types, navigation also needs a
                    // non-null buyBean and a callback context that is an OrderListFragment2.
                    when (callback.type) {
                        0 -> {}
                        // Any other type opens the paid order's detail page.
                        else -> if (bean != null) {
                            val fragment = callback.context as OrderListFragment2
                            ARouter.getInstance().build("/order/detail").withLong("data", bean.orderId)
                                .withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                                .greenChannel().navigation(fragment.requireContext())
                        }
                    }
                }
                // Dismissal runs whether or not a listener or order was present.
                dialog.dismissSafely()
            }

            8 -> {
                val dialog = target as PayDialogFragment2
                dialog.payCallback?.saveEgg(
                    EggItemBean(dialog.itemId, null, 2)
                )
                dialog.dismissSafely()
            }

            9 -> {
                val dialog = target as PayTradeDialog
                val callback = dialog.callback
                dialog.dismissSafely()
            }

            10 -> (target as ShareDialog).dismissSafely()

            11 -> (target as GoodsBottomSheet).dismissSafely()

            12 -> (target as BagListFragment).dismissSafely()

            13 -> {
                val fragment = target as BagFragment
                // Finishes the whole host activity, not just this fragment.
                fragment.requireActivity().finish()
            }

            14 -> (target as BaseViewBindingFragment<*>).onRetry()

            15 -> {
                val fragment = target as HomeFragment
                ARouter.getInstance()
                    .build("/main/scenes")
                    .greenChannel()
                    .navigation(fragment.requireActivity())
            }

            16 -> {
                val fragment = target as MineFragment
                // Logged-out users are sent to login instead, with the fixed tag string passed to
                // navigateToLogin.
                if (LoginHelper.isLoggedIn()) {
                    ARouter.getInstance().build("/order/center").greenChannel().navigation(fragment.requireContext())
                } else {
                    val context: Context = fragment.requireContext()
                    LoginHelper.navigateToLogin(context, "login")
                }
            }

            17 -> {
                val dialog = target as BottomSheetDialog
                dialog.dismiss()
            }

            18 -> {
                val inputView = target as BaseInputView
                val listener = inputView.textListener
            }

            19 -> {
                val adapter = target as BaseLoadMoreModule
                when (adapter.loadMoreStatus) {
                    // Only a failed or completed load-more restarts loading on click; in Loading
                    // or End state the click is ignored.
                    LoadMoreStatus.Fail, LoadMoreStatus.Complete -> {
                        if (adapter.loadMoreStatus != LoadMoreStatus.Loading) {
                            adapter.loadMoreToLoading()
                        }
                    }

                    else -> {}
                }
            }

            20 -> {
                val picker = target as MaterialDatePicker<*>
                // Confirm stays disabled until the current selection is complete.
                // The header toggle's own listener (library code) does all of this.
                picker.requireView().findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)?.performClick()
            }

            21 -> {
                val bar = target as SearchBar
                val input: EditText? = bar.input
                // Without an input field, nothing is cleared and bar.clear() is skipped too. With
                // one, the EditText text is emptied first and then the bar's own clear runs.
                if (input != null) {
                    val text: Editable? = input.text
                    text?.clear()
                    bar.clear()
                }
            }

            22 -> {
                (target as SearchBar2).reset()
            }

            else -> {
                val input = target as PasswordInput
                val field: TextView? = input.field
                if (field != null) {
                    // selectionEnd is read before the toggle because assigning a transformation
                    // method re-sets the text, which can move the cursor. A value of -1 skips the
                    // restore, while a cursor at 4, for example, is put back at 4.
                    val cursor = field.selectionEnd
                    // A field that currently masks with PasswordTransformationMethod becomes plain
                    // text; any other method, including null, switches to masking.
                    if (input.field != null && input.field!!.transformationMethod is PasswordTransformationMethod) {
                        input.field!!.transformationMethod = null
                    } else {
                        input.field!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (cursor >= 0) {
                        input.field!!.setSelection(cursor)
                    }
                    // toggle() runs after the field has changed, and only when the field exists.
                    input.toggle()
                }
            }
        }
    }
}
