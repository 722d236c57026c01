package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** Binding shared by more than one layout; {@code mode} tells which one it holds. */
public final class ModeViewBinding implements ViewBinding {
  /**
   * Modes 0 and 1 cast the root to ConstraintLayout in getRoot.
   */
  public final int mode;

  public final View rootView;

  public final View first;

  public ModeViewBinding(View rootView, View first, int mode) {
    this.mode = mode;
    this.rootView = rootView;
    this.first = first;
  }

  @Override
  public View getRoot() {
    // A non-ConstraintLayout root in mode 0 or 1 throws ClassCastException. Otherwise the same
    // object is returned.
    switch (mode) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      default:
        return rootView;
    }
  }
}
