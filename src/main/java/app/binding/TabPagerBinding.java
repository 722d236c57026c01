/*
 * Holds a ConstraintLayout root with an icon, a TabLayout and a ViewPager2, all passed in by the
 * caller; getRoot returns the constraint root, and nothing here looks views up or inflates.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class TabPagerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconImage;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public TabPagerBinding(ConstraintLayout rootView, ImageView iconImage, TabLayout tabLayout,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
