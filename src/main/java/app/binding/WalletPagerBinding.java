/*
 * Binds a root holding a ViewPager2 and a TabLayout, found by the ids activityWalletPager and
 * activityWalletTab. bind delegates to bindWalletPager, which checks the pager first and throws
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import cn.evbevan.cookapp.R;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

public final class WalletPagerBinding implements ViewBinding {
  public final View rootView;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public WalletPagerBinding(View rootView, ViewPager2 viewPager, TabLayout tabLayout) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static WalletPagerBinding bindWalletPager(View rootView) {
    int id;
    missingId: {
      id = R.id.activityWalletPager;
      // If the pager and the tabs are both missing, the message names activityWalletPager, the
      // first one checked.
      ViewPager2 activityWalletPager = ViewBindings.findChildViewById(rootView, R.id.activityWalletPager);
      if (activityWalletPager == null) {
        break missingId;
      }
      id = R.id.activityWalletTab;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.activityWalletTab);
      if (tabLayout == null) {
        break missingId;
      }
      // The pager precedes the tabs in the constructor, matching lookup order.
      return new WalletPagerBinding(rootView, activityWalletPager, tabLayout);
    }
    // id still holds the failed lookup's id when this line is reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WalletPagerBinding bind(@NonNull View rootView) {
    return bindWalletPager(rootView);
  }
}
