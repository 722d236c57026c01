/*
 * Binds a LinearLayout row with an icon, a ClearEditText and a title. bind finds the three
 * children by id, stopping at the first one absent. The constructor stores the edit text under
 * five field names, so all of them reach a single widget.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evbevan.cookapp.view.ClearEditText;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class LinearLayoutImageEditTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ClearEditText inputEditText;

  @NonNull
  public final TextView titleView;

  /** The same view as inputEditText. */
  public final ClearEditText activityLoginMainSign;

  /** The same view as inputEditText. */
  public final ClearEditText activityLoginMainInput;

  /** The same view as inputEditText. */
  public final ClearEditText editText;

  /** The same view as inputEditText. */
  public final ClearEditText etPhone;

  /**
   * Only three views are taken. activityLoginMainSign, activityLoginMainInput, editText and
   * etPhone are all set from inputEditText, so text or a listener set through one name shows
   * through every other.
   */
  public LinearLayoutImageEditTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconView, @NonNull ClearEditText inputEditText,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.inputEditText = inputEditText;
    this.titleView = titleView;
    this.activityLoginMainSign = inputEditText;
    this.activityLoginMainInput = inputEditText;
    this.editText = inputEditText;
    this.etPhone = inputEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearLayoutImageEditTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // If the icon lookup fails, id is still R.id.iconView when the block is left, and the message
    // names that id without checking the remaining two.
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.inputEditText;
      ClearEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException after the
      // children were found.
      return new LinearLayoutImageEditTextBinding((LinearLayout) rootView, iconView, inputEditText,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
