/*
 * Holds a ConstraintLayout root with a pager, two search input layouts, a TabLayout and an icon,
 * all passed in by the caller. firstSearch and secondSearch are second names for tabSearch and
 * viewSearch, and getRoot returns the constraint root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import cn.evbevan.cookapp.view.SearchInputLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchTabPagerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconImage;

  public final TabLayout tabLayout;

  public final SearchInputLayout tabSearch;

  public final ViewPager2 viewPager;

  public final SearchInputLayout viewSearch;

  /** The same view as tabSearch. */
  public final SearchInputLayout firstSearch;

  /** The same view as viewSearch. */
  public final SearchInputLayout secondSearch;

  /**
   * The two search inputs share a type, so swapping them compiles; tabSearch is the third argument
   * and viewSearch the fourth.
   */
  public SearchTabPagerBinding(ConstraintLayout rootView, ViewPager2 viewPager,
      SearchInputLayout tabSearch, SearchInputLayout viewSearch, TabLayout tabLayout,
      ImageView iconImage) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.tabSearch = tabSearch;
    this.viewSearch = viewSearch;
    this.tabLayout = tabLayout;
    this.iconImage = iconImage;
    this.firstSearch = tabSearch;
    this.secondSearch = viewSearch;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
