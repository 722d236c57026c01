/*
 * Wraps a root view that must contain a FrameLayout with id activityContainer. bindActivityView
 * checks for it and throws NullPointerException naming the id if it is absent; only the root is
 * kept.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import cn.evbevan.cookapp.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {
  public final View rootView;

  // the second argument is not used
  public RootOnlyBinding(View rootView, int layoutVariant) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RootOnlyBinding bindActivityView(View rootView) {
    // id is set once, before the block, because only one lookup can fail.
    int id = R.id.activityContainer;
    missingId: {
      FrameLayout activityContainer = ViewBindings.findChildViewById(rootView, R.id.activityContainer);
      if (activityContainer == null) {
        break missingId;
      }
      return new RootOnlyBinding(rootView, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
