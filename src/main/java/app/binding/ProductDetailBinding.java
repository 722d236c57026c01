/*
 * Binds the product detail screen, whose root is a CoordinatorLayout holding a collapsing toolbar,
 * a banner, a RecyclerView, a toolbar and several text and plain views. bind looks up each child
 * id in a fixed order beneath the given root and leaves the labeled block at the first miss. It
 * then throws with that id's resource name; when every view is found, it builds the binding. The
 * constructor stores the references unchanged, and getRoot returns the root for the caller to
 * attach.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.Banner;

/**
 * View binding for the activity_product_detail layout.
 */
public final class ProductDetailBinding implements ViewBinding {
  /**
   * bind casts the passed View to CoordinatorLayout only when constructing, after all child
   * lookups succeeded. A root of another class therefore passes every lookup and fails only at
   * that cast, with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout activityCollapse;

  @NonNull
  public final TextView activityModelIndicator;

  @NonNull
  public final View activityModelPreviewSell;

  @NonNull
  public final TextView activityModelTitle;

  @NonNull
  public final Banner activityProductBanner;

  @NonNull
  public final TextView activityProductOrder;

  @NonNull
  public final View activityProductService;

  @NonNull
  public final RecyclerView activityTitleList;

  @NonNull
  public final Toolbar activityToolbarMain;

  /**
   * Does no validation of its own. bind is the path that guarantees each argument was actually
   * found in the hierarchy.
   */
  public ProductDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout activityCollapse, @NonNull TextView activityModelIndicator,
      @NonNull View activityModelPreviewSell, @NonNull TextView activityModelTitle,
      @NonNull Banner activityProductBanner, @NonNull TextView activityProductOrder,
      @NonNull View activityProductService, @NonNull RecyclerView activityTitleList,
      @NonNull Toolbar activityToolbarMain) {
    this.rootView = rootView;
    this.activityCollapse = activityCollapse;
    this.activityModelIndicator = activityModelIndicator;
    this.activityModelPreviewSell = activityModelPreviewSell;
    this.activityModelTitle = activityModelTitle;
    this.activityProductBanner = activityProductBanner;
    this.activityProductOrder = activityProductOrder;
    this.activityProductService = activityProductService;
    this.activityTitleList = activityTitleList;
    this.activityToolbarMain = activityToolbarMain;
  }

  /**
   * The covariant CoordinatorLayout return lets callers use coordinator methods on the root
   * without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup records its id before searching, so on failure id names exactly the absent view.
   * For example, if activityProductBanner is missing, the message ends with
   * id/activityProductBanner, and the three lookups after it never run.
   */
  @NonNull
  public static ProductDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      id = R.id.activityCollapse;
      // Declared as CollapsingToolbarLayout, so a view with this id of another class throws
      // ClassCastException here instead of being reported as missing.
      CollapsingToolbarLayout activityCollapse = ViewBindings.findChildViewById(rootView, id);
      if (activityCollapse == null) {
        break missingId;
      }

      id = R.id.activityModelIndicator;
      TextView activityModelIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activityModelIndicator == null) {
        break missingId;
      }

      id = R.id.activityModelPreviewSell;
      View activityModelPreviewSell = ViewBindings.findChildViewById(rootView, id);
      if (activityModelPreviewSell == null) {
        break missingId;
      }

      id = R.id.activityModelTitle;
      TextView activityModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityModelTitle == null) {
        break missingId;
      }

      id = R.id.activityProductBanner;
      Banner activityProductBanner = ViewBindings.findChildViewById(rootView, id);
      if (activityProductBanner == null) {
        break missingId;
      }

      id = R.id.activityProductOrder;
      TextView activityProductOrder = ViewBindings.findChildViewById(rootView, id);
      if (activityProductOrder == null) {
        break missingId;
      }

      id = R.id.activityProductService;
      View activityProductService = ViewBindings.findChildViewById(rootView, id);
      if (activityProductService == null) {
        break missingId;
      }

      id = R.id.activityTitleList;
      RecyclerView activityTitleList = ViewBindings.findChildViewById(rootView, id);
      if (activityTitleList == null) {
        break missingId;
      }

      id = R.id.activityToolbarMain;
      Toolbar activityToolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbarMain == null) {
        break missingId;
      }

      // The only place rootView is cast, reached only when every child was found.
      return new ProductDetailBinding((CoordinatorLayout) rootView, activityCollapse,
          activityModelIndicator, activityModelPreviewSell, activityModelTitle,
          activityProductBanner, activityProductOrder, activityProductService, activityTitleList,
          activityToolbarMain);
    }
    // Resolving the name uses the root's Resources. An id with no resource name would make
    // getResourceName throw Resources.NotFoundException instead of the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
