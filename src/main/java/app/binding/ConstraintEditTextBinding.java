package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintEditTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final TextView titleView;

  /**
   * titleView comes before inputEditText in the parameters, the reverse of the field order, so
   * callers must follow this signature.
   */
  public ConstraintEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull AppCompatEditText inputEditText) {
    this.rootView = rootView;
    this.inputEditText = inputEditText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
