package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class TitledListBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * titleText comes before subtitleText. Both are TextView, so reversing them compiles, followed
   * by recyclerView last.
   */
  public TitledListBinding(View rootView, TextView titleText, TextView subtitleText,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
