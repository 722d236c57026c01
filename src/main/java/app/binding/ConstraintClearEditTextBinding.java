package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evbevan.cookapp.view.ClearEditText;

public final class ConstraintClearEditTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText clearEditText;

  @NonNull
  public final TextView titleView;

  /**
   * titleView comes before clearEditText in the parameters, the reverse of the field order.
   */
  public ConstraintClearEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull ClearEditText clearEditText) {
    this.rootView = rootView;
    this.clearEditText = clearEditText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
