/*
 * Binds a product header item whose root is a LinearLayout containing text views, two
 * RecyclerViews, a TabLayout and a FrameLayout. The static bind walks eight child ids in a fixed
 * order beneath the given root. It throws a NullPointerException naming the first id it cannot
 * find; otherwise it hands all the views to the constructor, which just stores them. getRoot
 * returns the LinearLayout for the caller to attach.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the item_product_head layout.
 */
public final class ProductHeadBinding implements ViewBinding {
  /**
   * Typed LinearLayout. bind casts the incoming View to it only when constructing, after every
   * lookup has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityModelLimit;

  @NonNull
  public final RecyclerView activityModelOtherList;

  @NonNull
  public final TextView activityModelPrice;

  @NonNull
  public final TextView activityModelPriceTitle;

  @NonNull
  public final FrameLayout activityModelProcess;

  @NonNull
  public final RecyclerView activityModelSpeList;

  @NonNull
  public final TabLayout activityModelTab;

  @NonNull
  public final TextView activityRewardCoin;

  public ProductHeadBinding(@NonNull LinearLayout rootView, @NonNull TextView activityModelLimit,
      @NonNull RecyclerView activityModelOtherList, @NonNull TextView activityModelPrice,
      @NonNull TextView activityModelPriceTitle, @NonNull FrameLayout activityModelProcess,
      @NonNull RecyclerView activityModelSpeList, @NonNull TabLayout activityModelTab,
      @NonNull TextView activityRewardCoin) {
    this.rootView = rootView;
    this.activityModelLimit = activityModelLimit;
    this.activityModelOtherList = activityModelOtherList;
    this.activityModelPrice = activityModelPrice;
    this.activityModelPriceTitle = activityModelPriceTitle;
    this.activityModelProcess = activityModelProcess;
    this.activityModelSpeList = activityModelSpeList;
    this.activityModelTab = activityModelTab;
    this.activityRewardCoin = activityRewardCoin;
  }

  /**
   * Returns the root as LinearLayout, so orientation and other layout methods are reachable
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup only searches beneath rootView. If rootView is not a ViewGroup, nothing is found
   * and the first id, activityModelLimit, is reported missing even though the real problem is the
   * root.
   */
  @NonNull
  public static ProductHeadBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      id = R.id.activityModelLimit;
      TextView activityModelLimit = ViewBindings.findChildViewById(rootView, id);
      if (activityModelLimit == null) {
        break missingId;
      }

      id = R.id.activityModelOtherList;
      RecyclerView activityModelOtherList = ViewBindings.findChildViewById(rootView, id);
      if (activityModelOtherList == null) {
        break missingId;
      }

      id = R.id.activityModelPrice;
      TextView activityModelPrice = ViewBindings.findChildViewById(rootView, id);
      if (activityModelPrice == null) {
        break missingId;
      }

      id = R.id.activityModelPriceTitle;
      TextView activityModelPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityModelPriceTitle == null) {
        break missingId;
      }

      id = R.id.activityModelProcess;
      FrameLayout activityModelProcess = ViewBindings.findChildViewById(rootView, id);
      if (activityModelProcess == null) {
        break missingId;
      }

      id = R.id.activityModelSpeList;
      RecyclerView activityModelSpeList = ViewBindings.findChildViewById(rootView, id);
      if (activityModelSpeList == null) {
        break missingId;
      }

      id = R.id.activityModelTab;
      // A view with this id that is not a TabLayout throws ClassCastException on this assignment,
      // not the missing-view error.
      TabLayout activityModelTab = ViewBindings.findChildViewById(rootView, id);
      if (activityModelTab == null) {
        break missingId;
      }

      id = R.id.activityRewardCoin;
      TextView activityRewardCoin = ViewBindings.findChildViewById(rootView, id);
      if (activityRewardCoin == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. A root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ProductHeadBinding((LinearLayout) rootView, activityModelLimit,
          activityModelOtherList, activityModelPrice, activityModelPriceTitle, activityModelProcess,
          activityModelSpeList, activityModelTab, activityRewardCoin);
    }
    // The message carries the full resource name of the id held when the block was left, for
    // example one ending in id/activityModelTab if only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
