/*
 * Reacts to one TpObserver result by updating a CityPickerDialog for the level it was built with.
 * Level 0 lists provinces and level 1 dismisses the dialog. Level 2 lists the cities of the
 * selected province, and level 3 lists the areas of the selected city. Any other level restores
 * the street selection. Each branch calls super.onNext first. It then works through the host's
 * shared state: levelName, selectedItems, cityList, adapter and binding. Cities and areas are
 * found by matching entries of selectedItems against cityList by equality. The text shown in the
 * matching view is passed to markGroups before the adapter receives the list.
 */
package app.dialog

import cn.evbevan.cookapp.bean.CityBeanItem
import cn.evbevan.cookapp.bean.TpObserver

/**
 * The host's binding must be non-null when a result arrives, because every branch except level 1
 * dereferences it with !!.
 */
class RegionSelectObserver(
    private val host: CityPickerDialog,
    private val level: Int
) : TpObserver() {

    override fun onNext(result: Any) {
        when (level) {
            0 -> {
                super.onNext(result)
                // The same "province" and "city" keys are used to look up selectedItems in levels
                // 2 and 3.
                host.levelName = "province"
                host.adapter.setEmptyView(host.emptyView)
                (host.binding!!).titleView.text = "选择省份/地区"

                val list = host.cityList
                val group = (host.binding!!).provinceView.text.toString()
                CityPickerDialog.markGroups(group, list)
                host.adapter.setList(list)
            }

            1 -> {
                super.onNext(result)
                host.dismissSafely()
            }

            2 -> {
                super.onNext(result)
                host.levelName = "city"
                host.adapter.setEmptyView(host.emptyView)
                (host.binding!!).titleView.text = "选择城市"

                val list = host.cityList
                // This is a linear search by equality. If no province matches, the index stays -1
                // and the adapter keeps its previous list. A missing "province" entry throws at
                // the !! instead.
                var provinceIndex = -1
                for ((index, item) in list.withIndex()) {
                    if (host.selectedItems["province"]!! == item) {
                        provinceIndex = index
                        break
                    }
                }
                if (provinceIndex > -1) {
                    list[provinceIndex]?.let { province ->
                        val children = province.children!!
                        val group = (host.binding!!).cityView.text.toString()
                        CityPickerDialog.markGroups(group, children)
                        host.adapter.setList(province.children)
                    }
                }
            }

            3 -> {
                super.onNext(result)
                host.levelName = "area"
                host.adapter.setEmptyView(host.emptyView)
                (host.binding!!).titleView.text = "选择县/区"

                val list = host.cityList
                var provinceIndex = -1
                for ((index, item) in list.withIndex()) {
                    if (host.selectedItems["province"]!! == item) {
                        provinceIndex = index
                        break
                    }
                }
                if (provinceIndex > -1) {
                    // These early returns leave onNext without changing the adapter, so the title
                    // and empty view are updated but the old list remains.
                    val province = list[provinceIndex] ?: return
                    val cities = province.children ?: return
                    var cityIndex = -1
                    for ((index, item) in cities.withIndex()) {
                        if (host.selectedItems["city"]!! == item) {
                            cityIndex = index
                            break
                        }
                    }
                    if (cityIndex > -1) {
                        val city = cities[cityIndex] ?: return
                        val areas = city.children!!
                        val group = (host.binding!!).areaView.text.toString()
                        CityPickerDialog.markGroups(group, areas)
                        host.adapter.setList(city.children)
                    }
                }
            }

            else -> {
                super.onNext(result)
                (host.binding!!).titleView.text = "选择街道"
                CityPickerDialog.restoreSelection(host, (host.binding!!).streetView.text.toString())
            }
        }
    }
}
