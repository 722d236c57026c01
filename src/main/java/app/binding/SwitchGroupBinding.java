package app.binding;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;

public final class SwitchGroupBinding implements ViewBinding {
  public final View rootView;

  public final SwitchCompat firstSwitch;

  public final SwitchCompat fifthSwitch;

  public final SwitchCompat fourthSwitch;

  public final SwitchCompat secondSwitch;

  public final SwitchCompat sixthSwitch;

  public final SwitchCompat thirdSwitch;

  /**
   * The six SwitchCompat parameters follow the alphabetical order of their names: first, fifth,
   * fourth, second, sixth, third. Numeric order would compile and silently misassign them.
   */
  public SwitchGroupBinding(View rootView, SwitchCompat firstSwitch, SwitchCompat fifthSwitch,
      SwitchCompat fourthSwitch, SwitchCompat secondSwitch, SwitchCompat sixthSwitch,
      SwitchCompat thirdSwitch) {
    this.rootView = rootView;
    this.firstSwitch = firstSwitch;
    this.fifthSwitch = fifthSwitch;
    this.fourthSwitch = fourthSwitch;
    this.secondSwitch = secondSwitch;
    this.sixthSwitch = sixthSwitch;
    this.thirdSwitch = thirdSwitch;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
