/*
 * Binds the activity_pay_result layout: bind finds its four required children under a LinearLayout
 * root and keeps them in final fields for the screen, failing at once if any is absent.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the activity_pay_result layout.
 */
public final class ActivityPayResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View activityGoMain;

  @NonNull
  public final TextView activityGoOrder;

  @NonNull
  public final RecyclerView activityModelOtherList;

  @NonNull
  public final TextView footerView;

  /**
   * Stores the views as given, with no lookup; bind is the path that checks that each one exists.
   */
  public ActivityPayResultBinding(@NonNull LinearLayout rootView, @NonNull View activityGoMain,
      @NonNull TextView activityGoOrder, @NonNull RecyclerView activityModelOtherList,
      @NonNull TextView footerView) {
    this.rootView = rootView;
    this.activityGoMain = activityGoMain;
    this.activityGoOrder = activityGoOrder;
    this.activityModelOtherList = activityModelOtherList;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Looks the children up by id in field order, so if several are missing the one reported is the
   * earliest, e.g. activityGoOrder before footerView.
   */
  @NonNull
  public static ActivityPayResultBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // break leaves the block past the return, so control reaches the throw with id still set to
    // the view that was not found.
    missingId: {
      id = R.id.activityGoMain;
      View activityGoMain = ViewBindings.findChildViewById(rootView, id);
      if (activityGoMain == null) {
        break missingId;
      }

      id = R.id.activityGoOrder;
      TextView activityGoOrder = ViewBindings.findChildViewById(rootView, id);
      if (activityGoOrder == null) {
        break missingId;
      }

      id = R.id.activityModelOtherList;
      RecyclerView activityModelOtherList = ViewBindings.findChildViewById(rootView, id);
      if (activityModelOtherList == null) {
        break missingId;
      }

      id = R.id.footerView;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityPayResultBinding((LinearLayout) rootView, activityGoMain, activityGoOrder,
          activityModelOtherList, footerView);
    }
    // getResourceName gives the package:id/name form, e.g. cn.evbevan.cookapp:id/footerView, so
    // the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
