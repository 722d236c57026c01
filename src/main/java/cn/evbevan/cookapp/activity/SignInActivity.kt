/*
 * Shows the sign-in page: a seven-column grid of day items and two buttons, each throttled and
 * routed to a SignInObserver with tag 0 or 1. initViewModel observes saveLive and immediately
 * requests the sign-in info, passing the result to TaggedObserver2 together with the view model.
 */
package cn.evbevan.cookapp.activity

import databinding.SignInBinding
import callback.BaseActivity
import app.callback.SignInObserver
import app.adapter.MultiTypeAdapter
import app.listeners.RxUtils
import app.viewmodel.NotificationViewModel
import app.viewmodel.TaggedObserver2
import click.ViewClicks
import androidx.fragment.app.LiveDataCallback
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.concurrent.TimeUnit
import cn.evbevan.cookapp.R

/** 签到 */
@Route(path = "/user/sign")
class SignInActivity : BaseActivity<SignInBinding>() {

    override fun isSwipeEnabled(): Boolean = true
    override fun bindView(view: View): SignInBinding = SignInBinding.bind(view)

    lateinit var mViewModel: NotificationViewModel
    lateinit var mAdapter: MultiTypeAdapter

    override fun getLayoutId(): Int = R.layout.activity_user_sign_in
    override fun initView() {
        baseBinding!!.titleText.text = getString(R.string.user_sign_in)
        // Seven columns, so each row holds seven day items.
        requireBinding().activitySignDayList.layoutManager = GridLayoutManager(this, 7)
        mAdapter = MultiTypeAdapter(11)
        requireBinding().activitySignDayList.adapter = mAdapter
        // throttleFirst passes the first tap and drops any further taps for one second, so a quick
        // double tap produces a single event.
        ViewClicks.clicks(requireBinding().activitySign).throttleFirst(1L, TimeUnit.SECONDS).subscribe(SignInObserver(this, 0))
        ViewClicks.clicks(requireBinding().activityRewardTake).throttleFirst(1L, TimeUnit.SECONDS).subscribe(SignInObserver(this, 1))
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        mViewModel.saveLive.observe(this, LiveDataCallback(this, 9))
        val model = mViewModel
        // The request is sent once per initViewModel call, and its subscription is not kept on the
        // activity.
        RxUtils.compose(model.getRepository().api.getSignInfo(), "compose(...)").subscribe(TaggedObserver2(model, 10))
    }
}
