/*
 * Inflates or binds the dialog_loading layout, whose root must be a ConstraintLayout, and exposes
 * its caption TextView. inflate hands the new root to bind, which looks up the caption and casts
 * the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class ConstraintTextBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;
    public final TextView captionText;

    public ConstraintTextBinding(ConstraintLayout rootLayout, TextView captionText) {
        this.rootLayout = rootLayout;
        this.captionText = captionText;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ConstraintTextBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false returns the layout's own root, while a non-null parent
      // still supplies its layout params; attaching is then done by hand, so bind always receives
      // that root.
      View root = inflater.inflate(R.layout.dialog_loading, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ConstraintTextBinding bind(@NonNull View rootView) {
      // Each child is looked up in turn; the first one missing is reported by its id name.
      int id;
      missingId: {
        id = R.id.captionText;
        TextView captionText = ViewBindings.findChildViewById(rootView, id);
        if (captionText == null) {
          break missingId;
        }

        // The cast throws ClassCastException if the bound root is not a ConstraintLayout; it runs
        // only after the caption is found.
        return new ConstraintTextBinding((ConstraintLayout) rootView, captionText);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
