/*
 * Holds a SwipeRefreshLayout root, a RecyclerView and a refresh layout, all passed in by the
 * caller; secondRefresh is another name for refreshLayout, and getRoot returns the root.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class RefreshListBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  /** The same view as refreshLayout. */
  public final SwipeRefreshLayout secondRefresh;

  /**
   * rootView and refreshLayout may be the same object; nothing here requires or checks that.
   */
  public RefreshListBinding(SwipeRefreshLayout rootView, RecyclerView recyclerView,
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
}
