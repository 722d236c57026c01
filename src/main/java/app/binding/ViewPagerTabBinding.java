/*
 * Holds a root view with a ViewPager2 and a TabLayout passed in by the caller, pager first;
 * getRoot returns the root, and there is no lookup or inflate.
 */
package app.binding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewPagerTabBinding implements ViewBinding {
  public final View rootView;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public ViewPagerTabBinding(View rootView, ViewPager2 viewPager, TabLayout tabLayout) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
