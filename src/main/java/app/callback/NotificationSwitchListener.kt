package app.callback

import android.widget.CompoundButton

import cn.evbevan.cookapp.activity.NotificationSettingActivity

// Only switches toggled by the user (pressed) save the changed setting.
class NotificationSwitchListener(val activity: NotificationSettingActivity, val kind: Int) : CompoundButton.OnCheckedChangeListener {

    /**
     * Kind picks the flag: 0 notice, 1 announce, 2 reward, 3 pay, 4 delivery, any other new
     * product.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> {
                // isPressed is false for changes made from code through setChecked, so those never
                // save.
                if (buttonView!!.isPressed) {
                    // Before settings are loaded, a toggle changes only the switch and nothing is
                    // saved.
                    activity.settingBean?.let {
                        it.enableNotice = isChecked
                        // The whole bean is sent, with only the one flag changed.
                        activity.mViewModel.saveSettings(it)
                    }
                }
            }

            1 -> {
                if (buttonView!!.isPressed) {
                    activity.settingBean?.let {
                        it.enableAnnounce = isChecked
                        activity.mViewModel.saveSettings(it)
                    }
                }
            }

            2 -> {
                if (buttonView!!.isPressed) {
                    activity.settingBean?.let {
                        it.enableRewardNotice = isChecked
                        activity.mViewModel.saveSettings(it)
                    }
                }
            }

            3 -> {
                if (buttonView!!.isPressed) {
                    activity.settingBean?.let {
                        it.enablePayNotice = isChecked
                        activity.mViewModel.saveSettings(it)
                    }
                }
            }

            4 -> {
                if (buttonView!!.isPressed) {
                    activity.settingBean?.let {
                        it.enableDeliveryNotice = isChecked
                        activity.mViewModel.saveSettings(it)
                    }
                }
            }

            else -> {
                if (buttonView!!.isPressed) {
                    activity.settingBean?.let {
                        it.enableNewProductNotice = isChecked
                        activity.mViewModel.saveSettings(it)
                    }
                }
            }

        }
    }

}
