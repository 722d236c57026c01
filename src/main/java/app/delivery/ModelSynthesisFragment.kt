/*
 * Drives a synthesis screen: a horizontal list of candidate models, and a three-column grid of bag
 * items whose flagged entries add up toward the chosen model's target price. createBinding binds
 * the views. onInitializeView wires the adapters and throttled click streams. bindEvents gets the
 * view model, observes its three result streams and requests initial products and coupons.
 * selectModel moves the selected flag in the horizontal adapter and redraws the summary via
 * updateSelectedModelUi and calculateProgress, while submitSynthesis turns flagged grid items into
 * SkuBean entries for the view model.
 */
package app.delivery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ScreenCallback
import app.adapter.BagItemAdapter as GridModelAdapter
import app.adapter.MultiTypeAdapter as HorizontalModelAdapter
import app.listeners.MultiListener as ItemClickCallback
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BagListBean
import cn.evbevan.cookapp.bean.BagModelBean
import cn.evbevan.cookapp.bean.SkuBean
import com.bumptech.glide.DialogButtonListener
import app.binding.FragmentModelSynthesisBinding
import io.reactivex.internal.operators.observable.ImageLoader
import kotlin.math.roundToInt
import app.observer.FunctionObserver
import app.delivery.BagListCallback as ViewModelObserver
import click.ViewClicks
import app.common.CommonUtils
import app.viewmodel.CookViewModel as SynthesisViewModel
import java.util.concurrent.TimeUnit
import com.fondesa.recyclerviewdivider.dividerBuilder
import androidx.viewbinding.ViewBindings

class ModelSynthesisFragment : BaseViewBindingFragment<FragmentModelSynthesisBinding>() {
    /**
     * Assigned in bindEvents; submitSynthesis reaches it through the fragment passed in.
     */
    lateinit var mViewModel: SynthesisViewModel
    /**
     * Set in onInitializeView from the "position" argument; it falls back to 0 when there are no
     * arguments or the key is absent. bindEvents uses it to choose its request parameters.
     */
    var position = 0

    /** 合成进度 */
    var progressPercent = 0.0

    /** 背包列表 */
    var bagList: BagListBean? = null

    /** 当前选择的Model=>BagModelBean */
    var selectedModel: BagModelBean? = null

    /** 当前选择模型下标 */
    var currentIndex = 0

    /**
     * Grid adapter whose data is read as BagModelBean entries. Their mIsSelect and mSelectNumber
     * feed both calculateProgress and submitSynthesis, so it must be assigned before either runs.
     */
    lateinit var mAdapter: GridModelAdapter
    lateinit var mHorLayoutManager: LinearLayoutManager
    /**
     * Horizontal adapter of candidate models; selectModel keeps the mIsSelect flags in its data.
     */
    lateinit var mAdapter2: HorizontalModelAdapter
    /**
     * Each LiveData is observed with this fragment as lifecycle owner and routed to a callback
     * told apart by the index 0, 1 or 2.
     */
    override fun bindEvents() {
        mViewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        ).get(SynthesisViewModel::class.java)

        mViewModel.run {
            headImageResult.observe(
                this@ModelSynthesisFragment,
                FunctionObserver(11, ViewModelObserver(this@ModelSynthesisFragment, 0))
            )
            cartResult.observe(
                this@ModelSynthesisFragment,
                FunctionObserver(11, ViewModelObserver(this@ModelSynthesisFragment, 1))
            )
            favoriteResult.observe(
                this@ModelSynthesisFragment,
                FunctionObserver(11, ViewModelObserver(this@ModelSynthesisFragment, 2))
            )
        }

        // Position 0 requests products with page 0 and coupons for position 0; every other
        // position requests products with page 1 and coupons for position 1.
        when (position) {
            DEFAULT_POSITION -> {
                mViewModel.queryProducts(page = DEFAULT_POSITION, sorted = true)
                mViewModel.loadPagedCoupons(pageNum = 1, position = DEFAULT_POSITION)
            }

            else -> {
                mViewModel.queryProducts(page = 1, sorted = true)
                mViewModel.loadPagedCoupons(pageNum = 1, position = 1)
            }
        }
    }

    override fun onInitializeView() {
        position = arguments?.getInt("position") ?: 0
        binding!!.run {
            // Background built from GradientColors.colors and two sizes converted from dp (11dp
            // and 1.5dp).
            fragmentIconContainer.background = CommonUtils.createRoundedShape(
                GradientColors.colors,
                CommonUtils.dpToPx(requireActivity(), 11f),
                CommonUtils.dpToPx(requireActivity(), 1.5f)
            )
            // A transparent divider only adds gaps: 8dp between grid cells here, and 7dp between
            // horizontal items below.
            val decoration1 = requireActivity().dividerBuilder().apply {
                color(ResourcesCompat.getColor(resources, R.color.transparent, null))
                size(CommonUtils.dpToPx(requireActivity(), 8f))
            }.build()
            activityModelList.addItemDecoration(decoration1)
            // The grid adapter gets a refresher bound to this fragment with index 1.
            mAdapter = GridModelAdapter(2).apply {
                this.refresher = ScreenCallback(this@ModelSynthesisFragment, 1)
            }
            activityModelList.layoutManager = GridLayoutManager(requireContext(), 3)
            activityModelList.adapter = mAdapter
            mAdapter2 = HorizontalModelAdapter(6)
            mHorLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            fragmentChangeList.layoutManager = mHorLayoutManager
            val decoration = requireActivity().dividerBuilder().apply {
                color(ResourcesCompat.getColor(resources, R.color.transparent, null))
                size(CommonUtils.dpToPx(requireActivity(), 7f))
            }.build()
            fragmentChangeList.addItemDecoration(decoration)
            fragmentChangeList.adapter = mAdapter2
            mAdapter2.setOnItemClickListener(ItemClickCallback(this@ModelSynthesisFragment, 26))
            // throttleFirst passes the first click and drops further clicks for 200 ms, so rapid
            // taps on the arrows act once.
            ViewClicks.clicks(fragmentLeftChange).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(
                ClickConsumer(this@ModelSynthesisFragment, 0)
            )
            ViewClicks.clicks(fragmentRightChange).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(
                ClickConsumer(this@ModelSynthesisFragment, 1)
            )
            // Confirm uses a longer 1-second window.
            ViewClicks.clicks(activitySynthesisConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                ClickConsumer(this@ModelSynthesisFragment, 2)
            )
        }
    }

    /**
     * Does nothing until a model is selected. targetPrice must be non-null, or the !! throws.
     */
    fun updateSelectedModelUi() {
        val mode = selectedModel ?: return
        if (mode.rewardEgg2 != null) {
            binding!!.fragmentModelEggReward.text = String.format("附赠扭蛋币：%s", mode.rewardEgg2)
            binding!!.fragmentModelEggReward.setVisibility(View.VISIBLE)
        } else {
            binding!!.fragmentModelEggReward.setVisibility(View.GONE)
        }
        // The bar's max and progress are both in price units, not percent. For example, target 120
        // with selected value 30 gives max 120 and progress 30.
        binding!!.fragmentSynthesisProgress.setMax(mode.targetPrice!!.toDouble().roundToInt())
        val progress = calculateProgress(mode, mAdapter.data as List<BagModelBean?>)
        binding!!.activityInviteProgressNum.text = progress.first + "%"
        binding!!.fragmentSynthesisProgress.progress = progress.second.roundToInt()
        binding!!.fragmentExchangeModelName.text = mode.name
        ImageLoader.load(
            requireContext(),
            mode.primaryImageUrl,
            binding!!.fragmentExchangeModelIcon,
            null,
            R.drawable.shape_image_error4,
            8
        )
    }

    /**
     * Marks the model at position as selected, shows it, and clears the flag on the model that was
     * selected before.
     */
    fun selectModel(position: Int) {
        val mode = mAdapter2.getItem(position)!! as BagModelBean
        // The previous index is found before the new flag is set. Otherwise, if the new item came
        // earlier in the list, indexOfFirst would return it and the old flag would never be
        // cleared.
        val preIndex = mAdapter2.data.indexOfFirst {
            val bag = it as BagModelBean
            return@indexOfFirst bag.mIsSelect
        }
        mode.mIsSelect = true
        mAdapter2.notifyItemChanged(position)
        selectedModel = mode
        updateSelectedModelUi()
        // Choosing the already-selected item skips the clear, so it stays selected.
        if (preIndex > -1 && preIndex != position) {
            val pre = mAdapter2.data[preIndex] as BagModelBean
            pre.mIsSelect = false
            mAdapter2.notifyItemChanged(preIndex)
        }
    }

    /**
     * True only when a previous model exists to the left of currentIndex.
     */
    private val isClick: Boolean get() = currentIndex > 0

    /** 计算进度 */
    fun calculateProgress(
        model: BagModelBean, selectedIds: List<BagModelBean?>
    ): Pair<String, Double> {
        // Adds price × mSelectNumber over flagged grid items only; any null entry or null price
        // throws. The Pair carries the trimmed percent text and the raw sum.
        var sum = 0.0
        selectedIds.forEach { bag ->
            if (bag!!.mIsSelect) {
                sum += bag.price!!.toDouble() * bag.mSelectNumber
            }
        }
        // Example: items of price 10×2 and 25×1 make a sum of 45. With a target of 120, that is
        // 37.5 percent.
        progressPercent = sum / model.targetPrice?.toDouble()!! * 100
        var percentString = String.format("%.2f", progressPercent)
        // Two-decimal text is trimmed: "37.50" becomes "37.5", "25.00" drops three characters to
        // "25", and "12.34" stays as it is.
        if (percentString.endsWith("00")) {
            percentString = percentString.substring(0, percentString.length - 3)
        } else if (percentString.endsWith("0")) {
            percentString = percentString.substring(0, percentString.length - 1)
        }
        return Pair(first = percentString, second = sum)
    }

    /**
     * With three models and currentIndex 2, left is enabled and right is disabled at alpha 0.2.
     * With an empty list both are disabled, because 0 < -1 is false.
     */
    fun updateArrowState() {
        binding!!.fragmentLeftChange.isEnabled = isClick
        if (binding!!.fragmentLeftChange.isEnabled) {
            binding!!.fragmentLeftChange.alpha = 1.0f
        } else {
            binding!!.fragmentLeftChange.alpha = 0.2f
        }
        binding!!.fragmentRightChange.isEnabled = currentIndex < mAdapter2.data.size - 1
        if (binding!!.fragmentRightChange.isEnabled) {
            binding!!.fragmentRightChange.alpha = 1.0f
        } else {
            binding!!.fragmentRightChange.alpha = 0.2f
        }
    }

    /**
     * Inflates without attaching, then resolves each child id. Four lookups (the title views,
     * fragmentBg and fragmentIconLayout) only have to exist; their views are not kept.
     */
    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentModelSynthesisBinding {
        return inflater.inflate(
            R.layout.fragment_model_synthesis, container, false
        ).run {
            // Each required child is looked up in turn; the first missing one is reported below.
            var missingId = R.id.activityInviteProgressNum
            run lookup@{
                val activityInviteProgressNum = ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@lookup
                missingId = R.id.activityModelList
                val activityModelList = ViewBindings.findChildViewById<RecyclerView>(this, missingId) ?: return@lookup
                missingId = R.id.activityModelListTitle
                ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@lookup
                missingId = R.id.activitySynthesisConfirm
                val activitySynthesisConfirm = ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentBg
                ViewBindings.findChildViewById<View>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentChangeList
                val fragmentChangeList = ViewBindings.findChildViewById<RecyclerView>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentExchangeModelIcon
                val fragmentExchangeModelIcon = ViewBindings.findChildViewById<ImageView>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentExchangeModelName
                val fragmentExchangeModelName = ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentIconContainer
                val fragmentIconContainer = ViewBindings.findChildViewById<ConstraintLayout>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentIconLayout
                ViewBindings.findChildViewById<CardView>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentLeftChange
                val fragmentLeftChange = ViewBindings.findChildViewById<ImageView>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentModelEggReward
                val fragmentModelEggReward = ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@lookup
                // The inflated root must be a ConstraintLayout, or this cast throws.
                val root = this as ConstraintLayout
                missingId = R.id.fragmentRightChange
                val fragmentRightChange = ViewBindings.findChildViewById<ImageView>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentSynthesisModelTitle
                ViewBindings.findChildViewById<TextView>(this, missingId) ?: return@lookup
                missingId = R.id.fragmentSynthesisProgress
                val fragmentSynthesisProgress = ViewBindings.findChildViewById<ProgressBar>(this, missingId) ?: return@lookup
                // run is inline, so this return exits createBinding directly; control reaches the
                // throw below only when some lookup gave null.
                return FragmentModelSynthesisBinding(
                    root,
                    activityInviteProgressNum,
                    activityModelList,
                    activitySynthesisConfirm,
                    fragmentChangeList,
                    fragmentExchangeModelIcon,
                    fragmentExchangeModelName,
                    fragmentIconContainer,
                    fragmentLeftChange,
                    fragmentModelEggReward,
                    fragmentRightChange,
                    fragmentSynthesisProgress
                )
            }
            // missingId still holds the id that failed, so the message names the first absent
            // view.
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
        /**
         * Returns without calling the view model when no model is selected. If no grid item is
         * flagged, an empty SKU list is still submitted.
         */
        fun submitSynthesis(parent: ModelSynthesisFragment) {
            val selectedModel = parent.selectedModel ?: return
            // Every grid entry must be non-null, or the !! throws.
            val list = (parent.mAdapter.data as List<BagModelBean?>).filter { it!!.mIsSelect }
            val skus = ArrayList<SkuBean>()
            list.forEach { item ->
                val sku = SkuBean(item!!.skuId, item.mSelectNumber)
                skus.add(sku)
            }
            // The target is identified by the selected model's skuId, and each source item by its
            // own skuId and mSelectNumber.
            parent.mViewModel.synthesizeModel(selectedModel.skuId, skus)
        }
    }
}
