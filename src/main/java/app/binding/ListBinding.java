/*
 * Binds a root holding one RecyclerView with id activityCollectionList, exposed as recyclerView
 * and under that id name. bind throws NullPointerException naming the id when the list is absent.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class ListBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  /** The same view as recyclerView. */
  public final RecyclerView activityCollectionList;

  public ListBinding(View rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    // Both fields hold the same RecyclerView, so an adapter set through one name is visible
    // through the other.
    this.activityCollectionList = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      id = R.id.activityCollectionList;
      RecyclerView activityCollectionList = ViewBindings.findChildViewById(rootView, id);
      if (activityCollectionList == null) {
        break missingId;
      }

      // The root is kept as a plain View, so any container type works here.
      return new ListBinding(rootView, activityCollectionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
