package app.binding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cn.evbevan.cookapp.view.TpBottomNavigationView;

import androidx.viewbinding.ViewBinding;

public final class BottomNavPagerBinding implements ViewBinding {
  public final View rootView;

  public final TpBottomNavigationView bottomNav;

  public final ViewPager2 viewPager;

  /**
   * bottomNav comes before viewPager. getRoot returns the rootView passed in, with no cast.
   */
  public BottomNavPagerBinding(View rootView, TpBottomNavigationView bottomNav,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.viewPager = viewPager;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
