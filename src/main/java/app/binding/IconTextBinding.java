/*
 * Binds an item with an icon and three text views (content, time, title), each reachable by a
 * position name and an id name. bind finds the four children by id in the order content, icon,
 * time, title. It throws NullPointerException with the resource name of the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class IconTextBinding implements ViewBinding {
  public final View rootView;

  public final TextView firstText;

  public final ImageView iconImage;

  public final TextView secondText;

  public final TextView titleText;

  /** The same view as firstText. */
  public final TextView activityContent;

  /** The same view as iconImage. */
  public final ImageView activityIcon;

  /** The same view as secondText. */
  public final TextView activityTime;

  /** The same view as titleText. */
  public final TextView activityTitle;

  public IconTextBinding(View rootView, TextView firstText, ImageView iconImage, TextView secondText,
      TextView titleText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.iconImage = iconImage;
    this.secondText = secondText;
    this.titleText = titleText;
    // The id-named fields point at the same views as the position-named ones, so setting text
    // through either name changes one TextView.
    this.activityContent = firstText;
    this.activityIcon = iconImage;
    this.activityTime = secondText;
    this.activityTitle = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      // Each failed lookup breaks out with id still naming that view, so the message below shows
      // exactly which child the layout lacks.
      id = R.id.activityContent;
      TextView activityContent = ViewBindings.findChildViewById(rootView, id);
      if (activityContent == null) {
        break missingId;
      }

      id = R.id.activityIcon;
      ImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.activityTime;
      TextView activityTime = ViewBindings.findChildViewById(rootView, id);
      if (activityTime == null) {
        break missingId;
      }

      id = R.id.activityTitle;
      TextView activityTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityTitle == null) {
        break missingId;
      }

      // Content maps to firstText, time to secondText and title to titleText; another order would
      // still compile, since all three are TextViews.
      return new IconTextBinding(rootView, activityContent, activityIcon, activityTime,
          activityTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
