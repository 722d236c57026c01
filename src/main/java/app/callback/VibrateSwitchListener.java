/*
 * Persists the vibrate toggle under "vibrate_switch" in Analytics.store when the user flips it.
 */
package app.callback;

import android.widget.CompoundButton;

import app.config.Analytics;

public final class VibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Changes made in code while the button is not pressed are skipped, so only user input is
      // stored.
      if (button.isPressed()) {
         Analytics.getSettings();
         Analytics.store.putBoolean("vibrate_switch", isChecked);
      }

   }
}
