/*
 * Pairs a ConstraintLayout root with one text view, which is also reachable as points, and an int
 * mode given to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintTextModeBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Read only by getRoot, whose switch has just a default branch, so any value, including zero or
   * a negative number, yields rootView.
   */
  public final int mode;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textView;

  /** The same view as textView. */
  public final TextView points;

  public ConstraintTextModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView, int mode) {
    this.mode = mode;
    this.rootView = rootView;
    this.textView = textView;
    this.points = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Every mode shares the same root.
    switch (mode) {
      default:
        return rootView;
    }
  }

}
