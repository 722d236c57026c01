/*
 * Gives typed access to the views of one layout under a CoordinatorLayout root. Thirteen children
 * arrive already found, through the constructor. The constructor itself looks up one more,
 * categoryLayout, beneath the root and throws if it is absent. All fields are final and set only
 * there, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import cn.evbevan.cookapp.R;
import cn.evbevan.cookapp.view.SearchInputLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

/**
 * View binding for the fragment_home_new layout.
 */
public final class HomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView fragmentBadge;

  @NonNull
  public final TextView fragmentEgg;

  @NonNull
  public final TextView fragmentGift;

  @NonNull
  public final ImageView fragmentGoTop;

  @NonNull
  public final Banner fragmentMainBanner;

  @NonNull
  public final TextView fragmentMall;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final SearchInputLayout searchEnter;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final ImageView themeEnter;

  @NonNull
  public final ImageView themeEnterNotification;

  @NonNull
  public final TextView fragmentVote;

  /**
   * Not a constructor parameter; filled by the lookup inside the constructor and typed only as
   * View, so any view class under that id is accepted.
   */
  @NonNull
  public final View categoryLayout;

  /**
   * HomeFragment passes the views it has looked up; categoryLayout, which the app bar listener
   * fades, is looked up here.
   */
  public HomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView fragmentBadge, @NonNull TextView fragmentEgg,
      @NonNull TextView fragmentGift, @NonNull ImageView fragmentGoTop,
      @NonNull Banner fragmentMainBanner, @NonNull TextView fragmentMall,
      @NonNull ViewPager2 pager, @NonNull SearchInputLayout searchEnter, @NonNull TabLayout tab,
      @NonNull ImageView themeEnter, @NonNull ImageView themeEnterNotification,
      @NonNull TextView fragmentVote) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fragmentBadge = fragmentBadge;
    this.fragmentEgg = fragmentEgg;
    this.fragmentGift = fragmentGift;
    this.fragmentGoTop = fragmentGoTop;
    this.fragmentMainBanner = fragmentMainBanner;
    this.fragmentMall = fragmentMall;
    this.pager = pager;
    this.searchEnter = searchEnter;
    this.tab = tab;
    this.themeEnter = themeEnter;
    this.themeEnterNotification = themeEnterNotification;
    this.fragmentVote = fragmentVote;
    // Runs after the other fields are assigned and searches beneath rootView; if it fails the
    // constructor throws, so no caller ever holds an instance with categoryLayout unset.
    View categoryLayout = ViewBindings.findChildViewById(rootView, R.id.categoryLayout);
    if (categoryLayout == null) {
      // Turns the id into its package:type/entry resource name, so the exception message says
      // which view was absent, for example ending in id/categoryLayout.
      String missingId = rootView.getResources().getResourceName(R.id.categoryLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    this.categoryLayout = categoryLayout;
  }

  /**
   * Returns the CoordinatorLayout root, narrowed from the View type that ViewBinding declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
