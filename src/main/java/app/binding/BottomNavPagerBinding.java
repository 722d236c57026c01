/*
 * Wraps a root view holding a custom bottom navigation bar and a ViewPager2, with
 * activityBottomBar as a second name for bottomNav. bind looks up both children by id and throws
 * NullPointerException with the missing id's name when either is absent.
 */
package app.binding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cn.evbevan.cookapp.view.TpBottomNavigationView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class BottomNavPagerBinding implements ViewBinding {
  public final View rootView;

  public final TpBottomNavigationView bottomNav;

  public final ViewPager2 viewPager;

  /** The same view as bottomNav. */
  public final TpBottomNavigationView activityBottomBar;

  public BottomNavPagerBinding(View rootView, TpBottomNavigationView bottomNav,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.viewPager = viewPager;
    this.activityBottomBar = bottomNav;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavPagerBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      // The bottom bar is checked first, so if both children are missing the message names
      // activityBottomBar.
      id = R.id.activityBottomBar;
      TpBottomNavigationView activityBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (activityBottomBar == null) {
        break missingId;
      }

      id = R.id.activityViewPager;
      ViewPager2 activityViewPager = ViewBindings.findChildViewById(rootView, id);
      if (activityViewPager == null) {
        break missingId;
      }

      return new BottomNavPagerBinding(rootView, activityBottomBar, activityViewPager);
    }
    // id still holds the last id tried, which is the one that failed; getResourceName turns it
    // into readable package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
