/*
 * Binds a layout with a title and an AppCompatEditText inside a ConstraintLayout. inflate builds
 * dialog_price_input and hands the root to bind. bind locates the two children by id and
 * constructs the binding, and dialogNumInput is kept as a second name for the same edit text.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class ConstraintEditTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final TextView titleView;

  /** The same view as inputEditText. */
  public final AppCompatEditText dialogNumInput;

  public ConstraintEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull AppCompatEditText inputEditText) {
    this.rootView = rootView;
    this.inputEditText = inputEditText;
    this.titleView = titleView;
    this.dialogNumInput = inputEditText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the root take layout params from parent
    // without being added. The addView below does any attaching, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_price_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintEditTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // A missing child ends the block with id still set to its id, and that id is what the thrown
    // message names.
    missingId: {
      id = R.id.dialogNumInput;
      AppCompatEditText dialogNumInput = ViewBindings.findChildViewById(rootView, id);
      if (dialogNumInput == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The view found under the dialogNumInput id becomes inputEditText and, through the
      // constructor, dialogNumInput as well.
      return new ConstraintEditTextBinding((ConstraintLayout) rootView, titleView, dialogNumInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
