/*
 * Bottom dialog that edits either a whole quantity or a transfer price, chosen by inputType before
 * the view is created. Quantity mode prefills currentNumber; when the submitted integer differs,
 * it is pushed into the callback's fragment, which then reloads its preview. Price mode takes
 * decimal input and rejects values outside minPrice..maxPrice with a toast. An accepted price and
 * a fee text are written into the priceCalculator's activity. onSubmit is reached through
 * SearchEditorActionListener type 0 when the keyboard's Done action fires.
 */
package app.dialog

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.binding.ConstraintEditTextBinding
import app.binding.TrendPublishBinding
import app.callback.ClickDispatcher
import app.callback.KeyboardUtils
import app.callback.TrendItemRef
import app.delivery.PreviewCallback
import cn.evbevan.cookapp.R
import java.math.BigDecimal
import java.math.RoundingMode
import app.util.ToastUtils

class PriceInputDialog : BaseBottomDialog<ConstraintEditTextBinding>() {

    var currentNumber: Int = 1
    // "1" edits a whole quantity, any other value a price
    var inputType = "1"
    var callback: PreviewCallback? = null
    var priceCalculator: TrendItemRef? = null
    /**
     * Both bounds are inclusive. If maxPrice is left at 0.0, any price above zero is rejected as
     * over the upper limit.
     */
    var maxPrice: Double = 0.0
    var minPrice: Double = 0.0

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ConstraintEditTextBinding {
        return ConstraintEditTextBinding.inflate(inflater, container, false)
    }

    override fun getDimAmount(): Float = 0.7F

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding!!.dialogNumInput.requestFocus()

        if (inputType != "1") {
            // The price field starts empty, and its filters are replaced by SecondObserver alone.
            binding!!.dialogNumInput.filters = arrayOf<InputFilter>(SecondObserver())
            binding!!.dialogNumInput.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            binding!!.dialogNumInput.setText(currentNumber.toString())
            // The cursor goes to the end, so typing appends to the prefilled number.
            binding!!.dialogNumInput.setSelection(binding!!.dialogNumInput.text.toString().length)
        }
        binding!!.dialogNumInput.setOnEditorActionListener(SearchEditorActionListener(this, 0))
        binding!!.titleView.setOnClickListener(ClickDispatcher(this, 6))
    }

    fun onSubmit() {
        KeyboardUtils.hideSoftInput(requireContext(), binding!!.dialogNumInput)
        // Blank or whitespace-only text does nothing: the dialog stays open, with the keyboard
        // already hidden.
        if (!(binding!!.dialogNumInput.text?.trim().isNullOrEmpty())) {
            if (inputType == "1") {
                binding!!.dialogNumInput.clearFocus()
                // A non-integer or out-of-range value, for example "99999999999", leaves the
                // dialog open.
                val number = binding!!.dialogNumInput.text.toString().toIntOrNull() ?: return
                // An unchanged quantity dismisses the dialog without reloading the preview.
                if (number != currentNumber) {
                    callback?.let {
                        it.fragment.quantity = number
                        it.fragment.loadPreviewData()
                    }
                }

                dismissSafely()
            } else {
                val price = binding!!.dialogNumInput.text.toString().toDouble()
                if (price < minPrice) {
                    ToastUtils.show("转让价格低于下限，请调整后重新提交")
                    return
                }

                if (price > maxPrice) {
                    ToastUtils.show("转让价格超过上限，请调整后重新提交")
                    return
                }

                binding!!.dialogNumInput.clearFocus()
                priceCalculator?.let {
                    it.activity.orderInputText = price.toString()
                    it.activity.binding().let { binding ->
                        (binding as TrendPublishBinding).apply {
                            // The fee text is the price minus the larger of serviceRate × price
                            // and activity.amount, rounded HALF_UP to two places. For example,
                            // price 100 with rate 0.05 and amount 2 gives 95.00, while amount 8
                            // gives 92.00.
                            amountView.text = String.format("%s ( 元 )", price)

                            ("( ${
                                BigDecimal(
                                    price - (it.item.serviceRate!!.toDouble() * price)
                                    .coerceAtLeast(it.activity.amount),
                                )
                                    .setScale(2, RoundingMode.HALF_UP)
                            }元 )").let { fetchText ->
                                serviceFeeView.text = fetchText
                            }
                        }
                    }

                    // Runs after orderInputText and both texts have been updated.
                    it.activity.updateSubmitState()
                }

                dismissSafely()
            }
        }
    }

}
