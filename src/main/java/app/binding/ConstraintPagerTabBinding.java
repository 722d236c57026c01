/*
 * Groups a ConstraintLayout root with a TabLayout, a title TextView and a ViewPager2, all passed
 * in by the caller; getRoot returns the constraint root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintPagerTabBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TabLayout tabLayout;

  public final TextView titleText;

  public final ViewPager2 viewPager;

  /**
   * Argument order differs from field order: pager first, then tabs, then title.
   */
  public ConstraintPagerTabBinding(ConstraintLayout rootView, ViewPager2 viewPager,
      TabLayout tabLayout, TextView titleText) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
