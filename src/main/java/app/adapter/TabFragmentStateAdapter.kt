/*
 * Supplies ViewPager2 pages from a list whose meaning depends on kind. Kind 0 holds
 * ModelCategoryBean entries, kinds 1 and 2 hold String types, and 3 or any other value holds ready
 * Fragment instances. Either constructor ties the pager to a Fragment or an Activity host, and the
 * page count is the list size for every kind.
 */
package app.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import cn.evbevan.cookapp.bean.ModelCategoryBean

import app.delivery.ModelPreviewFragment
import app.delivery.NotificationFragment as NoticeListFragment
import app.delivery.OrderListFragment2

class TabFragmentStateAdapter : FragmentStateAdapter {

    val items: List<Any?>
    val kind: Int

    constructor(fragment: Fragment, items: List<Any?>, kind: Int) : super(fragment) {
        this.kind = kind
        this.items = items
    }

    constructor(fragmentActivity: FragmentActivity, items: List<Any?>, kind: Int) : super(fragmentActivity) {
        this.kind = kind
        this.items = items
    }

    override fun createFragment(position: Int): Fragment {
        when (kind) {
            0 -> {
                // A null entry or a null type is passed on as -1 under "type".
                val modelType = (items[position] as ModelCategoryBean?)?.type
                val bundle = Bundle()
                bundle.putInt("type", modelType ?: -1)
                return ModelPreviewFragment().apply {
                    arguments = bundle
                }
            }

            1 -> {
                // The cast needs a non-null String here, so a null entry throws.
                val type = items[position] as String
                val bundle = Bundle()
                bundle.putString("type", type)
                return OrderListFragment2().apply {
                    arguments = bundle
                }
            }

            2 -> {
                val type = items[position] as String
                val bundle = Bundle()
                bundle.putString("type", type)
                return NoticeListFragment().apply {
                    arguments = bundle
                }
            }

            // The list's own Fragment object is returned, not a new one.
            3 -> return items[position] as Fragment
            else -> return items[position] as Fragment
        }
    }

    override fun getItemCount(): Int {
        when (kind) {
            0 -> return items.size
            1 -> return items.size
            2 -> return items.size
            3 -> return items.size
            else -> return items.size
        }
    }

}
