/*
 * Changes the address list held by the activity's adapter, and what `value` means depends on
 * `type`. Code 0 makes the item at index `value` the default and clears the old default. Code 1
 * removes the item at index `value`. Any other code replaces the list with `value`.
 */
package app.callback

import cn.evbevan.cookapp.activity.AddressActivity
import cn.evbevan.cookapp.bean.AddressItem

class AddressCallback(val activity: AddressActivity, val type : Int) :
    Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                var found = false
                var defaultIndex: Int = -1
                // Finds the first item flagged default; `return@forEachIndexed` only ends the
                // current lambda call, so the `found` flag is what keeps later defaults from
                // overwriting the index. A null entry throws on `!!`.
                activity.mAdapter.data.forEachIndexed { index, item ->
                    if (!found && (item as AddressItem?)!!.defaultAddress) {
                        defaultIndex = index
                        found = true
                        return@forEachIndexed
                    }
                }

                (activity.mAdapter.data[value as Int] as AddressItem).defaultAddress = true
                // Example: default at index 2, user picks 4; item 4 is set and redrawn, then item
                // 2 is cleared below.
                activity.mAdapter.notifyItemChanged(value as Int)

                // the previous default is cleared unless it is the item just selected
                if(defaultIndex != -1 && defaultIndex != value){
                    (activity.mAdapter.data[defaultIndex] as AddressItem).defaultAddress = false
                    activity.mAdapter.notifyItemChanged(defaultIndex as Int)
                }
            }

            1 -> {
                activity.mAdapter.removeAt(value as Int)
            }

            else -> {
                activity.mAdapter.setList(value as List<*>?)
            }
        }
    }
}
