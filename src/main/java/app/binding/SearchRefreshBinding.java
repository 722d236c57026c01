/*
 * Holds a SwipeRefreshLayout root, a search input, a RecyclerView and a refresh layout, all passed
 * in; secondRefresh is another name for refreshLayout, and getRoot returns the root.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evbevan.cookapp.view.SearchInputLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchRefreshBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  public final SearchInputLayout searchInput;

  /** The same view as refreshLayout. */
  public final SwipeRefreshLayout secondRefresh;

  /**
   * Arguments follow the order search input, list, refresh layout, which differs from field
   * declaration order.
   */
  public SearchRefreshBinding(SwipeRefreshLayout rootView, SearchInputLayout searchInput,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.secondRefresh = refreshLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
