/*
 * Binds a root holding a TextView with id activityLogout, stored as titleText and under its id
 * name. bind also requires a FrameLayout with id activity_web_container, and it throws
 * NullPointerException naming whichever of the two is missing first.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class TitleBinding implements ViewBinding {
  public final View rootView;

  public final TextView titleText;

  /** The same view as titleText. */
  public final TextView activityLogout;

  public TitleBinding(View rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.activityLogout = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      id = R.id.activityLogout;
      TextView activityLogout = ViewBindings.findChildViewById(rootView, id);
      if (activityLogout == null) {
        break missingId;
      }

      // The container is checked after the text view, so a layout lacking both reports
      // activityLogout.
      id = R.id.activity_web_container;
      FrameLayout activityWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityWebContainer == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View subtype is accepted.
      return new TitleBinding(rootView, activityLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
