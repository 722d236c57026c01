package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * Exposes only its root view, which getRoot() returns.
 */
public final class ViewTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  public ViewTextBinding(@NonNull View rootView, @NonNull TextView textView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      id = R.id.activitySelfSecond;
      TextView activitySelfSecond = ViewBindings.findChildViewById(rootView, id);
      if (activitySelfSecond == null) {
        break missingId;
      }

      return new ViewTextBinding(rootView, activitySelfSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
