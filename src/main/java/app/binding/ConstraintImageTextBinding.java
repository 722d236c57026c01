/*
 * Holds a ConstraintLayout root with an inner ConstraintLayout, an image and a title text view
 * that the caller passes to the constructor; getRoot returns the outer root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintImageTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  /**
   * titleView, imageView and contentLayout have unrelated types, so the compiler enforces their
   * order. rootView and contentLayout share a type and could be swapped unnoticed.
   */
  public ConstraintImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
