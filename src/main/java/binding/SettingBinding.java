/*
 * Binds the activity_setting layout: bind finds eleven children under a ScrollView root (nine
 * plain Views, the version TextView and the vibrate SwitchCompat) and hands them to the
 * constructor in field order. The first missing one ends bind with an exception.
 */
package binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the activity_setting layout.
 */
public final class SettingBinding implements ViewBinding {
  /**
   * bind casts the passed view to ScrollView, so the layout's root must be one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * These entries are typed View, so any view type in the layout binds, but a caller needs a cast
   * for type-specific methods.
   */
  @NonNull
  public final View agreementPrivacy;

  @NonNull
  public final View agreementUser;

  @NonNull
  public final View appUpdateLayout;

  @NonNull
  public final View feedback;

  @NonNull
  public final View logout;

  @NonNull
  public final View mine;

  @NonNull
  public final View notification;

  @NonNull
  public final View out;

  @NonNull
  public final View safe;

  @NonNull
  public final TextView version;

  /**
   * A SwitchCompat whose checked state is not set here, so the screen reads and sets it.
   */
  @NonNull
  public final SwitchCompat vibrateSwitch;

  /**
   * Stores the views unchecked; only bind verifies that each exists.
   */
  public SettingBinding(@NonNull ScrollView rootView, @NonNull View agreementPrivacy,
      @NonNull View agreementUser, @NonNull View appUpdateLayout, @NonNull View feedback,
      @NonNull View logout, @NonNull View mine, @NonNull View notification, @NonNull View out,
      @NonNull View safe, @NonNull TextView version, @NonNull SwitchCompat vibrateSwitch) {
    this.rootView = rootView;
    this.agreementPrivacy = agreementPrivacy;
    this.agreementUser = agreementUser;
    this.appUpdateLayout = appUpdateLayout;
    this.feedback = feedback;
    this.logout = logout;
    this.mine = mine;
    this.notification = notification;
    this.out = out;
    this.safe = safe;
    this.version = version;
    this.vibrateSwitch = vibrateSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Lookups follow field order, so if logout and version are both absent the message names logout.
   */
  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // break skips the return and lands on the throw, with id naming the view last sought.
    missingId: {
      id = R.id.agreementPrivacy;
      View agreementPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (agreementPrivacy == null) {
        break missingId;
      }

      id = R.id.agreementUser;
      View agreementUser = ViewBindings.findChildViewById(rootView, id);
      if (agreementUser == null) {
        break missingId;
      }

      id = R.id.appUpdateLayout;
      View appUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateLayout == null) {
        break missingId;
      }

      id = R.id.feedback;
      View feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.logout;
      View logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.mine;
      View mine = ViewBindings.findChildViewById(rootView, id);
      if (mine == null) {
        break missingId;
      }

      id = R.id.notification;
      View notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.out;
      View out = ViewBindings.findChildViewById(rootView, id);
      if (out == null) {
        break missingId;
      }

      id = R.id.safe;
      View safe = ViewBindings.findChildViewById(rootView, id);
      if (safe == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.vibrateSwitch;
      SwitchCompat vibrateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vibrateSwitch == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded; the cast throws ClassCastException for a
      // root that is not a ScrollView.
      return new SettingBinding((ScrollView) rootView, agreementPrivacy, agreementUser,
          appUpdateLayout, feedback, logout, mine, notification, out, safe, version, vibrateSwitch);
    }
    // getResourceName turns the id into package:id/name, e.g. cn.evbevan.cookapp:id/vibrateSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception rather than null, so bind never returns a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
