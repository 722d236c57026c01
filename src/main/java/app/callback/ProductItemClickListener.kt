package app.callback

import android.view.View

import cn.evbevan.cookapp.activity.ProductDetailActivity
import cn.evbevan.cookapp.bean.Item
import cn.evbevan.cookapp.bean.ModelPreviewData

import com.alibaba.android.arouter.launcher.ARouter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class ProductItemClickListener(val activity: ProductDetailActivity, val kind: Int) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                val specAdapter = activity.mAdapter3
                // Index of the currently selected spec, -1 if none is selected.
                var index = 0
                val iter: Iterator<*> = specAdapter.data.iterator()
                while (true) {
                    if (iter.hasNext().not()) {
                        index = -1
                        break
                    }
                    val element = iter.next() as Item?
                    if (element!!.mIsSelect) {
                        break
                    }
                    index++
                }
                // Tapping the spec that is already selected does nothing, so a second tap never
                // clears the selection.
                if (index != position) {
                    val item = specAdapter.data[position] as Item?
                    item!!.mIsSelect = true
                    specAdapter.notifyItemChanged(position)
                    if (index > -1) {
                        val item2 = specAdapter.data[index] as Item?
                        item2!!.mIsSelect = false
                        specAdapter.notifyItemChanged(index)
                    }
                    val item3 = specAdapter.getItem(position) as Item?
                    activity.item = item3
                    activity.bindItem(item3!!)
                }
            }

            else -> {
                // Other kinds open the detail route for the tapped preview, keyed by its id.
                val data = activity.mAdapter2.getItem(position) as ModelPreviewData?
                val postcard = ARouter.getInstance().build("/product/detail")
                // A null preview item throws before navigation starts.
                postcard.withInt("id", data!!.id).navigation(activity)
            }

        }
    }

}
