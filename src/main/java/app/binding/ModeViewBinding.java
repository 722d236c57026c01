package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/** Binding shared by more than one layout; {@code mode} tells which one it holds. */
public final class ModeViewBinding implements ViewBinding {
  /**
   * Modes 0 and 1 cast the root to ConstraintLayout in getRoot.
   */
  public final int mode;

  public final View rootView;

  public final View first;

  /** The navigation list when first is one (view_bottom_navigation), otherwise null. */
  public final RecyclerView viewNavigationList;

  public ModeViewBinding(View rootView, View first, int mode) {
    this.mode = mode;
    this.rootView = rootView;
    this.first = first;
    this.viewNavigationList = first instanceof RecyclerView ? (RecyclerView) first : null;
  }

  @Override
  public View getRoot() {
    // A non-ConstraintLayout root in mode 0 or 1 throws ClassCastException. Otherwise the same
    // object is returned.
    switch (mode) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      default:
        return rootView;
    }
  }

  @NonNull
  public static ModeViewBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      id = R.id.viewNavigationList;
      RecyclerView viewNavigationList = ViewBindings.findChildViewById(rootView, id);
      if (viewNavigationList == null) {
        break missingId;
      }

      return new ModeViewBinding(rootView, viewNavigationList, 2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
