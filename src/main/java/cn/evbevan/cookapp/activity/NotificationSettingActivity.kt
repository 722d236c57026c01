/*
 * Edits notification preferences through six switches: a master switch and five per-category
 * switches. initViews gives each switch its own track drawable and attaches a
 * NotificationSwitchListener tagged with an index from 0 to 5. initViewModel observes settingsLive
 * and passes every emission to applySettings; an all-false bean stands in when the emission is not
 * a NotificationSettingBean. applySettings sets the switches' checked states from the bean and
 * enables the five category switches only while the master flag is on. When the master flag is
 * off, it disables them and dims them to 0.2 alpha.
 */
package cn.evbevan.cookapp.activity

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import callback.BaseActivity
import app.callback.NotificationSwitchListener
import cn.evbevan.cookapp.R
import cn.evbevan.cookapp.bean.NotificationSettingBean
import com.alibaba.android.arouter.facade.annotation.Route
import app.binding.SwitchGroupBinding
import app.viewmodel.NotificationViewModel

@Route(path = "/notification/setting")
class NotificationSettingActivity :BaseActivity<ViewBinding>() {

    override fun getLayoutId() = R.layout.activity_notification_setting
    override fun enablesToolbar(): Boolean = true

    override fun createBinding(view: View): ViewBinding = SwitchGroupBinding.bind(view)

    lateinit var mViewModel: NotificationViewModel

    /**
     * Loaded once on first use; each switch gets its own copy of it; a missing drawable throws here.
     */
    private val trackDrawable: Drawable by lazy {
        ContextCompat.getDrawable(this, R.drawable.switch_track_selector)!!
    }

    private fun applySwitchStyle(view: SwitchCompat) {
        // mutate() keeps selector state changes on one switch from leaking into the shared
        // constant state that the other switches' drawables come from; a fresh load is the
        // fallback when the cached drawable has no constant state.
        view.trackDrawable = trackDrawable.constantState?.newDrawable(resources)?.mutate()
            ?: ContextCompat.getDrawable(this, R.drawable.switch_track_selector)!!
    }

    override fun initViews() {
        toolbarBinding!!.titleText.text = "通知设置"
        // The index given to each NotificationSwitchListener follows this order: master 0,
        // official 1, winning 2, notice 3, delivery 4, new 5.
        applySwitchStyle((binding as SwitchGroupBinding).activityTitleAllSwitch)
        applySwitchStyle((binding as SwitchGroupBinding).activityOfficialSwitch)
        applySwitchStyle((binding as SwitchGroupBinding).activityWinningSwitch)
        applySwitchStyle((binding as SwitchGroupBinding).activityNoticeSwitch)
        applySwitchStyle((binding as SwitchGroupBinding).activityDeliverySwitch)
        applySwitchStyle((binding as SwitchGroupBinding).activityNewSwitch)

        (binding as SwitchGroupBinding).activityTitleAllSwitch.setOnCheckedChangeListener(NotificationSwitchListener(this,0))
        (binding as SwitchGroupBinding).activityOfficialSwitch.setOnCheckedChangeListener(NotificationSwitchListener(this,1))
        (binding as SwitchGroupBinding).activityWinningSwitch.setOnCheckedChangeListener(NotificationSwitchListener(this,2))
        (binding as SwitchGroupBinding).activityNoticeSwitch.setOnCheckedChangeListener(NotificationSwitchListener(this,3))
        (binding as SwitchGroupBinding).activityDeliverySwitch.setOnCheckedChangeListener(NotificationSwitchListener(this,4))
        (binding as SwitchGroupBinding).activityNewSwitch.setOnCheckedChangeListener(NotificationSwitchListener(this,5))
    }

    companion object {
        const val INITIAL_FLAG = 0
        /**
         * Setting isChecked on a CompoundButton also fires its OnCheckedChangeListener whenever
         * the value changes, so applying a bean after initViews reaches the
         * NotificationSwitchListener instances.
         */
        fun applySettings(activity: NotificationSettingActivity, bean: NotificationSettingBean) {
            // The master switch and the enabled and alpha state of the five category switches all
            // come from this one flag, enableNotice.
            val enableAll = bean.enableNotice

            (activity.binding as SwitchGroupBinding).activityTitleAllSwitch.isChecked = bean.enableNotice
            (activity.binding as SwitchGroupBinding).activityOfficialSwitch.isChecked = bean.enableAnnounce
            (activity.binding as SwitchGroupBinding).activityWinningSwitch.isChecked = bean.enableRewardNotice

            (activity.binding as SwitchGroupBinding).activityNoticeSwitch.isChecked = bean.enablePayNotice
            (activity.binding as SwitchGroupBinding).activityDeliverySwitch.isChecked = bean.enableDeliveryNotice

            (activity.binding as SwitchGroupBinding).activityNewSwitch.isChecked = bean.enableNewProductNotice

            // The single switches are only usable while the master switch is on
            (activity.binding as SwitchGroupBinding).activityOfficialSwitch.isEnabled = enableAll
            (activity.binding as SwitchGroupBinding).activityWinningSwitch.isEnabled = enableAll
            (activity.binding as SwitchGroupBinding).activityNoticeSwitch.isEnabled = enableAll
            (activity.binding as SwitchGroupBinding).activityNewSwitch.isEnabled = enableAll
            (activity.binding as SwitchGroupBinding).activityDeliverySwitch.isEnabled = enableAll

            (activity.binding as SwitchGroupBinding).activityOfficialSwitch.alpha = if (enableAll) 1f else 0.2f
            (activity.binding as SwitchGroupBinding).activityWinningSwitch.alpha = if (enableAll) 1f else 0.2f
            (activity.binding as SwitchGroupBinding).activityNoticeSwitch.alpha = if (enableAll) 1f else 0.2f
            (activity.binding as SwitchGroupBinding).activityNewSwitch.alpha = if (enableAll) 1f else 0.2f
            (activity.binding as SwitchGroupBinding).activityDeliverySwitch.alpha = if (!enableAll) 0.2f else 1f
        }
    }

    /**
     * Holds the last real bean from settingsLive; it keeps its previous value when the all-false
     * fallback is applied.
     */
    var settingBean: NotificationSettingBean? = null
    override fun initViewModel() {
        mViewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        mViewModel.settingsLive.observe(this, Observer { settings->
            if (settings!=null && settings is NotificationSettingBean) {
                settingBean = settings
                applySettings(this, settings)
            }else{
                // With every flag false, the master switch is off, so all five category switches
                // are unchecked, disabled and drawn at 0.2 alpha.
                applySettings(this, NotificationSettingBean(false, false, false, false, false, false, false))
            }
        })
        // The observer is attached before this request, so the loaded settings reach
        // applySettings.
        mViewModel.getCurrentSettings()
    }

}
