package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TitleBinding implements ViewBinding {
  public final View rootView;

  public final TextView titleText;

  /**
   * Holds the root and one title TextView. getRoot returns rootView.
   */
  public TitleBinding(View rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
