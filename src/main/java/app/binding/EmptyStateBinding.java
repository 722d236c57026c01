/*
 * One binding class serves two layouts: an empty-state layout (mode 0), built by bindEmptyView,
 * and a location card (mode 1), built by bindLocationView, which bind also uses. Each mode fills
 * the same four view slots from different children, and firstText through fourthText are second
 * names for those slots. Both bind methods look children up in order and report the first missing
 * id through a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evbevan.cookapp.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

public final class EmptyStateBinding implements ViewBinding {
  // 0 for the empty state layout, 1 for the location layout
  public final int mode;

  public final View rootView;

  public final TextView emptyDes;

  public final View empty;

  public final View emptyIcon;

  public final TextView emptyReload;

  /** The same view as emptyDes. */
  public final TextView firstText;

  /** The same view as empty. */
  public final View secondView;

  /** The same view as emptyIcon. */
  public final View thirdView;

  /** The same view as emptyReload. */
  public final TextView fourthText;

  /**
   * Location-card constructor: bindLocationView passes address, tag, phone and time in that order,
   * so they land in emptyDes, empty, emptyIcon and emptyReload, and every slot then holds a
   * TextView.
   */
  public EmptyStateBinding(View rootView, TextView emptyDes, TextView empty, TextView emptyIcon,
      TextView emptyReload) {
    this.mode = 1;
    this.rootView = rootView;
    this.emptyDes = emptyDes;
    this.empty = empty;
    this.emptyIcon = emptyIcon;
    this.emptyReload = emptyReload;
    this.firstText = emptyDes;
    this.secondView = empty;
    this.thirdView = emptyIcon;
    this.fourthText = emptyReload;
  }

  /**
   * Empty-state constructor: when called from bindEmptyView, root and empty are the same
   * ConstraintLayout. emptyReload is a Button, which is a TextView subtype, so fourthText can
   * share it.
   */
  public EmptyStateBinding(ConstraintLayout rootView, ConstraintLayout empty, TextView emptyDes,
      ImageView emptyIcon, Button emptyReload) {
    this.mode = 0;
    this.rootView = rootView;
    this.empty = empty;
    this.emptyDes = emptyDes;
    this.emptyIcon = emptyIcon;
    this.emptyReload = emptyReload;
    this.firstText = emptyDes;
    this.secondView = empty;
    this.thirdView = emptyIcon;
    this.fourthText = emptyReload;
  }

  @Override
  public View getRoot() {
    // Both branches return the same object; the mode 0 cast succeeds because that constructor only
    // accepts a ConstraintLayout root.
    switch (mode) {
      case 0:
        return (ConstraintLayout) rootView;
      default:
        return rootView;
    }
  }

  public static EmptyStateBinding bindEmptyView(View rootView) {
    int id;
    missingId: {
      // The root itself is the empty container, so this cast runs before any lookup and throws
      // ClassCastException if the bound root is not a ConstraintLayout.
      ConstraintLayout empty = (ConstraintLayout) rootView;
      id = R.id.empty_des;
      TextView emptyDes = ViewBindings.findChildViewById(rootView, R.id.empty_des);
      if (emptyDes == null) {
        break missingId;
      }
      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, R.id.empty_icon);
      if (emptyIcon == null) {
        break missingId;
      }
      id = R.id.empty_reload;
      Button emptyReload = ViewBindings.findChildViewById(rootView, R.id.empty_reload);
      if (emptyReload == null) {
        break missingId;
      }
      return new EmptyStateBinding(empty, empty, emptyDes, emptyIcon, emptyReload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EmptyStateBinding bindLocationView(View rootView) {
    int id;
    missingId: {
      id = R.id.viewLocationAddress;
      TextView viewLocationAddress = ViewBindings.findChildViewById(rootView, R.id.viewLocationAddress);
      if (viewLocationAddress == null) {
        break missingId;
      }
      id = R.id.viewLocationTag;
      TextView viewLocationTag = ViewBindings.findChildViewById(rootView, R.id.viewLocationTag);
      if (viewLocationTag == null) {
        break missingId;
      }
      id = R.id.viewPhone;
      TextView viewPhone = ViewBindings.findChildViewById(rootView, R.id.viewPhone);
      if (viewPhone == null) {
        break missingId;
      }
      id = R.id.viewTime;
      TextView viewTime = ViewBindings.findChildViewById(rootView, R.id.viewTime);
      if (viewTime == null) {
        break missingId;
      }
      return new EmptyStateBinding(rootView, viewLocationAddress, viewLocationTag, viewPhone,
          viewTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // bind always takes the location-card path; empty-state layouts must be bound through
    // bindEmptyView.
    return bindLocationView(rootView);
  }
}
