/*
 * Inflates or binds the fragment_order_list layout, whose root is a SwipeRefreshLayout holding a
 * RecyclerView with id fragmentOrderList. That root serves as rootView, refreshLayout and
 * secondRefresh at once. Both inflate overloads end in bind, while inflateOrderList inflates and
 * does its own lookup inline; every path throws NullPointerException naming the id when the list
 * is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evbevan.cookapp.R;

import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class RefreshListFragmentBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  /** The same view as refreshLayout. */
  public final SwipeRefreshLayout secondRefresh;

  public RefreshListFragmentBinding(SwipeRefreshLayout rootView, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.secondRefresh = refreshLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RefreshListFragmentBinding inflateOrderList(LayoutInflater inflater,
      ViewGroup parent) {
    int id;
    // The layout is inflated without attaching, and this method never adds the view to parent, so
    // the caller must attach it.
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    id = R.id.fragmentOrderList;
    RecyclerView fragmentOrderList = ViewBindings.findChildViewById(root, id);
    if (fragmentOrderList == null) {
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the layout root is not a SwipeRefreshLayout; it runs
    // after the list check.
    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) root;
    return new RefreshListFragmentBinding((SwipeRefreshLayout) root, fragmentOrderList, refreshLayout);
  }

  @NonNull
  public static RefreshListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added to parent after inflation; either way, the
    // binding's root is the inflated layout root.
    View root = inflater.inflate(R.layout.fragment_order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Behaves like the three-argument form with attachToParent false.
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static RefreshListFragmentBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      id = R.id.fragmentOrderList;
      RecyclerView fragmentOrderList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentOrderList == null) {
        break missingId;
      }

      // The root itself is the refresh layout, so one object fills three fields.
      SwipeRefreshLayout secondRefresh = (SwipeRefreshLayout) rootView;

      return new RefreshListFragmentBinding((SwipeRefreshLayout) rootView, fragmentOrderList,
          secondRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
