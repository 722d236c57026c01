package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ViewTextPairBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * The root view is the last parameter here, unlike the other bindings, where it comes first.
   */
  public ViewTextPairBinding(@NonNull TextView subtitleView, @NonNull TextView titleView,
      @NonNull View rootView) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
