package cn.evbevan.cookapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.adapter.MultiTypeAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.BottomNavPagerBinding
import app.binding.ModeViewBinding
import app.callback.ListSupplier
import cn.evbevan.cookapp.MainActivity
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.NavigationItem
import app.common.ActionDispatcher
import app.observer.PageChangeListener

class TpBottomNavigationView : ConstraintLayout {
    var host: PageChangeListener? = null
    private val adapter = MultiTypeAdapter(12)
    private val mTabs: List<NavigationItem> by lazy { ListSupplier.statusList() as List<NavigationItem> }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_bottom_navigation, this, true)
        val bindPresenter = ModeViewBinding.bind(rootView).apply {
            // The span count equals the tab count, so all tabs sit in a single row.
            viewNavigationList.layoutManager = GridLayoutManager(context, mTabs.size)
            viewNavigationList.adapter = adapter
            adapter.setList(mTabs)
            adapter.setOnItemClickListener(ActionDispatcher(this@TpBottomNavigationView))
        }
    }

    /**
     * Marks the item at [some] as selected and clears the previous selection.
     * Returns true if it was already selected.
     */
    fun selectItem(some: Int): Boolean {
        // Selection is derived by scanning isSelect flags and is -1 when no tab is selected.
        val myCurrent: Int = selectedIndex()
        // Returns true with no change, which lets setCurrent skip switching the page.
        if (myCurrent == some) {
            return true
        }
        adapter.apply {
            // some must be a valid index into the adapter items, or this throws.
            data[some].also {
                it as NavigationItem
                it.isSelect = true
                notifyItemChanged(some)
            }
            // With no previous selection there is nothing to clear.
            if (myCurrent <= -1) {
                return@apply
            }
            data[myCurrent].also {
                it as NavigationItem
                it.isSelect = false
                notifyItemChanged(myCurrent)
            }
        }
        return false
    }

    fun selectedIndex(): Int {
        val hit = adapter.data.indexOfFirst {
            it as NavigationItem
            it.isSelect
        }
        return hit
    }

    fun setCurrent(some: Int) {
        // An already selected tab does not re-set the pager.
        if (selectItem(some)) {
            return
        }
        // Without a host, only the tab highlight changes and the page stays.
        host?.let {
            it.activity.apply {
                tabPosition = some
                (getBinding() as BottomNavPagerBinding).viewPager.setCurrentItem(some, false)
            }
        }
    }

    /**
     * The selected tab as a menu item id, as BottomNavigationView has it: the menuId of the page
     * the tab shows, or View.NO_ID when no tab is selected. Setting it selects the tab whose page
     * has that id; an id no page has changes nothing.
     */
    var selectedItemId: Int
        get() = host?.menuIdAt(selectedIndex()) ?: View.NO_ID
        set(value) {
            val index = host?.indexOf(value) ?: -1
            if (index >= 0) {
                setCurrent(index)
            }
        }

    companion object {
        const val DEFAULT_SELECTED = 0
    }
}
