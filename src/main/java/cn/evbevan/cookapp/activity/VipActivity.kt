/*
 * Shows a two-column grid of rewards plus one featured reward with a claim button. The injected
 * "type" extra picks the list request in initViewModel: vipType 0 asks the API for VIP rewards,
 * and any other value asks for type rewards. Both results arrive through CookViewModel.
 * rewardResult feeds the grid adapter, and rewardInfo goes to bindReward, which fills the icon,
 * name, count and button state.
 */
package cn.evbevan.cookapp.activity

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.adapter.MultiTypeAdapter
import app.binding.ActivityVipBinding
import app.callback.ActionObserver2
import callback.BaseActivity
import app.listeners.RxUtils
import app.viewmodel.CookViewModel
import app.viewmodel.TaggedObserver
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.Reward
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fondesa.recyclerviewdivider.dividerBuilder
import io.reactivex.internal.operators.observable.ImageLoader
import click.ViewClicks
import java.util.concurrent.TimeUnit

@Route(path = "/user/vip")
class VipActivity : BaseActivity<ViewBinding>() {

    lateinit var mViewModel:CookViewModel
    lateinit var mAdapter:MultiTypeAdapter

    /**
     * Filled from the "type" extra by the injection in initViews, then read once in initViewModel
     * to choose which reward request to make.
     */
    @JvmField
    var vipType = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_user_vip
    }

    override fun shouldShowTitleBar(): Boolean = true
    override fun createViewBinding(view: View): ViewBinding = ActivityVipBinding.bind(view)
    override fun initViews() {
        ARouter.getInstance().inject(this)
        toolbarBinding!!.titleText.text = getString(R.string.User_Vip)
        // INVISIBLE rather than GONE hides the toolbar content but keeps its space in the layout.
        toolbarBinding!!.contentLayout.visibility = View.INVISIBLE

        mAdapter = MultiTypeAdapter(9)
        // 14dp 透明间隔
        val divider = this.dividerBuilder()
        divider.color(ResourcesCompat.getColor(resources, R.color.transparent, null))
        // Converts 14dp to pixels, rounding to the nearest pixel: at density 3.0, 42 + 0.5
        // truncates to 42 px; at density 2.75, 38.5 + 0.5 gives 39 px.
        divider.size((resources.displayMetrics.density * 14F + 0.5F).toInt())
        (binding() as ActivityVipBinding).activityPreviewList.addItemDecoration(divider.build())

        (binding() as ActivityVipBinding).activityPreviewList.layoutManager = GridLayoutManager(this, 2)
        (binding() as ActivityVipBinding).activityPreviewList.adapter = mAdapter
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[CookViewModel::class.java]
        mViewModel.rewardResult.observe(this){
            mAdapter.setList(it)
        }
        mViewModel.rewardInfo.observe(this){
            bindReward(it)
        }
        // Relies on the injection in initViews having already run; if it has not, vipType is still
        // 0 and the VIP reward list is requested.
        if(vipType == 0){
            RxUtils.compose(mViewModel.repository.api.getVipRewards(), "compose(...)")
                .subscribe(TaggedObserver(mViewModel, 14, 0))
        }else{
            RxUtils.compose(mViewModel.repository.api.getTypeRewards(), "compose(...)")
                .subscribe(TaggedObserver(mViewModel, 14, 0))
        }
    }

    companion object{
        @JvmStatic
        fun VipActivity.bindReward(
            reward: Reward
        ){
            ImageLoader.load(this, reward.rewardImageUrl, (binding() as ActivityVipBinding).activityRewardIcon, null, R.drawable.shape_image_error4, 8)
            (binding() as ActivityVipBinding).activityRewardTitle.text = reward.rewardName
            (binding() as ActivityVipBinding).activityRewardNum.text = String.format("x%s", reward.rewardItemCount)
            // throttleFirst passes only the first click in each one-second window on to
            // ActionObserver2, which also receives this reward.
            ViewClicks.clicks((binding() as ActivityVipBinding).activityRewardTake).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ActionObserver2(4, this, reward))

            // Only status 1 enables the button; statuses 0 and 2 disable it with their own labels,
            // and any other value leaves the button's text and enabled state as they were.
            when(reward.status){
                0 -> {
                    (binding() as ActivityVipBinding).activityRewardTake.text = "进行中"
                    (binding() as ActivityVipBinding).activityRewardTake.isEnabled = false
                }
                1 -> {
                    (binding() as ActivityVipBinding).activityRewardTake.text = "领取"
                    (binding() as ActivityVipBinding).activityRewardTake.isEnabled = true
                }
                2 -> {
                    (binding() as ActivityVipBinding).activityRewardTake.text = "已领取"
                    (binding() as ActivityVipBinding).activityRewardTake.isEnabled = false
                }
            }

        }


    }
}
