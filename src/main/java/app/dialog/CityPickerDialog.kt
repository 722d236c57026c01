/*
 * Lets the user pick a province, city, area and street in turn from one region tree held in mList,
 * which loads on an IO coroutine. currentLevel says which level the list shows and decides what a
 * row tap does. Tapping a province, city or area stores it in selectedItems, writes its name on
 * that level's tab and lists its children. The area tap, or the street tab, goes through
 * showStreetList, which finds the picks again in mList and lists the streets. Tapping a street
 * reports the three picked names with the street's name and code to selectionListener, then closes
 * the dialog. The tabs step back to a level whose parent has already been picked.
 */
package app.dialog

import app.adapter.MultiTypeAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.AddressItem
import cn.evbevan.cookapp.bean.CityBeanItem
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.jakewharton.rxbinding3.view.clicks
import app.binding.AddressDialogBinding
import app.binding.EmptyStateBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.callback.RegionPicker
import java.util.concurrent.TimeUnit

class CityPickerDialog : BaseBottomDialog<AddressDialogBinding>() {
    var selectionListener: RegionPicker? = null

    lateinit var mAdapter: MultiTypeAdapter
    /**
     * Takes the values "province", "city", "area" and "street"; the item-click handler branches on
     * these exact strings.
     */
    var currentLevel: String? = "province" //当前选择级别
    /**
     * Marked volatile because the IO coroutine writes it while the main-thread click handlers read
     * it.
     */
    @Volatile
    var mList: List<CityBeanItem?> = emptyList()
    var selectedAddress: AddressItem? = null
    /**
     * Keyed by "province", "city" and "area"; the street pick is not stored here but sent straight
     * to selectionListener.
     */
    val selectedItems = linkedMapOf<String, CityBeanItem?>() //存储选择数据
    /**
     * An empty view kept as the street list's footer. It is lazy because requireContext only works
     * once the fragment is attached.
     */
    val footerView by lazy { View(requireContext()) }

    /** The names the region observers and the list listener use for the fields above. */
    var levelName: String?
        get() = currentLevel
        set(value) {
            currentLevel = value
        }
    val adapter: MultiTypeAdapter get() = mAdapter
    val cityList: List<CityBeanItem?> get() = mList
    val regionPicker: RegionPicker? get() = selectionListener

    fun createEmptyView(): View {
        // Passing the list as parent with attach false gives the inflated view the list's layout
        // params without adding it.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, binding.dialogChooseList, false)
        EmptyStateBinding.bindEmptyView(view)
        return view
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AddressDialogBinding {
        return AddressDialogBinding.inflate(inflater, container, false)
    }

    override fun getDimAmount(): Float {
        return 0.7f
    }

    override fun getAnimationStyle(): Int {
        return R.style.BottomDialogAnimation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = MultiTypeAdapter(2)
        binding!!.dialogContainer.background = backgroundDrawable
        val manager = LinearLayoutManager(requireContext())
        binding!!.dialogChooseList.layoutManager = manager
        binding!!.dialogChooseList.addItemDecoration(
            requireActivity().dividerBuilder()
                .color(ResourcesCompat.getColor(resources, R.color.transparent, null))
                .size((requireActivity().resources.displayMetrics.density * 26f + 0.5f).toInt())
                .build()
        )

        binding!!.dialogChooseList.adapter = mAdapter
        // mList is assigned off the main thread. Until then the province tab lists nothing.
        CoroutineScope(Dispatchers.IO).launch {
            LoadCityListAction(this@CityPickerDialog).execute()
        }
        // Each tab ignores further taps for one second after the first, so a double tap does not
        // reload the list twice.
        binding!!.dialogProvinceChoose.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                currentLevel = "province"
                // Returns to the full province list; earlier picks stay in selectedItems until
                // they are overwritten.
                mAdapter.setList(mList)
            }
        binding!!.dialogContactClose.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                dismissAllowingStateLoss()
            }

        binding!!.dialogCityChoose.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                (selectedItems["province"] as? CityBeanItem)?.let {
                    currentLevel = "city"
                    mAdapter.setList(it.children)
                }
            }
        binding!!.dialogAreaChoose.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                (selectedItems["city"] as? CityBeanItem)?.let {
                    currentLevel = "area"
                    mAdapter.setList(it.children)
                }
            }
        binding!!.dialogOtherChoose.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // Has an effect only once an area is picked. Passing an empty name leaves every
                // street unmarked.
                if (selectedItems["area"] != null) {
                    showStreetList("")
                }
            }
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.data[position] as? CityBeanItem ?: return@setOnItemClickListener
            when (currentLevel) {
                "province" -> {
                    currentLevel = "city"
                    selectedItems["province"] = item
                    binding!!.dialogProvinceChoose.text = item.name
                    mAdapter.setList(item.children)
                }
                "city" -> {
                    currentLevel = "area"
                    selectedItems["city"] = item
                    binding!!.dialogCityChoose.text = item.name
                    mAdapter.setList(item.children)
                }
                "area" -> {
                    selectedItems["area"] = item
                    binding!!.dialogAreaChoose.text = item.name
                    showStreetList("")
                }
                "street" -> {
                    item.mIsSelect = true
                    binding!!.dialogOtherChoose.text = item.name
                    // The street level is set only inside showStreetList, after province, city and
                    // area are all stored, so these three lookups find values.
                    selectionListener?.fillRegion(selectedItems["province"]!!.name, selectedItems["city"]!!.name, selectedItems["area"]!!.name, item.name, item.code)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * 按已选的省、市、区重新定位区数据，并展示该区下的街道列表
     */
    private fun showStreetList(name: String) {
        // Finds each pick again in mList by equality, going province, city, then area. If any pick
        // is not found, nothing changes and the current list stays.
        val indexOfProvince = mList.indexOfFirst { selectedItems["province"]!! == it }
        if (indexOfProvince > -1) {
            mList[indexOfProvince]?.children?.let { cities ->
                val indexOfCity = cities.indexOfFirst { selectedItems["city"]!! == it }
                if (indexOfCity > -1) {
                    cities[indexOfCity]?.let { city ->
                        val indexOfArea = city.children?.indexOfFirst { selectedItems["area"]!! == it }
                        if ((indexOfArea ?: -1) > -1) {
                            city.children?.let { areas ->
                                areas[indexOfArea!!]?.let { area ->
                                    selectedItems["area"] = area
                                    // The area is swapped for the instance found in mList. The
                                    // street list, and the street level, only come when that
                                    // area has children.
                                    if (area.children != null) {
                                        currentLevel = "street"
                                        setData(name, area.children)
                                        mAdapter.setList(area.children)
                                        // Removing the footer before adding it keeps a single
                                        // footer when the street list is shown again.
                                        mAdapter.removeFooterView(footerView)
                                        mAdapter.addFooterView(footerView)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /** Marks the row named [group] and the group headers of [list]. */
        fun markGroups(group: String, list: List<CityBeanItem?>) = setData(group, list)

        /** The same marking, called with the parent level's name. */
        fun applyParentName(name: String, children: List<CityBeanItem?>) = setData(name, children)

        /** Lists the streets of the selected area, marking the one named [street]. */
        fun restoreSelection(dialog: CityPickerDialog, street: String?) = dialog.showStreetList(street ?: "")

    /**
     * Sets mIsSelect on every row whose name equals a non-empty name. It sets showGroup on the
     * first row and on each row whose group differs from the previous one; groups A, A, B mark
     * rows 0 and 2. Both flags are only ever set to true here, so marks from earlier calls remain.
     */
    private fun setData(name: String, items: List<CityBeanItem?>) {
        //标记与 name 同名的条目为选中，并在分组变化处显示分组标题
        items.forEachIndexed { index, item ->
            item?.let {
                if (!TextUtils.isEmpty(name) && it.name == name) {
                    it.mIsSelect = true
                }
                if (index == 0) {
                    it.showGroup = true
                } else {
                    if (it.group != items[index - 1]!!.group) {
                        it.showGroup = true
                    }
                }
            }
        }
    }
}
}
