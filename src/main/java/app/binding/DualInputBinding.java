/*
 * Binds a root that holds two custom input views with a label between them, and exposes each view
 * under a position name and an id name. bind finds the three children by id in the order first
 * input, label, second input. It throws NullPointerException naming the first id that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import cn.evbevan.cookapp.view.BaseInputView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class DualInputBinding implements ViewBinding {
  public final View rootView;

  public final BaseInputView firstInput;

  public final TextView labelText;

  public final BaseInputView secondInput;

  /** The same view as firstInput. */
  public final BaseInputView activityUserIdentity;

  /** The same view as labelText. */
  public final TextView activityUserIdentityEnter;

  /** The same view as secondInput. */
  public final BaseInputView activityUsername;

  public DualInputBinding(View rootView, BaseInputView firstInput, TextView labelText,
      BaseInputView secondInput) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.labelText = labelText;
    this.secondInput = secondInput;
    // The id-named fields come from the same three arguments, so activityUsername and secondInput
    // are one object, and a change through one name shows through the other.
    this.activityUserIdentity = firstInput;
    this.activityUserIdentityEnter = labelText;
    this.activityUsername = secondInput;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DualInputBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      // Lookup order decides which id the error names: if both the label and the second input are
      // absent, the message names activityUserIdentityEnter.
      id = R.id.activityUserIdentity;
      BaseInputView activityUserIdentity = ViewBindings.findChildViewById(rootView, id);
      if (activityUserIdentity == null) {
        break missingId;
      }

      id = R.id.activityUserIdentityEnter;
      TextView activityUserIdentityEnter = ViewBindings.findChildViewById(rootView, id);
      if (activityUserIdentityEnter == null) {
        break missingId;
      }

      id = R.id.activityUsername;
      BaseInputView activityUsername = ViewBindings.findChildViewById(rootView, id);
      if (activityUsername == null) {
        break missingId;
      }

      // The identity view becomes firstInput, the enter label becomes labelText and the username
      // view becomes secondInput, following constructor order.
      return new DualInputBinding(rootView, activityUserIdentity, activityUserIdentityEnter,
          activityUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
