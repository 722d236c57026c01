package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class RefreshTabListBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout refreshLayout;

  public final TabLayout tabLayout;

  /**
   * rootView and refreshLayout are both SwipeRefreshLayout. The order is root, recycler, refresh,
   * tab, and a swap of the two still compiles.
   */
  public RefreshTabListBinding(SwipeRefreshLayout rootView, RecyclerView recyclerView,
      SwipeRefreshLayout refreshLayout, TabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
