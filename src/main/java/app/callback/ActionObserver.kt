/*
 * Routes each emitted value to one screen-specific reaction, chosen by the action number fixed at
 * construction, with target cast to the screen or dialog type that branch expects. A mismatch
 * between action and target throws ClassCastException at the cast. Every branch first forwards the
 * value to the parent observer and then does one of the following: opens a screen, copies text, or
 * checks form input. Request branches put fields in a HashMap, turn it into a JSON body with the
 * repository's Gson, schedule the API call through RxUtils.schedule and hand the response to
 * another observer built from the view model and a number. Actions 0 to 15 ignore the emitted
 * value itself, while any other action reads it as a Boolean flag.
 */
package app.callback

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.AccountSafeActivity
import cn.evbevan.cookapp.activity.AddressActivity
import cn.evbevan.cookapp.activity.AddressAddActivity
import cn.evbevan.cookapp.activity.BindChangeActivity
import cn.evbevan.cookapp.activity.DeliveryOrderDetailActivity
import cn.evbevan.cookapp.activity.FeedbackActivity
import cn.evbevan.cookapp.activity.ModelSynthesisActivity
import cn.evbevan.cookapp.activity.ProductDetailActivity
import cn.evbevan.cookapp.activity.TrendOrderActivity
import cn.evbevan.cookapp.activity.UserIdentityActivity
import cn.evbevan.cookapp.activity.WebActivity
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.Payment
import cn.evbevan.cookapp.bean.TpObserver
import com.alibaba.android.arouter.launcher.ARouter
import app.binding.AgreementBinding
import app.binding.DeliveryOrderDetailBinding
import app.binding.DualInputBinding
import app.binding.EditorTabBinding
import app.dialog.BagListFragment
import app.dialog.InputDialogFragment
import app.dialog.PayDialogFragment
import app.dialog.PayDialogFragment2
import app.dialog.PayTradeDialog
import app.delivery.DeliveryOrderInfoFragment
import delivery.EmptyStateListener
import app.delivery.ExchangeCenterFragment
import app.delivery.OrderExchangeFragment
import app.delivery.WebViewFragment
import app.viewmodel.PaymentObserver
import app.viewmodel.TaggedObserver
import app.viewmodel.TradeObserver
import app.common.ErrorHandlingTransformer
import app.common.LoginHelper
import app.listeners.RxUtils
import okhttp3.RequestBody
import app.request.RequestHelper
import app.util.ToastUtils

/**
 * 按 action 编号分发各页面事件的 Observer
 */
class ActionObserver(
    val target: Any,
    val action: Int
) : TpObserver() {
    override fun onNext(t: Any) {
        // Only the action number picks the branch, so one instance always runs the same reaction
        // however many values arrive.
        when (action) {
            // The address-add screen is opened through the activity's pickerLauncher, so its
            // result reaches the callback registered with that launcher, not this observer.
            1 -> {
                super.onNext(t)
                (target as AddressActivity).pickerLauncher.launch(
                    Intent(
                        target,
                        AddressAddActivity::class.java
                    )
                )
            }

            2 -> {
                super.onNext(t)
                (target as BindChangeActivity).mViewModel.registerContext(target)
            }

            3 -> {
                super.onNext(t)
                // The local target shadows the property with the cast type, so the lines below
                // need no further casts.
                val target = target as DeliveryOrderDetailActivity
                // Empty copy text ends the branch before the clipboard is touched, so no empty
                // clip is stored and no toast appears.
                if (TextUtils.isEmpty(target.binding<DeliveryOrderDetailBinding>().copyText.text)) {
                    return
                }

                val clipboard = target.getSystemService(
                    Context.CLIPBOARD_SERVICE
                ) as ClipboardManager
                // "label" is only the clip's description; the text is read from the binding again
                // and is not cached from the check above.
                val clip = ClipData.newPlainText(
                    "label",
                    target.binding<DeliveryOrderDetailBinding>().copyText.text
                )
                clipboard.setPrimaryClip(clip)
                ToastUtils.show("已复制")
            }

            4 -> {
                super.onNext(t)
                val target = target as FeedbackActivity
                val viewModel = target.mViewModel
                val text = target.binding<EditorTabBinding>().editor.text.toString()
                // 第 5 个标签（下标 4）提交的类型为 5
                val type = if (target.binding<EditorTabBinding>().tabLayout.selectedTabPosition != 4) target.binding<EditorTabBinding>().tabLayout.selectedTabPosition else 5
                val repository = viewModel.repository()
                // The map keys become the JSON field names; tabs other than the fifth send their
                // own index, for example tab 2 sends type 2.
                val map = HashMap<String, Any?>()
                map["type"] = type
                map["feedback"] = text
                val body = RxUtils.toJsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                // Subscribing and handling the response happen inside RequestHelper.execute, which
                // receives the view model, 18, 0 and the already scheduled call.
                RequestHelper.execute(
                    viewModel,
                    18,
                    0,
                    RxUtils.schedule(repository.api.submitFeedback(body), "compose(...)")
                )
            }

            5 -> {
                super.onNext(t)
                val target = target as ModelSynthesisActivity
                val fragment = target.mModelSynthesisFragment
                // The bag list dialog takes its items and mode from the model fragment, wraps its
                // height, sits at the bottom, and reports a choice through an EmptyStateListener
                // that wraps that fragment.
                val dialogFragment = BagListFragment()
                dialogFragment.selectListener = EmptyStateListener(fragment)
                dialogFragment.bagList = fragment.bagList
                dialogFragment.requestMode = fragment.position
                dialogFragment.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialogFragment.gravity = Gravity.BOTTOM
                dialogFragment.showDialog(fragment.requireActivity().supportFragmentManager)
            }

            6 -> {
                super.onNext(t)
                // A logged-out user is sent to login with "login" and no order is submitted.
                if (LoginHelper.isLoggedIn()) {
                    val target = target as ProductDetailActivity
                    // For any saleMode other than 0, the first presale price marked select
                    // replaces itemPrice. For example, [a unselected, b selected] gives index 1
                    // and itemPrice = b. With none selected, itemPrice keeps its earlier value.
                    if (target.item?.saleMode != 0) {
                        val index = target.item?.presalePrice?.indexOfFirst { it!!.select }
                        if (index != null && index > -1) {
                            target.itemPrice = target.item?.presalePrice?.get(index)
                        }
                    }
                    val viewModel = target.mViewModel
                    // The price id and id are taken from itemPrice with safe calls, so they are
                    // passed as null when itemPrice is null.
                    viewModel.submitOrder(
                        target,
                        target.item!!.itemId,
                        target.itemPrice?.priceId,
                        target.itemPrice?.id,
                        false,
                        1,
                        null,
                        null,
                        null
                    )
                } else {
                    LoginHelper.navigateToLogin(target as ProductDetailActivity, "login")
                }
            }

            7 -> {
                super.onNext(t)
                val target = target as TrendOrderActivity
                val adapter = target.mAdapter
                // Only the first selected order is returned. With none selected, the activity
                // finishes without calling setResult, so the caller sees the default
                // RESULT_CANCELED.
                val index = adapter.data.indexOfFirst { (it as OrderListItem?)?.mIsSelect == true }
                if (index > -1) {
                    val data = Intent()
                    data.putExtra("orderItem", target.mAdapter.getItem(index) as Parcelable)
                    target.setResult(Activity.RESULT_OK, data)
                }
                target.finish()
            }

            8 -> {
                super.onNext(t)
                val target = target as UserIdentityActivity
                // The name from secondInput is checked before the ID number from firstInput, so
                // with both empty only the name toast shows; both values are trimmed before
                // checking and sending.
                val name = target.binding<DualInputBinding>().secondInput.mBindView.editText.text.toString().trim()
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请填写姓名")
                    return
                }
                val id = target.binding<DualInputBinding>().firstInput.mBindView.editText.text.toString().trim()
                if (TextUtils.isEmpty(id)) {
                    ToastUtils.show("请填写身份证号")
                    return
                }
                val viewModel = target.mViewModel
                val repository = viewModel.repository()
                val map = HashMap<String, Any?>()
                map["name"] = name
                map["certNo"] = id
                val body = RxUtils.toJsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                // The certification response goes to a TaggedObserver built from the view model
                // and 9; this branch does nothing further.
                RxUtils.schedule(repository.api.certifyIdentity(body), "compose(...)")
                    .subscribe(TaggedObserver(viewModel, 9))
            }

            9 -> {
                super.onNext(t)
                // The account-deletion confirmation is only shown here; what happens on confirm is
                // left to UiActionTask(target, 3), which is set as the dialog listener.
                val longtipDialog = InputDialogFragment()
                val target = target as WebActivity
                longtipDialog.title = target.getString(R.string.Alert_Action_title)
                longtipDialog.backgroundColor = "#F70100"
                longtipDialog.content = "账号注销后无法恢复，确认要注销吗？"
                longtipDialog.listener = UiActionTask(target, 3)
                longtipDialog.showDialog(target.supportFragmentManager)
            }

            10 -> {
                super.onNext(t)
                val target = target as PayDialogFragment
                val adapter = target.mAdapter
                // The same index is used to read target.payments, so the adapter data and that
                // list must stay in the same order.
                val index = adapter.data.indexOfFirst { (it as Payment?)!!.mIsSelect }
                if (index > -1) {
                    val viewModel = target.mViewModel
                    val context = target.requireContext()
                    val orderId = target.addressId
                    val paymentId = (target.payments!![index]!! as Payment).id
                    val repository = viewModel.repository()
                    val map = HashMap<String, Any?>()
                    map["orderId"] = orderId
                    map["paymentId"] = paymentId
                    val body = RxUtils.toJsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                    // Errors pass through ErrorHandlingTransformer with the fragment's context
                    // before reaching PaymentObserver, which also receives the chosen paymentId.
                    RxUtils.schedule(repository.api.payOrder(body), "compose(...)")
                        .compose(ErrorHandlingTransformer(context, 2))
                        .subscribe(PaymentObserver(paymentId, viewModel, 5))
                } else {
                    ToastUtils.show("请选择支付方式")
                }
            }

            // The address list is opened through the dialog's launcher, so the picked address
            // comes back to that launcher's callback.
            11 -> {
                super.onNext(t)
                (target as PayDialogFragment2).launcher.launch(
                    Intent(
                        (target as PayDialogFragment2).requireContext(),
                        AddressActivity::class.java
                    )
                )
            }

            12 -> {
                super.onNext(t)
                val target = target as PayTradeDialog
                val adapter = target.mAdapter
                val index = adapter.data.indexOfFirst { (it as Payment?)!!.mIsSelect }
                // The checks run in order, first that a payment is selected and then that the
                // agreement is ticked; each failure shows its own toast and stops the branch
                // before any request is made.
                if (index == -1) {
                    ToastUtils.show("请选择支付方式")
                    return
                }
                if (!(target.binding!! as AgreementBinding).checkBox.isChecked) {
                    ToastUtils.show("请先同意转单须知")
                    return
                }
                // Without a preTradeBean nothing is sent and no message is shown.
                target.preTradeBean?.let { bean ->
                    val viewModel = target.mViewModel
                    val context = target.requireContext()
                    val prepareId = bean.prepareId
                    // Unlike action 10, the payment id is read through the adapter's getItem, so
                    // it always matches the selected row.
                    val paymentId = (target.mAdapter.getItem(index)!! as Payment).id
                    val repository = viewModel.repository()
                    val map = HashMap<String, Any?>()
                    map["prepareId"] = prepareId
                    map["paymentId"] = paymentId
                    val body = RxUtils.toJsonBody(repository.gson, map, "toJson(...)", RequestBody.Companion)
                    RxUtils.schedule(repository.api.prepareTrade(body), "compose(...)")
                        .compose(ErrorHandlingTransformer(context, 2))
                        .subscribe(TradeObserver(viewModel, 3))
                }
            }

            13 -> {
                super.onNext(t)
                // Actions 13 and 14 open the same route; this one navigates from the fragment's
                // context and the next from its activity.
                ARouter.getInstance().build("/publish/trend").navigation((target as ExchangeCenterFragment).requireContext())
            }

            14 -> {
                super.onNext(t)
                ARouter.getInstance().build("/publish/trend").navigation((target as OrderExchangeFragment).requireActivity())
            }

            15 -> {
                super.onNext(t)
                val target = target as DeliveryOrderInfoFragment
                // Only pickUpType 0 opens the address picker; other values do nothing after the
                // parent call.
                if (target.pickUpType == 0) {
                    val intent = Intent(
                        target.requireContext(),
                        AddressActivity::class.java
                    )
                    target.payResultLauncher.launch(intent)
                }
            }

            0 -> {
                super.onNext(t)
                // Action 0 opens the "/bind/payout" route from the account security screen.
                ARouter.getInstance().build("/bind/payout").navigation(target as AccountSafeActivity)
            }

            else -> {
                // Here the emitted value must be a Boolean. False stops the branch, and true opens
                // the system image picker from the fragment with request code 103, so the picked
                // image arrives in that fragment's onActivityResult.
                super.onNext(t as Boolean)
                if (!(t as Boolean)) {
                    return
                }
                (target as WebViewFragment).startActivityForResult(
                    Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    ), 103
                )
            }
        }
    }
}
