package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ToolbarStubBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout bottomLayout;

  public final ConstraintLayout contentLayout;

  public final ViewStub stub;

  public final Toolbar toolbar;

  public final TextView titleText;

  /**
   * rootView, bottomLayout and contentLayout are all ConstraintLayout. A positional mix-up
   * compiles, so follow the declared order: root, title, bottom, stub, toolbar, content.
   */
  public ToolbarStubBinding(ConstraintLayout rootView, TextView titleText,
      ConstraintLayout bottomLayout, ViewStub stub, Toolbar toolbar,
      ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.bottomLayout = bottomLayout;
    this.stub = stub;
    this.toolbar = toolbar;
    this.contentLayout = contentLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
