/*
 * Builds the settings screen routed at "/user/setting". Each tappable row sends throttled clicks
 * to a SettingObserver tagged with its own number. The vibrate switch is restored from the stored
 * "vibrate_switch" flag, which defaults to on. initViewModel observes the CookViewModel's logout
 * and binding results so their outcomes reach this activity.
 */
package cn.evbevan.cookapp.activity

import android.view.View
import androidx.fragment.app.LiveDataCallback
import androidx.lifecycle.ViewModelProvider
import binding.SettingBinding
import app.callback.ActivityResultObserver
import callback.BaseActivity
import app.callback.SettingObserver
import app.callback.VibrateSwitchListener
import app.observer.FunctionObserver
import app.viewmodel.CookViewModel
import com.jakewharton.rxbinding3.view.clicks
import cn.evbevan.cookapp.R
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.core.content.ContextCompat
import java.util.concurrent.TimeUnit
import app.config.Analytics

/**
 * 设置页面
 */

@Route(path = "/user/setting")
class SettingActivity  : BaseActivity<SettingBinding>(){

    /**
     * Assigned in initViewModel; reading it before then throws because it is lateinit.
     */
    lateinit var viewModel : CookViewModel

    /**
     * Besides returning true, this swaps the switch's track drawable, so the binding must already
     * be inflated whenever it is called.
     */
    override fun isToolbarVisible(): Boolean {
        binding().vibrateSwitch.trackDrawable = ContextCompat.getDrawable(this, R.drawable.switch_track_selector)
        return true
    }

    override fun bindView(view: View) = SettingBinding.bind(view)

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initView() {
        toolbarBinding().titleText.text = getString(R.string.Contacts_Private_Setting)
        // The version label is a fixed string, shown as "v2.2.2".
        binding().version.text = String.format("v%s", "2.2.2")

        // throttleFirst lets the first tap through and drops any further taps in the next second,
        // so a double tap starts the action only once.
        binding().out.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(SettingObserver(this, 1))

        binding().vibrateSwitch.setOnCheckedChangeListener(VibrateSwitchListener())
        // The listener is attached before this line. Setting the stored value therefore fires it
        // whenever that value differs from the switch's initial state.
        binding().vibrateSwitch.isChecked = Analytics.getInstance().getBoolean("vibrate_switch", true)

        binding().notification.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(SettingObserver(this, 2))
        binding().mine.clicks().throttleFirst(1, TimeUnit.SECONDS)  .subscribe(SettingObserver(this, 3))
        binding().safe.clicks().throttleFirst(1, TimeUnit.SECONDS)  .subscribe(SettingObserver(this, 4))
        binding().agreementUser.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(SettingObserver(this, 5))
        binding().agreementPrivacy.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(SettingObserver(this, 6))
        binding().feedback.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(SettingObserver(this, 7))
        binding().appUpdateLayout.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(SettingObserver(this, 8))
        // Logout uses tag 0; every row here passes a different number to SettingObserver.
        binding().logout.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(SettingObserver(this, 0))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(CookViewModel::class.java)
        viewModel.logoutResult.observe(this, FunctionObserver(22, LiveDataCallback(this, 8)))
        // Unlike the logout result, this result goes to an ActivityResultObserver rather than a
        // FunctionObserver.
        viewModel.aliBindResult.observe(this, ActivityResultObserver(this, 2))
    }

}
