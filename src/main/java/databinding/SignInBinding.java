/*
 * Binds the sign-in layout's root LinearLayout and its three children (two plain views and the day
 * RecyclerView) to fields, so a screen reaches them without lookups of its own. getRoot hands back
 * the root. bind() checks that every child exists before it calls the constructor; the public
 * constructor itself checks nothing.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the activity_user_sign_in layout.
 */
public final class SignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View activityRewardTake;

  @NonNull
  public final View activitySign;

  @NonNull
  public final RecyclerView activitySignDayList;

  public SignInBinding(@NonNull LinearLayout rootView, @NonNull View activityRewardTake,
      @NonNull View activitySign, @NonNull RecyclerView activitySignDayList) {
    this.rootView = rootView;
    this.activityRewardTake = activityRewardTake;
    this.activitySign = activitySign;
    this.activitySignDayList = activitySignDayList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // The labelled block lets any failed lookup jump past the constructor to the error. id is set
    // before each lookup, so after a break it still holds the id that failed.
    missingId: {
      id = R.id.activityRewardTake;
      View activityRewardTake = ViewBindings.findChildViewById(rootView, id);
      if (activityRewardTake == null) {
        break missingId;
      }

      id = R.id.activitySign;
      View activitySign = ViewBindings.findChildViewById(rootView, id);
      if (activitySign == null) {
        break missingId;
      }

      id = R.id.activitySignDayList;
      RecyclerView activitySignDayList = ViewBindings.findChildViewById(rootView, id);
      if (activitySignDayList == null) {
        break missingId;
      }

      // The cast assumes the root passed in is the layout's LinearLayout; a root of another type
      // throws ClassCastException here.
      return new SignInBinding((LinearLayout) rootView, activityRewardTake, activitySign,
          activitySignDayList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
