/*
 * Binds a screen made of a title text, a ViewStub, a toolbar, a RecyclerView, a SwipeRefreshLayout
 * and a TabLayout under an untyped root. bind finds the six children by their ids and passes them
 * to the constructor. The constructor keeps each view under a short name and under the id-based
 * name bind used. The refresh layout has a third name, refreshLayout.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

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

  @NonNull
  public final ViewStub viewStub;

  /** The same view as titleView. */
  public final TextView activityBaseTitleMain;

  /** The same view as viewStub. */
  public final ViewStub activityStubIdMain;

  /** The same view as include. */
  public final Toolbar activityToolbarMain;

  /** The same view as recyclerView. */
  public final RecyclerView fragmentModelList;

  /** The same view as selectRefresh. */
  public final SwipeRefreshLayout fragmentRefresh;

  /** The same view as selectTabLayout. */
  public final TabLayout fragmentTabSecond;

  /** The same view as selectRefresh. */
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Arguments follow bind's lookup order: title, stub, toolbar, list, refresh, tabs. Their classes
   * are unrelated to one another, so a misordered child argument fails to compile.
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
    this.activityBaseTitleMain = titleView;
    this.activityStubIdMain = viewStub;
    this.activityToolbarMain = include;
    this.fragmentModelList = recyclerView;
    this.fragmentRefresh = selectRefresh;
    this.fragmentTabSecond = selectTabLayout;
    // fragmentRefresh and refreshLayout both alias selectRefresh, so three fields refer to the one
    // refresh layout.
    this.refreshLayout = selectRefresh;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTabBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // A failed lookup leaves the block with id naming that child; a layout without the tab bar,
    // for example, is reported as R.id.fragmentTabSecond.
    missingId: {
      id = R.id.activityBaseTitleMain;
      TextView activityBaseTitleMain = ViewBindings.findChildViewById(rootView, id);
      if (activityBaseTitleMain == null) {
        break missingId;
      }

      // bind must run while the stub is still uninflated. ViewStub.inflate removes the stub from
      // its parent, after which this lookup no longer finds a ViewStub.
      id = R.id.activityStubIdMain;
      ViewStub activityStubIdMain = ViewBindings.findChildViewById(rootView, id);
      if (activityStubIdMain == null) {
        break missingId;
      }

      id = R.id.activityToolbarMain;
      Toolbar activityToolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbarMain == null) {
        break missingId;
      }

      id = R.id.fragmentModelList;
      RecyclerView fragmentModelList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentModelList == null) {
        break missingId;
      }

      id = R.id.fragmentRefresh;
      SwipeRefreshLayout fragmentRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRefresh == null) {
        break missingId;
      }

      id = R.id.fragmentTabSecond;
      TabLayout fragmentTabSecond = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTabSecond == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any View type works as the root.
      return new ToolbarTabBinding(rootView, activityBaseTitleMain, activityStubIdMain,
          activityToolbarMain, fragmentModelList, fragmentRefresh, fragmentTabSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
