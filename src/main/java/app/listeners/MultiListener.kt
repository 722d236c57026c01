/*
 * Routes callbacks from Android activity results, TabLayoutMediator tab setup, BaseQuickAdapter
 * row and row-child clicks, and keyboard rich-content commits to behaviour for one particular
 * screen. The integer `kind` picks the branch inside each callback, and that branch casts `target`
 * to the type it expects. The pairing of `kind` and `target` is therefore fixed when the object is
 * built; a mismatch throws ClassCastException the first time the callback fires. Many click
 * branches share a one-second guard whose state lives in static fields of CommonUtils, so one
 * accepted click also blocks clicks routed through other instances. Selection branches keep at
 * most one flagged row per adapter and refresh only the rows that changed.
 */
package app.listeners

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.PaymentOrSearchAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import app.binding.AddressDialogBinding
import app.binding.ConstraintPagerTabBinding
import app.binding.PagerTabBinding as NotificationBinding
import app.binding.PagerTabBinding
import app.binding.TabPagerBinding
import app.binding.SearchTabPagerBinding
import app.binding.TrendPublishBinding
import app.callback.ActionObserver2
import app.callback.ImageUploadCoroutine
import app.callback.ActionClickListener2 as RechargeInputListener
import app.callback.SearchActivityRef
import app.callback.ShopMallActivityRef
import app.callback.UiActionTask
import app.common.CommonUtils
import androidx.core.view.ViewCompat
import androidx.core.view.ContentInfoCompat
import app.coroutines.CoroutineScopeFactory
import delivery.BagFragment
import app.delivery.BagFragment2
import app.delivery.ExchangeCenterFragment
import app.delivery.ModelPreviewFragment
import app.delivery.ModelSynthesisFragment
import app.delivery.NotificationFragment as NoticeListFragment
import app.delivery.OrderExchangeFragment
import app.delivery.WalletInfoFragment
import app.dialog.BagListFragment
import app.dialog.CityPickerDialog
import app.dialog.CouponDialogFragment
import app.dialog.GoodsBottomSheet
import app.dialog.InputDialogFragment
import app.dialog.PayDialogFragment
import app.dialog.PayTradeDialog
import app.dialog.PointsExchangeDialog
import app.coroutines.IoDispatcherHolder as DispatcherHolder
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import com.google.android.material.tabs.TabLayout.Tab
import androidx.core.content.ContextCompat
import click.ViewClicks
import app.viewmodel.DownloadObserver
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.activity.MainScenesActivity
import cn.evbevan.cookapp.activity.MyOrderActivity
import cn.evbevan.cookapp.activity.NotificationActivity
import cn.evbevan.cookapp.activity.OrderExchangeActivity
import cn.evbevan.cookapp.activity.PayResultActivity
import cn.evbevan.cookapp.activity.RechargeActivity
import cn.evbevan.cookapp.activity.SearchActivity
import cn.evbevan.cookapp.activity.SearchResultActivity
import cn.evbevan.cookapp.activity.ShopMallActivity
import cn.evbevan.cookapp.activity.TrendPublishActivity
import cn.evbevan.cookapp.activity.UserCollectionActivity
import cn.evbevan.cookapp.activity.WalletActivity
import cn.evbevan.cookapp.activity.WalletDetailActivity
import cn.evbevan.cookapp.bean.BagModelBean
import cn.evbevan.cookapp.bean.CityBeanItem
import cn.evbevan.cookapp.bean.DeliveryApplyBean
import cn.evbevan.cookapp.bean.ItemData
import cn.evbevan.cookapp.bean.Menu
import cn.evbevan.cookapp.bean.ModelPreviewData
import cn.evbevan.cookapp.bean.NotificationBeanItem
import cn.evbevan.cookapp.bean.OrderListItem
import cn.evbevan.cookapp.bean.Payment
import cn.evbevan.cookapp.bean.ProductCoupon
import cn.evbevan.cookapp.bean.ScenesBean
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Each callback ends with an `else` branch, so any `kind` not listed in that callback is treated
 * as the else branch's screen type. For example, kind 12 passed to onConfigureTab is cast to
 * OrderExchangeFragment.
 */
class MultiListener(
    val target: Any,
    val kind: Int
) : ActivityResultCallback<Any?>, OnItemClickListener, TabConfigurationStrategy, OnItemChildClickListener {

    // Shared one-second click guard; returns true while a recent click is still locking input
    private fun isFastClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // A click is accepted only if at least 1000 ms have passed since the last accepted click
        // and the lock is clear. For example, with the last click at 5000 ms and now at 5600 ms,
        // the gap is 600 ms, so the method returns true and the caller drops the click.
        if (currentTimeMillis - CommonUtils.lastClickTime >= 1000L && !CommonUtils.isLocked) {
            CommonUtils.lastClickTime = currentTimeMillis
            CommonUtils.isLocked = true
            // The lock set above stays in place until CommonUtils.isLocked is cleared again. Here
            // the main-looper Handler and the 1000 ms delay are handed to
            // ListenerHelper.resetClickDelayed.
            ListenerHelper.resetClickDelayed(Handler(Looper.getMainLooper()), 1000L)
            return false
        }
        return true
    }

    /**
     * Kind 12 handles the order-picker result for the trend-publish screen. Every other kind
     * reloads the wallet info fragment's current list.
     */
    override fun onActivityResult(o1: Any?) {
        when (kind) {
            12 -> {
                target as TrendPublishActivity
                o1 as ActivityResult
                // Cancelled or failed results return without touching any state.
                if (o1.resultCode == Activity.RESULT_OK) {
                    val data = o1.data
                    if (data != null) {
                        // The order comes back under the extra key "orderItem". It is stored in
                        // selectedOrder even when it is null or is the same order as before, while
                        // the UI reset below runs only for a new id.
                        val selectedOrder =
                            data.getParcelableExtra<OrderListItem>("orderItem")
                        target.selectedOrder = selectedOrder
                        // 只处理新选择的订单
                        if (selectedOrder != null && target.selectedOrderId != selectedOrder.id) {
                            // Recording the id makes a repeat pick of the same order skip the
                            // whole reset block.
                            target.selectedOrderId = selectedOrder.id

                            val orderView = (target.requireBinding() as TrendPublishBinding).activityTrendView
                            orderView.bindOrderItem(selectedOrder, 2, 1)

                            (target.requireBinding() as TrendPublishBinding).countInput.setText("")
                            (target.requireBinding() as TrendPublishBinding).amountInput.setText("")

                            // The rate is a fraction turned into a percentage: 0.05 becomes 5.0,
                            // and the label shows 5.0%. A null serviceRate throws
                            // NullPointerException at this point.
                            val serviceRate = selectedOrder.serviceRate!!.toDouble() * 100
                            (target.requireBinding() as TrendPublishBinding).serviceFeeText.text =
                                "服务费：成交额的$serviceRate%，最低${target.amount}元"
                            // The rule link appears only when serviceFeeRule is non-empty.
                            // throttleFirst lets through at most one click per second on it. Each
                            // accepted click reaches ActionObserver2 built with kind 3, the
                            // selected order and the activity.
                            if (!TextUtils.isEmpty(selectedOrder.serviceFeeRule)) {
                                ViewClicks.clicks((target.requireBinding() as TrendPublishBinding).serviceFeeRule)
                                    .throttleFirst(1L, TimeUnit.SECONDS)
                                    .subscribe(ActionObserver2(3, selectedOrder, target))
                                (target.requireBinding() as TrendPublishBinding).serviceFeeRule.visibility = View.VISIBLE
                            } else {
                                (target.requireBinding() as TrendPublishBinding).serviceFeeRule.visibility = View.GONE
                            }

                            // The discount tag follows the order's discount flag, so it is shown
                            // or hidden again on every new selection.
                            if (selectedOrder.discount) {
                                (target.requireBinding() as TrendPublishBinding).discountTag.visibility = View.VISIBLE
                            } else {
                                (target.requireBinding() as TrendPublishBinding).discountTag.visibility = View.GONE
                            }

                            (target.requireBinding() as TrendPublishBinding).activityTrendView.visibility = View.VISIBLE

                            // This runs last, after the order, the cleared inputs and the fee text
                            // are in place, so the submit state is computed from the new values.
                            target.updateSubmitState()
                        }
                    }
                }
            }

            else -> {
                target as WalletInfoFragment
                o1 as ActivityResult
                if (o1.resultCode == Activity.RESULT_OK) {
                    // Position 0 reloads through loadNotifications, and any other position through
                    // loadSignRecords. Both are called with the same arguments, 1, null and 3.
                    if (target.position == 0) {
                        target.mViewModel.loadNotifications(1, null, 3)
                    } else {
                        target.mViewModel.loadSignRecords(1, null, 3)
                    }
                }
            }
        }
    }

    /**
     * TabLayoutMediator calls this once for each page index i. Kinds 4, 6, 14 and 15 set plain
     * text. The other kinds attach an inflated custom view. In every case, each title list must
     * have an entry for every page, or indexing throws.
     */
    override fun onConfigureTab(f_: Tab, i: Int) {
        when (kind) {
            4 -> {
                target as MyOrderActivity
                val tabTitles = target.tabTitles.value
                f_.setText(tabTitles[i])
            }

            5 -> {
                target as NotificationActivity
                // The tab layout is passed as the parent only so layout params resolve.
                // attachToRoot is false because the Tab attaches the view itself once it is
                // assigned to customView.
                val customView = LayoutInflater.from(target).inflate(
                    R.layout.item_tab_notification,
                    (target.requireBinding() as NotificationBinding).tabLayout,
                    false
                )
                // The `!!` makes inflation fail loudly if the layout has no tab_text view.
                val title: TextView = customView.findViewById<TextView>(R.id.tab_text)!!
                title.text = target.tabTitles.value[i]
                f_.customView = customView
            }

            6 -> {
                target as OrderExchangeActivity
                // This activity's titles are read from `fragments.value`, and each element is
                // passed straight to setText.
                val tabTitles = target.fragments.value
                f_.setText(tabTitles[i])
            }

            14 -> {
                target as WalletActivity
                val tabTitles = target.tabTitles.value
                f_.setText(tabTitles[i])
            }

            15 -> {
                target as WalletDetailActivity
                val tabTitles = target.tabTitles.value
                f_.setText(tabTitles[i])
            }

            22 -> {
                target as BagFragment
                val inflater = LayoutInflater.from(target.requireContext())
                val customView = inflater.inflate(
                    R.layout.item_tab_group5,
                    (target.binding!! as TabPagerBinding).tabLayout,
                    false
                )
                val title: TextView = customView.findViewById<TextView>(R.id.tab_text)!!
                val tabTextLayout: ConstraintLayout = customView.findViewById<ConstraintLayout>(R.id.tab_text_layout)!!
                // Every tab starts with the same background. The selector color state list lets
                // the title color follow the view's state instead of being recolored on each
                // selection.
                tabTextLayout.setBackgroundResource(R.drawable.shape_tab_select_false_15)
                title.setTextColor(
                    ContextCompat.getColorStateList(
                        target.requireContext(),
                        R.color.selector_text_color_main_v4
                    )
                )

                title.text = target.tabTitles[i]
                f_.customView = customView
            }

            23 -> {
                target as ExchangeCenterFragment
                val inflater = LayoutInflater.from(target.requireContext())
                val customView = inflater.inflate(
                    R.layout.item_tab_group5,
                    (target.binding!! as SearchTabPagerBinding).tabLayout,
                    false
                )
                val title: TextView = customView.findViewById<TextView>(R.id.tab_text)!!
                val tabTextLayout: ConstraintLayout = customView.findViewById<ConstraintLayout>(R.id.tab_text_layout)!!
                tabTextLayout.setBackgroundResource(R.drawable.shape_tab_select_false_15)
                title.setTextColor(
                    ContextCompat.getColorStateList(
                        target.requireContext(),
                        R.color.selector_text_color_main_v4
                    )
                )

                // Unlike kind 22, the titles here are the toString() of each element of `list`.
                title.text = target.list[i].toString()
                f_.customView = customView
            }

            else -> {
                target as OrderExchangeFragment
                val inflater = LayoutInflater.from(target.requireContext())
                val customView = inflater.inflate(
                    R.layout.item_tab_group5,
                    (target.binding!! as ConstraintPagerTabBinding).tabLayout,
                    false
                )
                val title: TextView = customView.findViewById<TextView>(R.id.tab_text)!!
                val tabTextLayout: ConstraintLayout = customView.findViewById<ConstraintLayout>(R.id.tab_text_layout)!!
                tabTextLayout.setBackgroundResource(R.drawable.shape_tab_select_false_15)
                title.setTextColor(
                    ContextCompat.getColorStateList(
                        target.requireContext(),
                        R.color.selector_text_color_main_v4
                    )
                )

                // The titles come from getAdapterList(), again through toString(). This branch
                // handles every kind other than 4, 5, 6, 14, 15, 22 and 23.
                title.text = target.getAdapterList()[i].toString()
                f_.customView = customView
            }
        }
    }

    /**
     * Only kinds 9 and 11 are handled by name. Every other kind is treated as BagFragment2. All
     * three branches are throttled by isFastClick.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        when (kind) {
            9 -> {
                target as SearchActivity
                if (!isFastClick()) {
                    // A confirmation dialog comes before clearing the search history. UiActionTask
                    // with kind 1 receives the dialog's confirm action.
                    val dialogFragment: InputDialogFragment = InputDialogFragment()
                    dialogFragment.content =
                        "搜索历史记录清空后无法恢复，确认清除全部记录吗"
                    dialogFragment.confirmText = "清楚"
                    dialogFragment.title = "提示"
                    dialogFragment.listener = UiActionTask(target, 1)
                    val fragmentManager = target.supportFragmentManager
                    dialogFragment.showDialog(fragmentManager)
                }
            }

            11 -> {
                target as ShopMallActivity
                if (!isFastClick()) {
                    // The safe cast lets a null item, such as an index with no data, end the click
                    // without a dialog.
                    val data = target.mAdapter.getItem(i) as ItemData?
                    if (data != null) {
                        val dialog = PointsExchangeDialog()
                        val factor = target.scaleFactor
                        dialog.mItemData = data
                        dialog.points = factor
                        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
                        dialog.height = -2
                        dialog.exchangeInfo = ShopMallActivityRef(target)
                        val fragmentManager = target.supportFragmentManager
                        dialog.showDialog(fragmentManager)
                    }
                }
            }

            else -> {
                target as BagFragment2
                if (!isFastClick()) {
                    // The sheet lists the row's skuList and shows backpackCount as the total. It
                    // is shown through the host activity's fragment manager rather than the
                    // fragment's own.
                    val star = target.adapter.getItem(i) as DeliveryApplyBean?
                    if (star != null) {
                        val sheet = GoodsBottomSheet()
                        val c = star.skuList
                        val total: Int = star.backpackCount
                        sheet.goodsList = c
                        sheet.totalCount = total
                        sheet.height = -2
                        sheet.gravity = Gravity.BOTTOM
                        val fragmentManager = target.requireActivity().supportFragmentManager
                        sheet.showDialog(fragmentManager)
                    }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, k: Int) {
        when (kind) {
            3 -> {
                // Scenes are stored under the app's files directory. An existing folder is handed
                // to a coroutine, and a missing one triggers a download. `position` is updated
                // even when the click is later ignored for having no package URL.
                target as MainScenesActivity
                if (!isFastClick()) {
                    target.position = k
                    val data = target.mAdapter.getItem(k) as ScenesBean?
                    if (data != null && !TextUtils.isEmpty(data.packageUrl)) {
                        // The folder name is "scene_" plus the item id. For example, id 42 gives
                        // <filesDir>/scene_42.
                        val path = target.applicationContext.filesDir
                            .toString() + File.separator + String.format(
                            "%s_%s",
                            "scene",
                            (target.mAdapter.getItem(k)!! as ScenesBean).id
                        )
                        val file = File(path)
                        if (file.exists()) {
                            // The existing folder is processed by ImageUploadCoroutine on a scope
                            // built from the shared IO dispatcher, so file work stays off the main
                            // thread.
                            CoroutineScopeFactory.create(DispatcherHolder.dispatcher).launch {
                                ImageUploadCoroutine(target, file, k, path).run()
                            }
                        } else {
                            // The row is flagged showDownLoad and rebound before the request
                            // starts. DownloadObserver receives the URL and the row index so it
                            // can report back for the same row.
                            val item = target.mAdapter.getItem(k) as ScenesBean?
                            item?.showDownLoad = true
                            target.mAdapter.notifyItemChanged(k)
                            val viewModel = target.mViewModel
                            val packageUrl = data.packageUrl!!
                            val repository = viewModel.repository()
                            ListenerHelper.composeChecked(repository.api.downloadFile(packageUrl), "compose(...)")
                                .subscribe(DownloadObserver(viewModel, packageUrl, k))
                        }
                    }
                }
            }

            7 -> {
                target as PayResultActivity
                if (!isFastClick()) {
                    val star = target.mAdapter.getItem(k) as ModelPreviewData?
                    if (star != null) {
                        ARouter.getInstance()
                            .build("/product/detail")
                            .withInt("id", star.id)
                            .navigation(target)
                        // The result screen finishes after opening the product page. The
                        // search-result, collection and preview branches below navigate without
                        // finishing.
                        target.finish()
                    }
                }
            }

            8 -> {
                // Kind 8 has no fast-click guard. An item with id -1 opens the custom-amount
                // dialog, which allows values up to 5000. The selection below still moves to that
                // row as well.
                target as RechargeActivity
                val item = target.mAdapter.getItem(k)!! as Menu
                if (item.id == -1) {
                    val dialog = InputDialogFragment()
                    dialog.title = "提示"
                    dialog.content = "1-5000自定义"
                    dialog.inputVisible = true
                    dialog.inputType = 2
                    dialog.maxValue = 5000
                    dialog.listener = RechargeInputListener(v, dialog, 2)
                    dialog.showDialog(target.supportFragmentManager)
                }
                // This is a single selection with partial rebinds through the "check" payload. For
                // example, if row 1 is selected and row 3 is clicked, row 3 becomes true, row 1
                // becomes false, and both rows refresh. Clicking the row that is already selected
                // changes nothing.
                val oldPosition = target.mAdapter.data.indexOfFirst {
                    (it as Menu).mIsSelect
                }
                if (oldPosition != k) {
                    (target.mAdapter.data[k] as Menu).mIsSelect =
                        true
                    target.mAdapter.notifyItemChanged(k, "check")
                    if (oldPosition > -1) {
                        (target.mAdapter.data[oldPosition] as Menu).mIsSelect =
                            false
                        target.mAdapter.notifyItemChanged(
                            oldPosition,
                            "check"
                        )
                    }
                }
            }

            10 -> {
                target as SearchResultActivity
                if (!isFastClick()) {
                    val star = target.adapter.getItem(k) as ModelPreviewData?
                    if (star != null) {
                        ARouter.getInstance()
                            .build("/product/detail")
                            .withInt("id", star.id)
                            .navigation(target)
                    }
                }
            }

            13 -> {
                target as UserCollectionActivity
                if (!isFastClick()) {
                    val star = target.mAdapter.getItem(k) as ModelPreviewData?
                    if (star != null) {
                        ARouter.getInstance()
                            .build("/product/detail")
                            .withInt("id", star.id)
                            .navigation(target)
                    }
                }
            }

            // Here the target is an adapter, and the object held in its `minBalance` field is used
            // as a SearchActivityRef. When that field is null, the click does nothing. Otherwise
            // the clicked String item becomes the "search" extra for "/search/result". Kind 16 is
            // not throttled.
            16 -> {
                target as PaymentOrSearchAdapter
                val listener = target.minBalance as SearchActivityRef?
                if (listener != null) {
                    val o1 = adapter.getItem(k) as String
                    ARouter.getInstance()
                        .build("/search/result")
                        .withString("search", o1)
                        .navigation(listener.activity)
                }
            }

            // The address picker steps through province, city, area and street, and `levelName`
            // names the level the current list shows. The selection flag moves first. If the
            // clicked row was already selected, the old-row reset below clears it again, and each
            // named level branch then sets star.mIsSelect back to true.
            17 -> {
                target as CityPickerDialog
                val oldPosition = target.mAdapter.data.indexOfFirst {
                    (it as CityBeanItem).mIsSelect
                }
                (target.mAdapter.data[k] as CityBeanItem).mIsSelect = true
                target.mAdapter.notifyItemChanged(k)
                if (oldPosition > -1) {
                    (target.mAdapter.data[oldPosition] as CityBeanItem).mIsSelect = false
                    target.mAdapter.notifyItemChanged(oldPosition)
                }
                val star = target.mAdapter.getItem(k) as CityBeanItem?
                if (star != null) {
                    val map = target.selectedItems
                    // The pick is stored under the current level before branching. The branch then
                    // advances levelName, so the key always matches the list the user tapped.
                    map[target.levelName!!] = CityBeanItem(code = star.code, name = star.name)
                    fun dialogBinding() = target.binding!! as AddressDialogBinding
                    when (target.levelName) {
                        "province" -> {
                            // Choosing a province drops every deeper entry. The province is then
                            // stored again, because clear() removed it too.
                            map.clear()
                            map[target.levelName!!] = CityBeanItem(code = star.code, name = star.name)
                            star.mIsSelect = true
                            val children = star.children
                            if (children != null) {
                                // applyParentName receives the province name and the child list
                                // before that list replaces the adapter data. When children is
                                // null, the list stays as it is while the level still advances to
                                // "city".
                                CityPickerDialog.applyParentName(map["province"]!!.name, children)
                                target.mAdapter.setList(star.children)
                            }
                            dialogBinding().tvProvince.text = map["province"]!!.name
                            dialogBinding().tvProvince.setTextColor(
                                ContextCompat.getColor(target.requireContext(), R.color.white)
                            )
                            dialogBinding().tvCity.text = ""
                            dialogBinding().tvCity.visibility = View.VISIBLE
                            dialogBinding().tvArea.visibility = View.GONE
                            dialogBinding().tvStreet.visibility = View.GONE
                            dialogBinding().tvTitle.text = "选择城市"
                            dialogBinding().ivProvinceDot.setImageResource(R.drawable.shape_circle_white)
                            dialogBinding().provinceLine.visibility = View.VISIBLE
                            dialogBinding().ivCityDot.setImageResource(R.drawable.shape_circle_white_stroke)
                            dialogBinding().ivCityDot.visibility = View.VISIBLE
                            dialogBinding().cityLine.visibility = View.GONE
                            dialogBinding().ivAreaDot.visibility = View.GONE
                            dialogBinding().areaLine.visibility = View.GONE
                            dialogBinding().ivStreetDot.visibility = View.GONE
                            // Advancing the level last keeps the header updates above tied to the
                            // level just picked.
                            target.levelName = "city"
                        }

                        "street" -> {
                            star.mIsSelect = true
                            dialogBinding().ivStreetDot.setImageResource(R.drawable.shape_circle_white)
                            dialogBinding().tvStreet.setTextColor(
                                ContextCompat.getColor(target.requireContext(), R.color.white)
                            )
                            // Street is the final level. fillRegion requires all four names and
                            // the street code. A missing province, city, area or street entry
                            // throws at its `!!` before the dialog is dismissed.
                            dialogBinding().tvStreet.text = map["street"]!!.name
                            val picker = target.regionPicker
                            picker?.fillRegion(
                                map["province"]?.name!!, map["city"]?.name!!,
                                map["area"]?.name!!, map["street"]?.name!!,
                                map["street"]?.code!!
                            )
                            target.dismissSafely()
                        }

                        "area" -> {
                            // Picking a new area invalidates an earlier street choice. replace
                            // sets a value only if the key already exists, so a street key that
                            // was never set is left absent.
                            map.replace("street", null)
                            star.mIsSelect = true
                            val children = star.children
                            if (children != null) {
                                CityPickerDialog.applyParentName(map["area"]!!.name, children)
                                target.mAdapter.setList(star.children)
                                // An empty view is set here, so an area with no streets shows it
                                // instead of a blank list.
                                target.mAdapter.setEmptyView(target.createEmptyView())
                            }
                            dialogBinding().tvArea.text = map["area"]!!.name
                            dialogBinding().tvArea.setTextColor(
                                ContextCompat.getColor(target.requireContext(), R.color.white)
                            )
                            dialogBinding().tvStreet.text = ""
                            dialogBinding().tvStreet.visibility = View.VISIBLE
                            dialogBinding().tvTitle.text = "选择街道"
                            dialogBinding().ivAreaDot.setImageResource(R.drawable.shape_circle_white)
                            dialogBinding().areaLine.visibility = View.VISIBLE
                            dialogBinding().ivStreetDot.setImageResource(R.drawable.shape_circle_white_stroke)
                            dialogBinding().ivStreetDot.visibility = View.VISIBLE
                            target.levelName = "street"
                        }

                        "city" -> {
                            // A new city invalidates both deeper levels. For example, a stored
                            // area and street from a previous city are both set to null.
                            map.replace("area", null)
                            map.replace("street", null)
                            star.mIsSelect = true
                            val children = star.children
                            if (children != null) {
                                CityPickerDialog.applyParentName(map["city"]!!.name, children)
                                target.mAdapter.setList(star.children)
                            }
                            dialogBinding().tvCity.text = map["city"]!!.name
                            dialogBinding().tvCity.setTextColor(
                                ContextCompat.getColor(target.requireContext(), R.color.white)
                            )
                            dialogBinding().tvArea.text = ""
                            dialogBinding().tvArea.visibility = View.VISIBLE
                            dialogBinding().tvStreet.visibility = View.GONE
                            dialogBinding().tvTitle.text = "选择县/区"
                            dialogBinding().ivCityDot.setImageResource(R.drawable.shape_circle_white)
                            dialogBinding().cityLine.visibility = View.VISIBLE
                            dialogBinding().ivAreaDot.setImageResource(R.drawable.shape_circle_white_stroke)
                            dialogBinding().ivAreaDot.visibility = View.VISIBLE
                            dialogBinding().areaLine.visibility = View.GONE
                            dialogBinding().ivStreetDot.visibility = View.GONE
                            target.levelName = "area"
                        }

                        else -> {
                        }
                    }
                }
            }

            // Unlike kinds 19 and 20, this branch does not skip a click on the selected row, so it
            // works as a toggle. Clicking the selected coupon at k sets it true, then clears it as
            // the old row. No row is then flagged, so selectedId returns to null.
            18 -> {
                target as CouponDialogFragment
                val star = target.adapter.getItem(k)!! as ProductCoupon
                val oldPosition = target.adapter.data.indexOfFirst {
                    (it as ProductCoupon).mIsSelect
                }
                target.selectedId = star.couponId
                star.mIsSelect = true
                target.adapter.notifyItemChanged(k, "check")
                if (oldPosition > -1) {
                    (target.adapter.data[oldPosition] as ProductCoupon).mIsSelect = false
                    target.adapter.notifyItemChanged(oldPosition, "check")
                    // The rescan runs after the old row has been cleared. It finds -1 only when
                    // the old row and the clicked row were the same.
                    if (target.adapter.data.indexOfFirst {
                            (it as ProductCoupon).mIsSelect
                        } == -1) {
                        target.selectedId = null
                    }
                }
            }

            19 -> {
                target as PayDialogFragment
                // This is the same single-select pattern as kind 8, without the custom-amount
                // dialog. Clicking the row already selected leaves everything unchanged.
                val oldPosition = target.mAdapter.data.indexOfFirst {
                    (it as Payment).mIsSelect
                }
                if (oldPosition != k) {
                    val payment = (target.mAdapter.data[k] as Payment)
                    payment.mIsSelect = true
                    target.mAdapter.notifyItemChanged(k, "check")
                    if (oldPosition > -1) {
                        (target.mAdapter.data[oldPosition] as Payment).mIsSelect = false
                        target.mAdapter.notifyItemChanged(oldPosition, "check")
                    }
                }
            }

            20 -> {
                target as PayTradeDialog
                // The logic matches kind 19 for the trade dialog's payment list.
                val oldPosition = target.mAdapter.data.indexOfFirst {
                    (it as Payment).mIsSelect
                }
                if (oldPosition != k) {
                    (target.mAdapter.data[k] as Payment).mIsSelect = true
                    target.mAdapter.notifyItemChanged(k, "check")
                    if (oldPosition > -1) {
                        (target.mAdapter.data[oldPosition] as Payment).mIsSelect = false
                        target.mAdapter.notifyItemChanged(oldPosition, "check")
                    }
                }
            }

            21 -> {
                target as BagListFragment
                // The picked model is matched by skuId in the parent's horizontal list. When a
                // match is found, the parent scrolls there with a -10 px offset and selects it.
                // When none is found, the bean becomes selectedModel directly. The dialog is
                // dismissed even when there is no listener.
                val listener = target.selectListener
                if (listener != null) {
                    val selectedBean = target.mAdapter.getItem(k) as BagModelBean?
                    val parentFragment = listener.fragment

                    // 在横向列表中查找 skuId 相同的位置
                    val targetIndex = parentFragment.mAdapter2.data.indexOfFirst {
                        // If the clicked item is null and the horizontal list is not empty, this
                        // `!!` throws.
                        selectedBean!!.skuId == (it as BagModelBean).skuId
                    }
                    if (targetIndex > -1) {
                        parentFragment.currentIndex = targetIndex
                        parentFragment.mHorLayoutManager.scrollToPositionWithOffset(
                            parentFragment.currentIndex,
                            -10
                        )
                        parentFragment.updateArrowState()
                        parentFragment.selectModel(targetIndex)
                    } else {
                        parentFragment.selectedModel = selectedBean
                        parentFragment.updateSelectedModelUi()
                    }
                }
                target.dismissSafely()
            }

            25 -> {
                target as ModelPreviewFragment
                if (!isFastClick()) {
                    val star = target.mAdapter.getItem(k) as ModelPreviewData?
                    if (star != null) {
                        ARouter.getInstance()
                            .build("/product/detail")
                            .withInt("id", star.id)
                            .navigation(target.requireContext())
                    }
                }
            }

            26 -> {
                target as ModelSynthesisFragment
                // Kind 26 is not throttled. The clicked index becomes the current index before the
                // arrows and the selection are updated.
                target.currentIndex = k
                target.updateArrowState()
                target.selectModel(k)
            }

            else -> {
                // This branch handles every kind not listed above. An entry that is not done is
                // passed to loadNotifications with its id and row index. A non-empty link opens
                // with ACTION_VIEW; if no app can handle it, startActivity throws
                // ActivityNotFoundException.
                target as NoticeListFragment
                if (!isFastClick()) {
                    val star = target.noticeAdapter.getItem(k) as NotificationBeanItem?
                    if (star != null) {
                        if (!star.done) {
                            target.noticeViewModel.loadNotifications(star.id, k)
                        }
                        if (!TextUtils.isEmpty(star.link)) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(star.link))
                            target.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands keyboard-committed rich content to `target`, which must be a View here, and returns
     * true only when the view consumes all of it.
     */
    fun commitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        bundle: Bundle?
    ): Boolean {
        val view = target as View
        var extras = bundle
        // Bit 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION. On API 25 and above, the read
        // permission is requested first, and if that fails the commit is rejected with false.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w(
                    "InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed",
                    e
                )
                return false
            }
            val parcelable = inputContentInfo.unwrap() as Parcelable
            // The extras are copied into a new Bundle, so the caller's bundle is never changed.
            // The unwrapped platform content info is then stored under the androidx extra key.
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val clip = ClipData(
            inputContentInfo.description,
            ClipData.Item(inputContentInfo.contentUri)
        )
        // Source 2 is ContentInfoCompat.SOURCE_INPUT_METHOD. The link URI may be null.
        val payload = ContentInfoCompat.Builder(clip, 2)
        val uri = inputContentInfo.linkUri
        payload.setLinkUri(uri)
        payload.setExtras(extras)
        // performReceiveContent returns whatever part of the payload was not consumed, so null
        // means the view took everything.
        return ViewCompat.performReceiveContent(view, payload.build()) == null
    }
}
