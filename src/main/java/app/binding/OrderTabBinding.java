/*
 * Binds a root with a FrameLayout pager container, a TabLayout and a baseline view. bind delegates
 * to bindOrderTabs, which checks all three ids in order and throws naming the first absent one.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import cn.evbevan.cookapp.R;

import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

public final class OrderTabBinding implements ViewBinding {
  public final View rootView;

  public final View baseLine;

  public final TabLayout tabLayout;

  /**
   * Tabs come before the baseline in the argument list, the reverse of field order.
   */
  public OrderTabBinding(View rootView, TabLayout tabLayout, View baseLine) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.baseLine = baseLine;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static OrderTabBinding bindOrderTabs(View rootView) {
    int id;
    missingId: {
      // The pager container is checked first, so its absence is reported before any problem with
      // the tabs or the baseline.
      id = R.id.activityOrderPager;
      FrameLayout activityOrderPager = ViewBindings.findChildViewById(rootView, R.id.activityOrderPager);
      if (activityOrderPager == null) {
        break missingId;
      }
      id = R.id.activityOrderTab;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.activityOrderTab);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.baseLine;
      View baseLine = ViewBindings.findChildViewById(rootView, R.id.baseLine);
      if (baseLine == null) {
        break missingId;
      }
      // The root is stored as given, with no cast, so any View subtype is accepted.
      return new OrderTabBinding(rootView, tabLayout, baseLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static OrderTabBinding bind(@NonNull View rootView) {
    return bindOrderTabs(rootView);
  }
}
