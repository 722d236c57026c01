/*
 * Recharge screen that lists packages, takes a payment-method choice and re-checks payments.
 * createBinding first checks that every required view exists. initView then reads rechargeType
 * from router injection or a deep-link "type" parameter, and that value picks the adapter mode and
 * which texts and agreement views are shown. initData creates the view model, observes three
 * results and requests the package list, so viewModel exists only after initData. Pay results come
 * in two ways: through WechatPayHelper's callback and through an EventBus PayResultEvent. Both
 * lead to viewModel.checkPayment, and onDestroy removes each registration that initView made.
 */
package cn.evbevan.cookapp.activity

import app.listeners.MultiListener
import app.listeners.RxUtils
import app.binding.RechargeActivityBinding
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import click.ViewClicks
import app.event.PayResultEvent
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.BuyBean
import cn.evbevan.cookapp.bean.RechargeAmountBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import app.common.CommonUtils
import app.common.PayCallback
import app.common.WechatPayHelper
import okhttp3.RequestBody
import app.viewmodel.CookViewModel
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.ThreadMode
import androidx.viewbinding.ViewBinding
import app.request.RequestHelper
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import callback.BaseActivity
import app.callback.RechargeResultCallback
import app.callback.RechargeSubmitObserver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.adapter.CouponRechargeAdapter
import app.config.Analytics
import session.UserSession
import com.fondesa.recyclerviewdivider.dividerBuilder
import androidx.viewbinding.ViewBindings
import cn.evbevan.cookapp.bean.Menu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

@Route(path = "/wallet/recharge")
class RechargeActivity : BaseActivity<ViewBinding>(), PayCallback, OnTabSelectedListener {
    /**
     * DEFAULT_TYPE is 0, the starting value of rechargeType before injection or a deep link
     * changes it.
     */
    companion object {
        const val DEFAULT_TYPE = 0
    }

    @JvmField
    var rechargeType: Int = DEFAULT_TYPE

    /**
     * Assigned in initView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: CouponRechargeAdapter
    /**
     * Assigned in initData. openPayResult and onReceive dereference it, so they must not run
     * before initData.
     */
    lateinit var viewModel: CookViewModel
    /** The names the merged listeners (RechargeResultCallback, RechargeSubmitObserver) read. */
    @Suppress("UNCHECKED_CAST")
    val mAdapter: BaseQuickAdapter<Menu?, BaseViewHolder> get() = adapter as BaseQuickAdapter<Menu?, BaseViewHolder>
    val mViewModel: CookViewModel get() = viewModel
    var rechargeAmount: RechargeAmountBean? = null
    /**
     * This class never assigns it. While it stays null, onReceive returns without doing anything.
     */
    var selectedBuy: BuyBean? = null

    override fun lightStatusBar(): Boolean {
        return true
    }

    override fun layoutId(): Int {
        return R.layout.activity_wallet_recharge
    }

    // Looks up every required child view and reports the first one that is missing.
    override fun createBinding(view: View): ViewBinding {
        // Before each lookup, missingId is set to the id about to be checked. For example, if
        // activityRechargeList is absent, the chain stops there and the exception names
        // activityRechargeList.
        var missingId = R.id.activityAgreementCheck
        val agreementCheck = ViewBindings.findChildViewById<CheckBox>(view, R.id.activityAgreementCheck)
        if (agreementCheck != null) {
            missingId = R.id.activityAgreementContent
            val activityAgreementContent = ViewBindings.findChildViewById<TextView>(view, R.id.activityAgreementContent)
            if (activityAgreementContent != null) {
                missingId = R.id.activityRechargeBottom
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.activityRechargeBottom) != null) {
                    missingId = R.id.activityRechargeCoinLayout
                    if (ViewBindings.findChildViewById<Group>(view, R.id.activityRechargeCoinLayout) != null) {
                        missingId = R.id.activityRechargeCoinNum
                        val coinNum = ViewBindings.findChildViewById<TextView>(view, R.id.activityRechargeCoinNum)
                        if (coinNum != null) {
                            missingId = R.id.activityRechargeCoinTitle
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.activityRechargeCoinTitle) != null) {
                                missingId = R.id.activityRechargeCoinUnit
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.activityRechargeCoinUnit) != null) {
                                    missingId = R.id.activityRechargeList
                                    val rechargeList =
                                        ViewBindings.findChildViewById<RecyclerView>(view, R.id.activityRechargeList)
                                    if (rechargeList != null) {
                                        missingId = R.id.activityRechargeListTitle
                                        val listTitle =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.activityRechargeListTitle)
                                        if (listTitle != null) {
                                            missingId = R.id.activityRechargeSure
                                            val sureButton =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.activityRechargeSure)
                                            if (sureButton != null) {
                                                missingId = R.id.activityRechargeTips
                                                val tips =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.activityRechargeTips)
                                                if (tips != null) {
                                                    missingId = R.id.activityRechargeTipsTitle
                                                    if (ViewBindings.findChildViewById<TextView>(
                                                            view,
                                                            R.id.activityRechargeTipsTitle
                                                        ) != null
                                                    ) {
                                                        missingId = R.id.activityRechargeWayTab
                                                        val wayTab = ViewBindings.findChildViewById<TabLayout>(
                                                            view,
                                                            R.id.activityRechargeWayTab
                                                        )
                                                        if (wayTab != null) {
                                                            missingId = R.id.activityRechargeWayTitle
                                                            if (ViewBindings.findChildViewById<TextView>(
                                                                    view,
                                                                    R.id.activityRechargeWayTitle
                                                                ) != null
                                                            ) {
                                                                missingId = R.id.baseLine
                                                                if (ViewBindings.findChildViewById<View>(view, R.id.baseLine)
                                                                    != null
                                                                ) {
                                                                    // Eight of the fifteen checked views are passed to
                                                                    // the binding. The other seven only have to exist.
                                                                    return RechargeActivityBinding(
                                                                        view,
                                                                        agreementCheck,
                                                                        activityAgreementContent,
                                                                        coinNum,
                                                                        rechargeList,
                                                                        listTitle,
                                                                        sureButton,
                                                                        tips,
                                                                        wayTab
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if missingId is not a known resource
        // id.
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        // Injection must run first so that the "position" extra lands in rechargeType before the
        // deep-link check, the adapter and the mode branch read it.
        ARouter.getInstance().inject(this)
        // Registers this activity for pay callbacks. onDestroy clears the registration so the
        // helper stops calling a destroyed activity.
        WechatPayHelper.payCallback = this
        // Registration enables the @Subscribe method onReceive. onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // The !! throws if the base class supplies no toolbar binding, for example when a subclass
        // hides the toolbar.
        toolbarBinding!!.titleText.text = getString(R.string.Action_Recharge)

        val binding = viewBinding() as RechargeActivityBinding
        binding.rechargeList.layoutManager = GridLayoutManager(this, 2)

        // A transparent 11dp divider acts only as spacing between the two grid columns and rows.
        val dividerBuilder = this.dividerBuilder()
        dividerBuilder.color(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.transparent, null))
        dividerBuilder.size(CommonUtils.dpToPx(this, 11f))
        binding.rechargeList.addItemDecoration(dividerBuilder.build())
        // A deep-link query parameter overrides the injected value. For example, "?type=1" gives 1
        // (coin mode), a URI with no "type" gives 0, and a non-numeric value makes toInt throw
        // NumberFormatException.
        val data = getIntent().getData()
        if (data != null) {
            val temp = data.getQueryParameter("type")
            rechargeType = if (temp != null) temp.toInt() else 0
        }
        // The adapter is created only after rechargeType is final, because its mode depends on it.
        adapter = CouponRechargeAdapter(rechargeType, 1)
        binding.rechargeList.adapter = adapter
        // Without a logged-in user, the balance text keeps whatever the layout defines.
        val user = UserSession.get().userInfo
        if (user != null) {
            binding.coinNum.text = user.eggBalance
        }
        // Coin mode hides both agreement views and swaps the list title and the confirm button
        // text.
        if (rechargeType == 1) {
            binding.activityAgreementContent.visibility = View.GONE
            binding.agreementCheck.visibility = View.GONE
            binding.listTitle.text = getString(R.string.title_recharge_coin)
            binding.sureButton.text = getString(R.string.Action_Recharge_sure)
        } else {
            // The agreement link uses the configured URL. It falls back to the fixed URL when the
            // settings have no agreement info or its URL is null.
            val agreement = Analytics.getSettings().getAgreementInfo()
            val part1 = getString(R.string.user_agreement_buy_one)
            val part2 = getString(R.string.user_privacy_agreement)
            val part3 = getString(R.string.user_agreement_buy)
            val internalUrl = agreement?.userAgreementUrl
                ?: "https://app.example/api/config/agreement/userAgreement.html"

            CommonUtils.setClickableText(
                this,
                part1,
                part2,
                part3,
                internalUrl,
                binding.activityAgreementContent
            )
        }
        // Tab selection drives the selected and unselected styling below. onDestroy removes this
        // listener.
        binding.wayTab.addOnTabSelectedListener(this)
        adapter.setOnItemClickListener(MultiListener(this, 8))
        // throttleFirst passes only the first click in each one-second window, so rapid taps
        // trigger a single submit.
        ViewClicks.clicks(binding.sureButton)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(RechargeSubmitObserver(this))
    }

    override fun initData() {
        // ViewModelProvider scopes the model to this activity, so it survives configuration
        // changes.
        viewModel =
            ViewModelProvider(this).get<CookViewModel>(CookViewModel::class.java)
        // The three LiveData results share one callback class, each created with its own int
        // argument: 0, 1 or 2.
        viewModel.logisticsResult.observe(this, Observer(RechargeResultCallback(this, 0)))
        viewModel.bannerResult.observe(this, Observer(RechargeResultCallback(this, 1)))
        viewModel.couponListResult.observe(this, Observer(RechargeResultCallback(this, 2)))
        val repository = viewModel.repository
        // The request body is a JSON map whose "egg" flag is true only in coin mode (rechargeType
        // 1).
        val params = RequestHelper.newParams(repository)
        params.put("egg", rechargeType == 1)
        val body = RxUtils.toJsonBody(repository.gson, params, "toJson(...)", RequestBody.Companion)
        // The package-list call runs through applySchedulers and is subscribed via the view model
        // with the arguments 6 and 0.
        RequestHelper.subscribeRequest(
            viewModel,
            6,
            0,
            RxUtils.applySchedulers(repository.api.packageList(body), "compose(...)")
        )
    }

    /**
     * Returns nulls when the tab or its custom view is null, or when an id is not found, so the
     * tab handlers use safe calls.
     */
    fun findTabViews(tab: Tab?): Pair<ViewGroup?, ImageView?> {
        val textLayout =
            tab?.customView?.findViewById<ViewGroup>(R.id.tab_text_layout)
        val checkIcon = tab?.customView?.findViewById<ImageView>(R.id.tab_check)
        return Pair(textLayout, checkIcon)
    }

    // Tab selected
    override fun onTabSelected(tab: Tab?) {
        val (textLayout, checkIcon) = findTabViews(tab)
        // Switches to the selected background and shows the check mark. onTabUnselected reverses
        // both changes.
        textLayout?.setBackgroundResource(R.drawable.shape_tab_sel_pay)
        checkIcon?.visibility = View.VISIBLE
    }

    // Tab unselected
    override fun onTabUnselected(tab: Tab?) {
        val (textLayout, checkIcon) = findTabViews(tab)
        textLayout?.setBackgroundResource(R.drawable.shape_tab_def_pay)
        checkIcon?.visibility = View.GONE
    }

    // Tab reselected
    override fun onTabReselected(tab: Tab?) {
    }

    override fun onDestroy() {
        (viewBinding() as RechargeActivityBinding).wayTab.removeOnTabSelectedListener(this)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clearing the callback stops WechatPayHelper from calling back into this destroyed
        // activity.
        WechatPayHelper.payCallback = null
    }

    override fun openOrderDetail(buyBean: BuyBean) {
    }

    override fun openPayResult(buyBean: BuyBean) {
        // Verifies the payment by its trade number. This needs viewModel, so it depends on
        // initData having run.
        viewModel.checkPayment(buyBean.payTradeNo)
    }

    // Re-checks the pending order when a successful pay result arrives.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(data: PayResultEvent) {
        // Results are ignored until selectedBuy is set, and only results with success true trigger
        // a payment check.
        val item = selectedBuy ?: return
        if (data.success) {
            viewModel.checkPayment(item.payTradeNo)
        }
    }
}
