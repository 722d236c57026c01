package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import cn.evbevan.cookapp.R;

import com.bumptech.glide.ViewFinder;
import com.google.android.material.tabs.TabLayout;

import binder.LayoutBinding;

public final class OrderTabBinding implements LayoutBinding {
  public final View rootView;

  public final View baseLine;

  public final TabLayout tabLayout;

  /**
   * tabLayout comes before baseLine in the constructor, unlike in the field declarations.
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

  /**
   * Each id is set before its lookup, so the first absent view is the one reported.
   */
  public static OrderTabBinding bindOrderTabs(View rootView) {
    int id;
    missingId: {
      id = R.id.activityOrderPager;
      // The pager frame must be present, but it is not kept in the binding.
      FrameLayout activityOrderPager = ViewFinder.findChildViewById(R.id.activityOrderPager, rootView);
      if (activityOrderPager == null) {
        break missingId;
      }
      id = R.id.activityOrderTab;
      TabLayout tabLayout = ViewFinder.findChildViewById(R.id.activityOrderTab, rootView);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.baseLine;
      View baseLine = ViewFinder.findChildViewById(R.id.baseLine, rootView);
      if (baseLine == null) {
        break missingId;
      }
      return new OrderTabBinding(rootView, tabLayout, baseLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
