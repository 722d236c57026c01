package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evbevan.cookapp.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class RefreshListFragmentBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  public RefreshListFragmentBinding(SwipeRefreshLayout rootView, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RefreshListFragmentBinding inflateOrderList(LayoutInflater inflater,
      ViewGroup parent) {
    int id;
    // Inflated without attaching, so the caller must add the returned root to parent.
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    id = R.id.fragmentOrderList;
    // Only the list is required. A missing list throws with its resource name before any cast.
    RecyclerView fragmentOrderList = ViewBindings.findChildViewById(root, id);
    if (fragmentOrderList == null) {
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The layout root must itself be a SwipeRefreshLayout. rootView and refreshLayout are then the
    // same object, and any other root type throws ClassCastException.
    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root;
    return new RefreshListFragmentBinding((SwipeRefreshLayout) root, fragmentOrderList, refreshLayout);
  }
}
