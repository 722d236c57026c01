/*
 * Holds CityBeanItem entries. Its overrides only pass through to ArrayList, so contains and
 * indexOf match entries by name, as CityBeanItem.equals defines.
 */
package cn.evbevan.cookapp.bean

class CityBean : ArrayList<CityBeanItem>() {
    override fun contains(element: CityBeanItem): Boolean = super.contains(element)

    override fun indexOf(element: CityBeanItem): Int = super.indexOf(element)

    override fun lastIndexOf(element: CityBeanItem): Int = super.lastIndexOf(element)

    override fun removeAt(index: Int): CityBeanItem = super.removeAt(index)

    override val size: Int
        get() = super.size

}
