/*
 * Binds the wallet detail layout's ViewPager2 and TabLayout under a root LinearLayout; bind finds
 * both by id, or throws naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import cn.evbevan.cookapp.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the activity_wallet_detail layout.
 */
public final class ActivityWalletDetailBinding implements ViewBinding {
  /**
   * The root bind received, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 activityWalletDetailPager;

  @NonNull
  public final TabLayout activityWalletDetailTab;

  public ActivityWalletDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 activityWalletDetailPager, @NonNull TabLayout activityWalletDetailTab) {
    this.rootView = rootView;
    this.activityWalletDetailPager = activityWalletDetailPager;
    this.activityWalletDetailTab = activityWalletDetailTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // The pager is looked up before the tab, so with both absent the error names
    // activityWalletDetailPager.
    missingId: {
      id = R.id.activityWalletDetailPager;
      ViewPager2 activityWalletDetailPager = ViewBindings.findChildViewById(rootView, id);
      if (activityWalletDetailPager == null) {
        break missingId;
      }

      id = R.id.activityWalletDetailTab;
      TabLayout activityWalletDetailTab = ViewBindings.findChildViewById(rootView, id);
      if (activityWalletDetailTab == null) {
        break missingId;
      }

      // Both children were found; the root is cast to LinearLayout, which throws
      // ClassCastException for another root type.
      return new ActivityWalletDetailBinding((LinearLayout) rootView, activityWalletDetailPager,
          activityWalletDetailTab);
    }
    // The resource name read here comes from the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
