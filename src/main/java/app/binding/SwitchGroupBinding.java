/*
 * Binds a root holding six SwitchCompat toggles, each stored under an ordinal name and an id name.
 * bind looks the six ids up in alphabetical order and throws NullPointerException naming the first
 * one missing. The ordinal names do not follow that order: activityNewSwitch, for example, is
 * found second but stored as fifthSwitch.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class SwitchGroupBinding implements ViewBinding {
  public final View rootView;

  public final SwitchCompat firstSwitch;

  public final SwitchCompat fifthSwitch;

  public final SwitchCompat fourthSwitch;

  public final SwitchCompat secondSwitch;

  public final SwitchCompat sixthSwitch;

  public final SwitchCompat thirdSwitch;

  /** The same view as firstSwitch. */
  public final SwitchCompat activityDeliverySwitch;

  /** The same view as fifthSwitch. */
  public final SwitchCompat activityNewSwitch;

  /** The same view as fourthSwitch. */
  public final SwitchCompat activityNoticeSwitch;

  /** The same view as secondSwitch. */
  public final SwitchCompat activityOfficialSwitch;

  /** The same view as sixthSwitch. */
  public final SwitchCompat activityTitleAllSwitch;

  /** The same view as thirdSwitch. */
  public final SwitchCompat activityWinningSwitch;

  /**
   * Parameters arrive in bind's lookup order and are stored into the like-named fields: first,
   * fifth, fourth, second, sixth, third. All six share one type, so a swap still compiles.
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
    // Each id-named field is set from one ordinal argument: delivery is firstSwitch, official
    // secondSwitch, winning thirdSwitch, notice fourthSwitch, new fifthSwitch and title-all
    // sixthSwitch.
    this.activityDeliverySwitch = firstSwitch;
    this.activityNewSwitch = fifthSwitch;
    this.activityNoticeSwitch = fourthSwitch;
    this.activityOfficialSwitch = secondSwitch;
    this.activityTitleAllSwitch = sixthSwitch;
    this.activityWinningSwitch = thirdSwitch;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchGroupBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      // Only the first missing switch is reported; switches later in this order are not checked
      // after a failure.
      id = R.id.activityDeliverySwitch;
      SwitchCompat activityDeliverySwitch = ViewBindings.findChildViewById(rootView, id);
      if (activityDeliverySwitch == null) {
        break missingId;
      }

      id = R.id.activityNewSwitch;
      SwitchCompat activityNewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activityNewSwitch == null) {
        break missingId;
      }

      id = R.id.activityNoticeSwitch;
      SwitchCompat activityNoticeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activityNoticeSwitch == null) {
        break missingId;
      }

      id = R.id.activityOfficialSwitch;
      SwitchCompat activityOfficialSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activityOfficialSwitch == null) {
        break missingId;
      }

      id = R.id.activityTitleAllSwitch;
      SwitchCompat activityTitleAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activityTitleAllSwitch == null) {
        break missingId;
      }

      id = R.id.activityWinningSwitch;
      SwitchCompat activityWinningSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activityWinningSwitch == null) {
        break missingId;
      }

      // The switches are passed in lookup order, which the constructor maps to first, fifth,
      // fourth, second, sixth and third.
      return new SwitchGroupBinding(rootView, activityDeliverySwitch, activityNewSwitch,
          activityNoticeSwitch, activityOfficialSwitch, activityTitleAllSwitch,
          activityWinningSwitch);
    }
    // getResourceName gives the failed id as package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
