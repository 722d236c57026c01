/*
 * Binds a ConstraintLayout form row made of a title, a ClearEditText and an icon. bind finds the
 * three children by id and passes them to the constructor. The constructor also stores the edit
 * text under two extra field names, so callers using any of those names reach the same widget.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evbevan.cookapp.view.ClearEditText;
import android.widget.ImageView;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class ConstraintClearEditTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText clearEditText;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  /** The same view as clearEditText. */
  public final ClearEditText activityNameInput;

  /** The same view as clearEditText. */
  public final ClearEditText inputEditText;

  /**
   * activityNameInput and inputEditText are set from the same argument as clearEditText, so text
   * or listeners set through any of the three names affect one view.
   */
  public ConstraintClearEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull ClearEditText clearEditText, @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.clearEditText = clearEditText;
    this.titleView = titleView;
    this.iconView = iconView;
    this.activityNameInput = clearEditText;
    this.inputEditText = clearEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintClearEditTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // If a lookup fails, control leaves the block with id naming that child; with no iconView in
    // the layout, the error names R.id.iconView.
    missingId: {
      id = R.id.clearEditText;
      ClearEditText clearEditText = ViewBindings.findChildViewById(rootView, id);
      if (clearEditText == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // after all children were found.
      return new ConstraintClearEditTextBinding((ConstraintLayout) rootView, titleView,
          clearEditText, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
