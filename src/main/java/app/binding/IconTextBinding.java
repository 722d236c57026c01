package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class IconTextBinding implements ViewBinding {
  public final View rootView;

  public final TextView firstText;

  public final ImageView iconImage;

  public final TextView secondText;

  public final TextView titleText;

  /**
   * firstText, secondText and titleText are all TextView, with iconImage second. Positional swaps
   * among the texts compile.
   */
  public IconTextBinding(View rootView, TextView firstText, ImageView iconImage, TextView secondText,
      TextView titleText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.iconImage = iconImage;
    this.secondText = secondText;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
