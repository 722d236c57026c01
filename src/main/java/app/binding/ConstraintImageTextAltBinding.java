/*
 * Holds a ConstraintLayout root, an inner ConstraintLayout, an image and a title text view. All of
 * them are supplied through the constructor, since no lookup method exists here. foldText and
 * foldArrow are second names for the title and the image.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintImageTextAltBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  /** The same view as titleView. */
  public final TextView foldText;

  /** The same view as imageView. */
  public final ImageView foldArrow;

  /**
   * Parameter order is title, image, content layout. Those three have unrelated types, so a
   * misordered call fails to compile.
   */
  public ConstraintImageTextAltBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.titleView = titleView;
    this.foldText = titleView;
    this.foldArrow = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
