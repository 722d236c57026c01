/*
 * Holds a root view with a search input, a TabLayout and a ViewPager2 passed in by the caller;
 * getRoot returns the root as given. Constructor order is pager, search input, tabs.
 */
package app.binding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cn.evbevan.cookapp.view.SearchInputLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class SearchPagerTabBinding implements ViewBinding {
  public final View rootView;

  public final SearchInputLayout searchInput;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public SearchPagerTabBinding(View rootView, ViewPager2 viewPager, SearchInputLayout searchInput,
      TabLayout tabLayout) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.searchInput = searchInput;
    this.tabLayout = tabLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
