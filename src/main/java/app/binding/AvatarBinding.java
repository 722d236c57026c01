package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;

public final class AvatarBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final CircleImageView avatarImage;

  public final TextView nameText;

  public final TextView subtitleText;

  /**
   * nameText and subtitleText are both TextView, with avatarImage between them. A swapped pair
   * still compiles.
   */
  public AvatarBinding(ConstraintLayout rootView, TextView nameText, CircleImageView avatarImage,
      TextView subtitleText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.subtitleText = subtitleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
