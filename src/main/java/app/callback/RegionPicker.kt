package app.callback

import cn.evbevan.cookapp.activity.AddressAddActivity
import cn.evbevan.cookapp.bean.AddressItem

import app.binding.FormBinding

class RegionPicker(val activity: AddressAddActivity) {

    fun fillRegion(province: String, city: String, area: String, street: String?, code: String) {
        val addressItem = activity.addressItem
        // An existing address is updated in place; label keeps the latest code, which a new one
        // sends.
        if (addressItem != null) {
            addressItem.province = province
            addressItem.city = city
            addressItem.district = area
            addressItem.street = street
            // code must be numeric or toLong throws.
            addressItem.regionCode = code.toLong()
        } else {
            activity.addressItem = AddressItem(city = city, district = area, province = province, street = street)
        }
        activity.label = code
        (activity.binding as FormBinding).hintText.text = String.format("%s %s %s %s", province, city, area, street)
    }

}
