/*
 * Binds a layout with title and subtitle text views under any root. bind looks up both by id,
 * stops at the first one missing, and builds the binding with the root kept uncast.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class ViewTextPairBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * rootView comes last here. subtitleView and titleView are both TextViews, so the argument order
   * in bind is all that keeps them apart.
   */
  public ViewTextPairBinding(@NonNull TextView subtitleView, @NonNull TextView titleView,
      @NonNull View rootView) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextPairBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // With subtitleView absent, id is R.id.subtitleView when the block is left, and titleView is
    // never looked up.
    missingId: {
      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewTextPairBinding(subtitleView, titleView, rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
