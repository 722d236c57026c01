package cn.evbevan.cookapp.activity

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterRefresher
import app.adapter.BagItemAdapter
import app.binding.ConstraintImageTextAltBinding
import app.binding.TitledListBinding
import app.callback.DeliveryObserver
import app.viewmodel.ShopViewModel
import callback.BaseActivity
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BagListBean
import cn.evbevan.cookapp.bean.BagModelBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding3.view.clicks
import java.util.concurrent.TimeUnit

/**
 * 背包发货：按物品或按 SKU（带数量）选择要发货的物品，可全选，单次最多 100 个，
 * 提交后进入 /delivery/order 的发货订单流程。
 */
@Route(path = "/model/delivery")
class ModelDeliveryActivity : BaseActivity<TitledListBinding>() {
    /** Multi-select adapter with count controls. */
    val mAdapter = BagItemAdapter(0, true)

    /** The backpack as loaded, one row per item (bpId). */
    var bagList: BagListBean? = null

    /** The same items folded by SKU, each carrying how many the backpack holds. */
    var models: MutableList<BagModelBean?> = ArrayList()

    var selectAll = false

    /** Number of items currently chosen for shipping. */
    var pendingCount = 0

    lateinit var mViewModel: ShopViewModel

    fun getFoldBinding(): ConstraintImageTextAltBinding = expandBinding!!

    /**
     * With selectedOnly, the chosen counts of the selected rows; otherwise the totals of all rows.
     */
    fun countItems(items: List<Any?>, selectedOnly: Boolean): Int {
        var count = 0
        for (item in items) {
            val bean = item as BagModelBean? ?: continue
            if (!selectedOnly) {
                count += bean.total
            } else if (bean.mIsSelect) {
                count += bean.mSelectNumber
            }
        }
        return count
    }

    override fun usesTitleBar(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_model_delivery

    override fun getStubLayoutId(): Int = R.layout.stub_expand

    override fun bindView(view: View): TitledListBinding {
        return TitledListBinding(
            view,
            view.findViewById<TextView>(R.id.titleText),
            view.findViewById<TextView>(R.id.subtitleText),
            view.findViewById<RecyclerView>(R.id.recyclerView)
        )
    }

    override fun initView() {
        toolbarBinding().titleText.text = "发货"
        getBinding().recyclerView.layoutManager = GridLayoutManager(this, 3)
        getBinding().recyclerView.adapter = mAdapter
        // A count or selection change in a row updates the number to ship.
        mAdapter.refresher = AdapterRefresher { pendingCount = countItems(mAdapter.data, true) }
        getFoldBinding().root.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(DeliveryObserver(this, 0))
        getBinding().titleText.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(DeliveryObserver(this, 1))
        getBinding().subtitleText.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(DeliveryObserver(this, 2))
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(ShopViewModel::class.java)
        mViewModel.cartResult.observe(this) { bean ->
            bagList = bean
            // Folded by SKU: one row per skuId, its total the number of those items held.
            val folded = ArrayList<BagModelBean?>()
            bean?.data?.filterNotNull()?.groupBy { it.skuId }?.values?.forEach { group ->
                val model = group[0].copy()
                model.total = group.sumOf { it.total }
                folded.add(model)
            }
            models = folded
            selectAll = false
            pendingCount = 0
            getBinding().titleText
                .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_select_nor, 0, 0, 0)
            if (getFoldBinding().foldText.text == "折叠") {
                mAdapter.setList(bean?.data)
            } else {
                mAdapter.setList(models)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mViewModel.loadProducts()
    }
}
