/*
 * Holds a ConstraintLayout root with an avatar image and two text views, each reachable under two
 * field names, and getRoot returns the constraint root. Nothing here looks views up: the caller
 * passes every view in.
 */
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

  /** The same view as nameText. */
  public final TextView changeButton;

  /** The same view as avatarImage. */
  public final CircleImageView activityUserAvatar;

  /** The same view as subtitleText. */
  public final TextView userName;

  public AvatarBinding(ConstraintLayout rootView, TextView nameText, CircleImageView avatarImage,
      TextView subtitleText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.avatarImage = avatarImage;
    this.subtitleText = subtitleText;
    // Aliases are assigned from the arguments rather than looked up, and all fields are final, so
    // each pair stays one object for the instance's life.
    this.changeButton = nameText;
    this.activityUserAvatar = avatarImage;
    this.userName = subtitleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
