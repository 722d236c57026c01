/*
 * Holds typed references to the children of the bag info screen under a SwipeRefreshLayout root.
 * It does no lookup of its own: every view comes in through the constructor. Two extra fields
 * re-expose the expand text and icon under shorter names.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the fragment_bag_info layout.
 */
public final class FragmentBagInfoBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView activityModelDelivery;

  @NonNull
  public final TextView activityModelSynthesis;

  @NonNull
  public final TextView fragmentBagExpand;

  @NonNull
  public final ImageView fragmentBagExpandIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tabLayout;

  /** The same view as fragmentBagExpand. */
  @NonNull
  public final TextView expandText;

  /** The same view as fragmentBagExpandIcon. */
  @NonNull
  public final ImageView expandIcon;

  /**
   * Stores the arguments without checking them. rootView and swipeRefresh are separate parameters,
   * so whether they are one SwipeRefreshLayout depends on the caller. expandText and expandIcon
   * get no parameters, so they cannot differ from the views they copy.
   */
  public FragmentBagInfoBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView activityModelDelivery, @NonNull TextView activityModelSynthesis,
      @NonNull TextView fragmentBagExpand, @NonNull ImageView fragmentBagExpandIcon,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.activityModelDelivery = activityModelDelivery;
    this.activityModelSynthesis = activityModelSynthesis;
    this.fragmentBagExpand = fragmentBagExpand;
    this.fragmentBagExpandIcon = fragmentBagExpandIcon;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tabLayout = tabLayout;
    this.expandText = fragmentBagExpand;
    this.expandIcon = fragmentBagExpandIcon;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }
}
