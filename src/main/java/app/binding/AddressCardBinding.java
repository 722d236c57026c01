/*
 * Holds typed references to the views of an address card: a root, a constraint Group, two icons
 * and four text views. The static bind method looks up each child under the root by resource id
 * and builds the binding. It throws as soon as one required id has no matching descendant. The
 * constructor only stores the references it is given, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import cn.evbevan.cookapp.R;
import androidx.viewbinding.ViewBindings;

public final class AddressCardBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Group addressGroup;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final TextView locationAddressView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final TextView textView;

  public AddressCardBinding(@NonNull View rootView, @NonNull Group addressGroup,
      @NonNull ImageView iconLeft, @NonNull ImageView iconRight,
      @NonNull TextView locationAddressView, @NonNull TextView nameView,
      @NonNull TextView phoneView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.addressGroup = addressGroup;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.locationAddressView = locationAddressView;
    this.nameView = nameView;
    this.phoneView = phoneView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * rootView must already hold the inflated card. findChildViewById searches only the root's
   * children and their descendants, so it returns null for every id when the root is not a
   * ViewGroup, and bind then throws at the first lookup.
   */
  @NonNull
  public static AddressCardBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // The labelled block lets a failed lookup jump straight to the error path while id still holds
    // the id that failed. For example, if viewName is absent, id equals R.id.viewName when the
    // break runs, and the message names that entry.
    missingId: {
      id = R.id.viewArrow;
      ImageView viewArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (viewArrow == null) {
        break missingId;
      }

      id = R.id.viewGroupAddress;
      Group addressGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (addressGroup == null) {
        break missingId;
      }

      id = R.id.view_icon_left;
      ImageView iconLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.view_icon_right;
      ImageView iconRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.viewLocationAddress;
      TextView locationAddressView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationAddressView == null) {
        break missingId;
      }

      id = R.id.viewName;
      TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.viewPhone;
      TextView phoneView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.view_text;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; a view with the right id but a
      // different class makes its cast throw ClassCastException instead.
      return new AddressCardBinding((View) rootView, addressGroup, iconLeft, iconRight,
          locationAddressView, nameView, phoneView, textView);
    }
    // getResourceName returns a package:type/entry string, so the message says which layout id is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
