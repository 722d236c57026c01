/*
 * Shows a product detail screen. Each resume asks CookViewModel for the product with productId,
 * and LiveData observers carry the results back. The product result fills three lists (detail
 * pictures, recommendations and SKUs) and picks one SKU, which is pushed into itemResult; that
 * observer stores it in item and redraws the header, banner and order button through bindItem.
 * Presale price tabs set the select flag of the matching entry in the current item's presalePrice
 * list. onResume and the observers use the lateinit view model and adapters, so initViewModel and
 * initView must run before them.
 */
package cn.evbevan.cookapp.activity

import app.adapter.ImageBannerAdapter
import app.adapter.MultiTypeAdapter
import app.adapter.MultiTypeAdapter2
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.ProductDetailBinding
import app.binding.ProductHeadBinding
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.Item
import cn.evbevan.cookapp.bean.ItemPrice
import cn.evbevan.cookapp.bean.ModelPreviewData
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.youth.banner.listener.OnPageChangeListener
import com.fondesa.recyclerviewdivider.dividerBuilder
import click.ViewClicks
import app.ui.ToolbarUtils as StatusBarHelper
import app.callback.ActionObserver
import callback.BaseActivity
import app.callback.CustomerServiceObserver
import app.callback.ProductItemClickListener
import app.viewmodel.CookViewModel
import java.util.concurrent.TimeUnit

@Route(path = "/product/detail")
class ProductDetailActivity : BaseActivity<ViewBinding>(), TabLayout.OnTabSelectedListener {
    /**
     * Sets the collapsing layout's content scrim to a solid light color as a side effect, then
     * returns false.
     */
    override fun isScrimEnabled(): Boolean {
        (getBinding() as ProductDetailBinding).activityCollapse.setContentScrim(
            ColorDrawable(ContextCompat.getColor(this, R.color.light_1e1))
        )
        return false
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    lateinit var mViewModel: CookViewModel
    lateinit var mAdapter: MultiTypeAdapter
    lateinit var mAdapter2: MultiTypeAdapter2
    lateinit var mAdapter3: MultiTypeAdapter
    var modelPreviewData:ModelPreviewData ?=null
    /**
     * The SKU shown now. bindProduct uses its itemId to keep the same SKU selected across
     * refetches, and the tab listeners flag entries of its presalePrice.
     */
    var item:Item?=null
    /**
     * The last value from priceModelResult; its priceId goes with the order navigation, or -1 if
     * no price has arrived yet.
     */
    var itemPrice:ItemPrice?=null

    companion object{
        const val defaultIndex = 0
    }

    lateinit var mHeadBinding: ProductHeadBinding

    /**
     * Stays -1 until the ARouter extra or a deep link sets it, and it is sent to getProductDetail
     * on every resume.
     */
    var productId = -1

    /**
     * bindItem runs once per SKU change and once per refetch, so this flag makes the banner
     * lifecycle observer and page listener register only once.
     */
    private var bannerListenersAdded = false

    /**
     * Redraws the header and the bottom bar for one SKU; it is called from the itemResult observer
     * after item has been set.
     */
    fun bindItem(item: Item) {
        if (item.rewardEggQuantity != null) {
            mHeadBinding.activityRewardCoin.text = String.format("返蛋币%s", item.rewardEggQuantity)
            mHeadBinding.activityRewardCoin.visibility = View.VISIBLE
        } else {
            mHeadBinding.activityRewardCoin.visibility = View.GONE
        }
        // Each branch inflates a progress layout into this container, so without this clear,
        // repeated binds would stack them.
        mHeadBinding.activityModelProcess.removeAllViews()
        // Sale mode 0 shows a single fixed price. Any other mode shows presale price tabs;
        // INVISIBLE keeps the tab row's space in the layout, while GONE would not.
        if (item.saleMode == 0) {
            mHeadBinding.activityModelPrice.text = item.price
            val inflater = LayoutInflater.from(this)

            inflater.inflate(R.layout.item_model_have, mHeadBinding.activityModelProcess, true)
            mHeadBinding.activityModelPrice.visibility = View.VISIBLE
            mHeadBinding.activityModelPriceTitle.visibility = View.VISIBLE
            mHeadBinding.activityModelTab.visibility = View.INVISIBLE
            (getBinding() as ProductDetailBinding).activityModelPreviewSell.visibility = View.GONE
        } else {
            val inflater = LayoutInflater.from(this)
            inflater.inflate(R.layout.item_model_preview, mHeadBinding.activityModelProcess, true)
            // Tabs are rebuilt from scratch on each bind; without this, switching SKUs would
            // append duplicate tabs.
            mHeadBinding.activityModelTab.removeAllTabs()
            if (item.presalePrice != null) {
                // Exactly two prices sit side by side as fixed tabs. Any other count, for example
                // one or three, uses a scrollable row.
                if (item.presalePrice!!.size == 2){
                    mHeadBinding.activityModelTab.tabMode = TabLayout.MODE_FIXED
                }else{
                    mHeadBinding.activityModelTab.tabMode = TabLayout.MODE_SCROLLABLE
                }
                item.presalePrice!!.forEachIndexed { index, modelPreviewData ->
                    val tab = mHeadBinding.activityModelTab.newTab()
                    tab.setCustomView(R.layout.item_tab_price)

                    val text = tab.customView!!.findViewById<TextView>(R.id.tab_text_price)!!
                    val text2 = tab.customView!!.findViewById<TextView>(R.id.tab_text_price2)!!
                    text.text = modelPreviewData.head
                    // An entry with id 2 shows fixed two-color HTML text in place of its total.
                    if (modelPreviewData.id == 2) {
                        text2.text = Html.fromHtml(
                            "<font color=\"#ffffff\">???</font> <font color=\"#FF2424\"> 待开价</font>"
                        )
                    } else {
                        text2.text = modelPreviewData.total
                    }
                    mHeadBinding.activityModelTab.addTab(tab)
                }
            }
            mHeadBinding.activityModelPrice.visibility = View.GONE
            mHeadBinding.activityModelPriceTitle.visibility = View.GONE
            mHeadBinding.activityModelTab.visibility = View.VISIBLE
            (getBinding() as ProductDetailBinding).activityModelPreviewSell.visibility = View.VISIBLE
        }
        // A sold-out SKU disables the order button and relabels it; otherwise the button is
        // re-enabled, because a previous SKU may have disabled it.
        if (item.soldOut) {
            (getBinding() as ProductDetailBinding).activityProductOrder.isEnabled = false
            (getBinding() as ProductDetailBinding).activityProductOrder.text = getString(R.string.title_soldout)
        }else{
            (getBinding() as ProductDetailBinding).activityProductOrder.isEnabled = true
            (getBinding() as ProductDetailBinding).activityProductOrder.text = getString(R.string.title_order)
        }
        if (!TextUtils.isEmpty(item.specification)) {
            (getBinding() as ProductDetailBinding).activityModelTitle.text = item.specification
            (getBinding() as ProductDetailBinding).activityModelTitle.visibility = View.VISIBLE
        } else {
            (getBinding() as ProductDetailBinding).activityModelTitle.visibility = View.GONE
        }
        // With no pictures, the banner keeps whatever it last showed.
        if (!item.pictures.isNullOrEmpty()) {
            val banner = (getBinding() as ProductDetailBinding).activityProductBanner
            if (!bannerListenersAdded) {
                bannerListenersAdded = true
                banner.addBannerLifecycleObserver(this)
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    // Reads the activity's current item instead of a captured one, because this
                    // listener is registered only once and must reflect later SKUs. For example,
                    // page 0 of 3 pictures shows "1/3".
                    override fun onPageSelected(position: Int) {
                        (getBinding() as ProductDetailBinding).activityModelIndicator.text =
                            String.format("%s/%s", position + 1, this@ProductDetailActivity.item?.pictures?.size)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })
            }
            // Replaces the banner content with this SKU's pictures on every bind.
            banner.setAdapter(ImageBannerAdapter(item.pictures, 1)).start()
        }
        // Only a positive limit is shown, so 0 or a negative value hides the label.
        if (item.purchaseLimit > 0) {
            mHeadBinding.activityModelLimit.text = String.format("限购%s", item.purchaseLimit)
            mHeadBinding.activityModelLimit.visibility = View.VISIBLE
        } else {
            mHeadBinding.activityModelLimit.visibility = View.GONE
        }
        // The indicator appears only for two or more pictures and starts at the first page, for
        // example "1/4" for four pictures; onPageSelected updates it afterward.
        if ((item.pictures?.size ?: 0) > 1) {
            (getBinding() as ProductDetailBinding).activityModelIndicator.text =
                item.pictures?.let { String.format("%s/%s", 1, it.size) }
            (getBinding() as ProductDetailBinding).activityModelIndicator.visibility = View.VISIBLE
        } else {
            (getBinding() as ProductDetailBinding).activityModelIndicator.visibility = View.GONE
        }
    }

    /**
     * Shows the fetched product: its detail pictures, the recommended products and its SKUs. The SKU
     * chosen before a refetch stays chosen (the first one on the first fetch) and is bound through
     * itemResult.
     */
    fun bindProduct(data: ModelPreviewData) {
        mAdapter.setList(data.fixedImages)
        mAdapter2.setList(data.recommend)
        val items = data.items.orEmpty()
        // Matching uses itemId because a refetch delivers new objects. With no previous item or no
        // match, the first SKU is used; an empty list gives null, and then nothing is pushed.
        val selected = items.firstOrNull { it.itemId == item?.itemId } ?: items.firstOrNull()
        // The identity check flags exactly one object as selected, even if two SKUs share an
        // itemId.
        items.forEach { it.mIsSelect = it === selected }
        mAdapter3.setList(items)
        // Setting the value triggers the itemResult observer, which stores the SKU and calls
        // bindItem.
        selected?.let { mViewModel.itemResult.value = it }
    }

    /**
     * tab.position indexes presalePrice because bindItem adds one tab per entry in list order.
     * This restores the unselected background and clears that entry's flag.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
            val title = tab.customView?.findViewById<ViewGroup>(R.id.tab_text_layout)
            title?.setBackgroundResource(R.drawable.shape_model_price_bg)
            item?.let {
                it.presalePrice!![tab.position]!!.select = false
            }
        }

    /**
     * Mirrors onTabUnselected: it applies the selected background and sets the flag on the entry
     * at the tab's position.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                val title = tab.customView?.findViewById<ViewGroup>(R.id.tab_text_layout)
                title?.setBackgroundResource(R.drawable.shape_model_price_bg_sel)
                item?.let {
                    it.presalePrice!![tab.position]!!.select = true
                }
            }
        }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onDestroy() {
        // Unregisters the listener added in initView.
        mHeadBinding.activityModelTab.removeOnTabSelectedListener(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume refreshes the product each time the screen returns to the
        // foreground.
        mViewModel.getProductDetail(productId)
    }

    override fun createBinding(view: View): ViewBinding {
        return ProductDetailBinding.bind(view)
    }

    /**
     * Builds the page as one RecyclerView of detail pictures, with a header view that holds the
     * SKU list, the recommendations and the price tabs.
     */
    override fun initView() {
        StatusBarHelper.setTitleBar(
            this,
            (getBinding() as ProductDetailBinding).activityToolbarMain,
            (getBinding() as ProductDetailBinding).activityModelPreviewSell,
            (getBinding() as ProductDetailBinding).activityModelIndicator
        )
        baseBinding!!.content.background = ContextCompat.getDrawable(this, R.drawable.icon_product_bg)
        setupToolbar((getBinding() as ProductDetailBinding).activityToolbarMain, false)
        // Injection must come before the deep link check so that a valid query id overrides the
        // "id" extra.
        ARouter.getInstance().inject(this)
        // A deep link id replaces the extra when it is present and a valid integer
        val data = intent.data
        // The literal text "null" is skipped. An absent or non-numeric value also keeps the
        // current id, for example "?id=abc"; "?id=42" gives 42.
        if (data != null && data.getQueryParameter("id") != "null") {
            productId = data.getQueryParameter("id")?.toIntOrNull() ?: productId
        }
        (getBinding() as ProductDetailBinding).activityTitleList.layoutManager = LinearLayoutManager(this)
        mAdapter = MultiTypeAdapter(7)
        (getBinding() as ProductDetailBinding).activityTitleList.adapter = mAdapter
        // The view is inflated against the list without attaching, so it gets list layout params;
        // it is added as a header at the end of setup.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.item_product_head, (getBinding() as ProductDetailBinding).activityTitleList, false)
        mHeadBinding = ProductHeadBinding.bind(view)
        mHeadBinding.activityModelOtherList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAdapter2 = MultiTypeAdapter2(3)
        mHeadBinding.activityModelOtherList.adapter = mAdapter2
        mHeadBinding.activityModelSpeList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The gap is 9dp rounded to pixels, for example density 3.0 gives 9 × 3 + 0.5 = 27.5,
        // which becomes 27 px.
        mHeadBinding.activityModelSpeList.addItemDecoration(
            dividerBuilder()
                .color(ResourcesCompat.getColor(resources, R.color.transparent, null))
                .size((resources.displayMetrics.density * 9.0f + 0.5f).toInt())
                .build()
        )
        mAdapter3 = MultiTypeAdapter(8)
        mHeadBinding.activityModelSpeList.adapter = mAdapter3
        mAdapter3.setOnItemClickListener(ProductItemClickListener(this, 0))
        mAdapter2.setOnItemClickListener(ProductItemClickListener(this, 1))
        mHeadBinding.activityModelTab.addOnTabSelectedListener(this)
        mAdapter.addHeaderView(view)
        val unit = TimeUnit.SECONDS
        // throttleFirst lets only the first tap in each one-second window through, so quick
        // repeated taps start the order action once.
        ViewClicks.clicks((getBinding() as ProductDetailBinding).activityProductOrder)
            .throttleFirst(1L, unit)
            .subscribe(ActionObserver(this, 6))
        ViewClicks.clicks((getBinding() as ProductDetailBinding).activityProductService)
            .throttleFirst(1L, unit)
            .subscribe(CustomerServiceObserver(this))
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[CookViewModel::class.java]
        // The priced checkout of the buy action opens the order page.
        mViewModel.searchResult.observe(this) {
            // The order page gets the current priceId, or -1 if no price result has arrived.
            it?.let { preview ->
                ARouter.getInstance().build("/user/order").withParcelable("data", preview)
                    .withLong("priceId", itemPrice?.priceId ?: -1L).navigation(this)
            }
        }
        // item is assigned before bindItem, so the banner listener and tab callbacks see the new
        // SKU.
        mViewModel.itemResult.observe(this) {
            it?.let { result ->
                item = result
                bindItem(result)
            }
        }
        // Price results are only stored; they are read when the order page opens.
        mViewModel.priceModelResult.observe(this) {
            it?.let { result ->
                itemPrice = result
            }
        }
        // Every product fetch lands here, and bindProduct then selects and pushes a SKU.
        mViewModel.modelPreviewResult.observe(this) {
            it?.let { result ->
                modelPreviewData = result
                bindProduct(result)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_detail;
    }

}
