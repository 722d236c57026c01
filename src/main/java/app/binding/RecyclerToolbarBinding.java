/*
 * Binds a root with a RecyclerView and a toolbar, each exposed under a position name and an id
 * name. bind looks up the list, then the toolbar, and throws NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class RecyclerToolbarBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public final Toolbar toolbar;

  /** The same view as recyclerView. */
  public final RecyclerView activityScenesList;

  /** The same view as toolbar. */
  public final Toolbar activityToolbarMain;

  public RecyclerToolbarBinding(View rootView, RecyclerView recyclerView, Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    // The alias fields copy the same two arguments, so activityScenesList is recyclerView and
    // activityToolbarMain is toolbar.
    this.activityScenesList = recyclerView;
    this.activityToolbarMain = toolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerToolbarBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      // If both children are missing, only activityScenesList is named, because the first failure
      // breaks out at once.
      id = R.id.activityScenesList;
      RecyclerView activityScenesList = ViewBindings.findChildViewById(rootView, id);
      if (activityScenesList == null) {
        break missingId;
      }

      id = R.id.activityToolbarMain;
      Toolbar activityToolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbarMain == null) {
        break missingId;
      }

      return new RecyclerToolbarBinding(rootView, activityScenesList, activityToolbarMain);
    }
    // getResourceName turns the integer id into its package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
