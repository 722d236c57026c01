/*
 * Loads the picker's city tree from the city.json asset with Gson and stores it as the owner's
 * mList. Then, on the main dispatcher, it either restores a saved address or shows the list.
 */
package app.dialog

import cn.evbevan.cookapp.bean.CityBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadCityListAction(

    private val owner: CityPickerDialog,

) {

    suspend fun execute() {

        val text = owner.requireActivity()
            .assets
            .open("city.json")
            .bufferedReader()
            .use { it.readText() }

        val cityList =
            com.google.gson.GsonBuilder().create().fromJson(text, CityBean::class.java)!!.toMutableList()

        owner.mList = cityList


        // markGroups runs only on the no-address path, before the adapter gets the list; the
        // restore path skips both.
        if (owner.selectedAddress != null) {
            withContext(Dispatchers.Main) {
                FillAddressFieldsAction(owner).execute()
            }
        } else {
            CityPickerDialog.markGroups("", cityList)
            withContext(Dispatchers.Main) {
                SetAdapterListAction(owner).execute()
            }
        }
    }
}
