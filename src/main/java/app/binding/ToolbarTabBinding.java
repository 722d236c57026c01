package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

public final class ToolbarTabBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Toolbar include;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout selectRefresh;

  @NonNull
  public final TabLayout selectTabLayout;

  @NonNull
  public final TextView titleView;

  /**
   * Refers to the stub itself. Once inflated, a ViewStub leaves the hierarchy, so this field never
   * points at the inflated view.
   */
  @NonNull
  public final ViewStub viewStub;

  /**
   * titleView and viewStub come right after rootView, before include. Callers must follow this
   * signature.
   */
  public ToolbarTabBinding(@NonNull View rootView, @NonNull TextView titleView,
      @NonNull ViewStub viewStub, @NonNull Toolbar include,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout selectRefresh,
      @NonNull TabLayout selectTabLayout) {
    this.rootView = rootView;
    this.include = include;
    this.recyclerView = recyclerView;
    this.selectRefresh = selectRefresh;
    this.selectTabLayout = selectTabLayout;
    this.titleView = titleView;
    this.viewStub = viewStub;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
