/*
 * Binds the VIP activity layout. bind looks up the preview RecyclerView and the reward icon,
 * count, take and title views under a root LinearLayout, and the constructor keeps them in final
 * fields that screens read directly. A missing child ends bind with a NullPointerException naming
 * that child's id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the activity_user_vip layout.
 */
public final class ActivityVipBinding implements ViewBinding {
  /**
   * The view bind received; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activityPreviewList;

  @NonNull
  public final ImageView activityRewardIcon;

  @NonNull
  public final TextView activityRewardNum;

  @NonNull
  public final TextView activityRewardTake;

  @NonNull
  public final TextView activityRewardTitle;

  /**
   * Stores each view as passed, without checks; bind supplies views it has already found by id.
   */
  public ActivityVipBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activityPreviewList, @NonNull ImageView activityRewardIcon,
      @NonNull TextView activityRewardNum, @NonNull TextView activityRewardTake,
      @NonNull TextView activityRewardTitle) {
    this.rootView = rootView;
    this.activityPreviewList = activityPreviewList;
    this.activityRewardIcon = activityRewardIcon;
    this.activityRewardNum = activityRewardNum;
    this.activityRewardTake = activityRewardTake;
    this.activityRewardTitle = activityRewardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // Lookups run in field order, so when several children are missing, the message names the
    // earliest, such as activityPreviewList before activityRewardTitle.
    missingId: {
      id = R.id.activityPreviewList;
      RecyclerView activityPreviewList = ViewBindings.findChildViewById(rootView, id);
      if (activityPreviewList == null) {
        break missingId;
      }

      id = R.id.activityRewardIcon;
      ImageView activityRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityRewardIcon == null) {
        break missingId;
      }

      id = R.id.activityRewardNum;
      TextView activityRewardNum = ViewBindings.findChildViewById(rootView, id);
      if (activityRewardNum == null) {
        break missingId;
      }

      id = R.id.activityRewardTake;
      TextView activityRewardTake = ViewBindings.findChildViewById(rootView, id);
      if (activityRewardTake == null) {
        break missingId;
      }

      id = R.id.activityRewardTitle;
      TextView activityRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityRewardTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new ActivityVipBinding((LinearLayout) rootView, activityPreviewList,
          activityRewardIcon, activityRewardNum, activityRewardTake, activityRewardTitle);
    }
    // id holds the last id tried, which is the missing one, since each failure breaks out right
    // after assigning it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
