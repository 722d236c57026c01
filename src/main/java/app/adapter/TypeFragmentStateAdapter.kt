/*
 * Creates one OrderListFragment page for each entry of types, passing that type string and the
 * shared pageType as the "type" and "pageType" arguments. The page count equals the number of
 * types.
 */
package app.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.delivery.TradeListFragment as OrderListFragment

class TypeFragmentStateAdapter(fragment: Fragment, private val types: List<String>, val pageType: Int) :
    FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        val type = types[position]
        val bundle = Bundle()
        bundle.putString("type", type)
        bundle.putInt("pageType", pageType)
        return OrderListFragment().apply {
            arguments = bundle
        }
    }

    override fun getItemCount(): Int {
        return types.size
    }

}
