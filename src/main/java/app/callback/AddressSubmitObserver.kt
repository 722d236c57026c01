package app.callback

import android.text.TextUtils
import android.view.Gravity

import cn.evbevan.cookapp.activity.AddressAddActivity
import cn.evbevan.cookapp.bean.TpObserver

import app.binding.FormBinding
import app.common.CommonUtils
import app.dialog.CityPickerDialog
import app.util.ToastUtils

/**
 * Kind 0 validates the form and saves the address; other kinds open the region picker.
 */
class AddressSubmitObserver(val activity: AddressAddActivity, val kind: Int) : TpObserver() {
    override fun onNext(t: Any) {
        when (kind) {
            0 -> {
                super.onNext(t)
                val binding = activity.binding as FormBinding
                // Checks run in field order and stop at the first failure, showing a toast and
                // saving nothing.
                val contact = binding.phoneEdit.text.toString()
                // Whitespace-only input is rejected here, as for the detail field below.
                if (TextUtils.isEmpty(contact.trim())) {
                    ToastUtils.show("\u8bf7\u8f93\u5165\u59d3\u540d")
                    return
                }
                val phone = binding.addressEdit.text.toString()
                if (!CommonUtils.isValidPhone(phone)) {
                    ToastUtils.show("\u8bf7\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7")
                    return
                }
                // The region label is not trimmed, unlike the typed fields.
                if (TextUtils.isEmpty(binding.hintText.text.toString())) {
                    ToastUtils.show("\u8bf7\u586b\u5199\u5730\u5740")
                    return
                }
                val detail = binding.multiEditText.text.toString()
                if (TextUtils.isEmpty(detail.trim())) {
                    ToastUtils.show("\u8bf7\u586b\u5199\u8be6\u7ec6\u5730\u5740")
                    return
                }
                // Edit mode requires addressItem and takes its stored id and region code; a new
                // address uses the code kept in activity.label.
                if (activity.editMode) {
                    val viewModel = activity.mViewModel
                    val id = activity.addressItem!!.id
                    val regionCode = activity.addressItem!!.regionCode.toString()
                    val isChecked = binding.checkBox.isChecked
                    viewModel.updateAddress(id, contact, phone, detail, regionCode, isChecked)
                } else {
                    val viewModel = activity.mViewModel
                    val regionCode = activity.label
                    val isChecked = binding.checkBox.isChecked
                    viewModel.createUserAddress(contact, phone, detail, regionCode, isChecked)
                }
            }

            else -> {
                super.onNext(t)
                val fragment = CityPickerDialog()
                // The picker starts from the current address when one exists.
                fragment.selectedAddress = activity.addressItem
                fragment.selectionListener = RegionPicker(activity)
                fragment.gravity = Gravity.BOTTOM
                fragment.height = -2
                fragment.showDialog(activity.supportFragmentManager)
            }

        }
    }

}
