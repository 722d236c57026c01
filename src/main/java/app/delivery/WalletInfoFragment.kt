/*
 * Shows a balance and a withdrawal list in one of two modes picked by the "position" argument: 0
 * uses the money label and notifications, any other value uses the coin label and sign records.
 * loadData reads that argument and builds the views and adapter. bindEvents then gets the view
 * model, observes refundResult to fill the balance and list, and requests page 1. Since the
 * observer writes to mAdapter and both methods read position, loadData must run first. Clicks open
 * other screens through launcher, and each returned result reloads the current list.
 */
package app.delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter.MultiTypeAdapter2 as MultiTypeAdapter
import app.binding.ConstraintRecyclerTextBinding
import app.callback.ListSupplier
import app.common.CommonUtils
import app.common.createRoundedShape
import app.common.dpToPx
import app.contract.PassThroughContract
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.jakewharton.rxbinding3.view.clicks
import app.viewmodel.ShopViewModel

import cn.evbevan.cookapp.R

import java.util.concurrent.TimeUnit

class WalletInfoFragment : BaseViewBindingFragment<ConstraintRecyclerTextBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ConstraintRecyclerTextBinding.inflate(inflater, container, false)
 
    lateinit var mViewModel: ShopViewModel
    var position: Int = 0
    lateinit var mAdapter: MultiTypeAdapter
    /**
     * When a launched screen returns, reloads page 1 of the list that position selects, with the
     * same arguments as the first load.
     */
    val launcher = registerForActivityResult(PassThroughContract()) {
        if (position == 0) mViewModel.loadNotifications(1, null, 3) else mViewModel.loadSignRecords(1, null, 3)
    }


    override fun bindEvents() {
        ViewModelProvider(this)[ShopViewModel::class.java].apply {
            mViewModel = this
            refundResult.observe(this@WalletInfoFragment) {
                // A null result is ignored; otherwise the balance text is replaced and the whole
                // list is rebuilt from bean.data.
                it?.let { bean -> binding.firstTextView.text = bean.balance; mAdapter.setList(CommonUtils.handleWithdrawList(bean.data)) }
            }
            if (position == 0) loadNotifications(1, null, 3) else loadSignRecords(1, null, 3)
        }
    }

    override fun loadData() {
        // Missing arguments fall back to 0, the money mode.
        position = arguments?.getInt("position") ?: 0
        if (position == 0) binding.thirdTextView.text = getString(R.string.wallet_money_last) else binding.thirdTextView.text = getString(R.string.wallet_coin_last)
        // "0" stays on screen until the first result arrives.
        binding.firstTextView.text = "0"

        binding.contentLayout.background = GRADIENT_COLORS.createRoundedShape(requireActivity().dpToPx(12f), requireActivity().dpToPx(0.7f))

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(requireActivity().dividerBuilder().apply {
            color(ResourcesCompat.getColor(resources, R.color.white_6, null))
            showFirstDivider()
            showLastDivider()
            size(requireActivity().dpToPx(0.5f))
        }.build())
        mAdapter = MultiTypeAdapter(6)
        binding.recyclerView.adapter = mAdapter

        // throttleFirst lets the first click through and drops any click within the next second,
        // so one tap cannot launch twice.
        binding.titleView.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (position == 0) launcher.launch(Pair(RefundApplyActivity::class.java, null))
            else launcher.launch(Pair(PassActivity::class.java, Bundle().apply {
                val fragment = RechargeFragment()
                fragment.arguments = Bundle().apply {
                    putInt("position", position)
                }
                putSerializable("fragment", fragment)
            }))
        }
        // Unlike titleView, this opens the recharge screen whatever the position is.
        binding.secondTextView.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            launcher.launch(Pair(PassActivity::class.java, Bundle().apply {
                val fragment = RechargeFragment()
                fragment.arguments = Bundle().apply {
                    putInt("position", position)
                }
                putSerializable("fragment", fragment)
            }))
        }
    }

    companion object {
        /**
         * Built lazily on first use and shared by every instance; the cast throws
         * ClassCastException if the palette is not an IntArray.
         */
        val GRADIENT_COLORS: IntArray by lazy {
            ListSupplier.gradientPalette() as IntArray
        }
    }
}
