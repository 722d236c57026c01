/*
 * Passes the owner's mList to its adapter through setList.
 */
package app.dialog

internal class SetAdapterListAction(
    private val owner: CityPickerDialog,
) {

    fun execute() {
        owner.mAdapter.setList(owner.mList)
    }
}
