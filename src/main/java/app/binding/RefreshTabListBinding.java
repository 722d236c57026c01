/*
 * Inflates or binds fragment_model_preview, whose root is a SwipeRefreshLayout holding a
 * RecyclerView and a TabLayout; the root doubles as refreshLayout and secondRefresh. inflate
 * passes the new root to bind, which checks recyclerView, casts the root, then checks tabLayout.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class RefreshTabListBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  public final TabLayout tabLayout;

  /** The same view as refreshLayout. */
  public final SwipeRefreshLayout secondRefresh;

  public RefreshTabListBinding(SwipeRefreshLayout rootView, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout, TabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.secondRefresh = refreshLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so its own root comes back; when attachToParent is true,
    // it is then added to parent by hand.
    View root = inflater.inflate(R.layout.fragment_model_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshTabListBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast happens between the two lookups, so a root that is not a SwipeRefreshLayout
      // raises ClassCastException before tabLayout is checked.
      SwipeRefreshLayout secondRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root and secondRefresh are the same object, passed both as rootView and as
      // refreshLayout.
      return new RefreshTabListBinding((SwipeRefreshLayout) rootView, recyclerView, secondRefresh,
          tabLayout);
    }
    // id names whichever lookup failed, recyclerView or tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
