/*
 * Restores a previously chosen address into the city picker. It seeds the owner's selectedItems
 * map with name-only CityBeanItem entries, then fills and reveals the province, city, district and
 * street rows of the owner's binding, and finally hands the street to
 * CityPickerDialog.restoreSelection. LoadCityListAction runs it on the main dispatcher after the
 * city list is loaded, so it may touch views.
 */
package app.dialog

import android.text.TextUtils
import android.view.View
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.CityBeanItem

internal class FillAddressFieldsAction(

    private val owner: CityPickerDialog,

) {

    fun execute() {


        // Both selectedAddress here and binding below must be set before execute, or the non-null
        // assertion throws.
        val selectedAddressBean = owner.selectedAddress!!

        owner.selectedItems["province"] = CityBeanItem(
            name = selectedAddressBean.province
        )

        owner.selectedItems["city"] = CityBeanItem(
            name = selectedAddressBean.city
        )

        owner.selectedItems["area"] = CityBeanItem(
            name = selectedAddressBean.district
        )

        // A null street leaves the street slot null. An empty but non-null street still gets an
        // item here, while the isEmpty check further down leaves its icon and text as they were.
        owner.selectedItems["street"] = if (selectedAddressBean.street != null)
            CityBeanItem(name = selectedAddressBean.street!!)
        else
            null


        val binding = owner.binding!!


        binding.provinceIcon.setImageResource(R.drawable.shape_circle_white)
        binding.provinceLine.visibility = View.VISIBLE

        binding.cityIcon.setImageResource(R.drawable.shape_circle_white)
        binding.cityIcon.visibility = View.VISIBLE
        binding.cityLine.visibility = View.VISIBLE

        binding.districtIcon.setImageResource(R.drawable.shape_circle_white)
        binding.districtIcon.visibility = View.VISIBLE
        binding.districtLine.visibility = View.VISIBLE

        binding.provinceText.text = selectedAddressBean.province
        binding.cityText.text = selectedAddressBean.city
        binding.districtText.text = selectedAddressBean.district

        binding.cityText.visibility = View.VISIBLE
        binding.districtText.visibility = View.VISIBLE

        binding.streetIcon.visibility = View.VISIBLE
        binding.streetText.visibility = View.VISIBLE
        binding.streetHint.text = "选择街道"


        if (!TextUtils.isEmpty(selectedAddressBean.street)) {
            binding.streetIcon.setImageResource(R.drawable.shape_circle_white)
            binding.streetText.text = selectedAddressBean.street
        }


        CityPickerDialog.restoreSelection(owner, selectedAddressBean.street)
    }
}
