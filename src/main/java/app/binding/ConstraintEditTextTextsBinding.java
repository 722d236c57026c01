package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evbevan.cookapp.view.ClearEditText;

public final class ConstraintEditTextTextsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText edtTitle;

  @NonNull
  public final TextView tvDoeasnTip;

  @NonNull
  public final TextView tvStdNum;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightTip;

  /**
   * Three TextView parameters precede edtTitle, and tvWeightTip follows it. A mix-up among the
   * four TextViews compiles and binds the wrong view, so match this signature.
   */
  public ConstraintEditTextTextsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDoeasnTip, @NonNull TextView tvStdNum, @NonNull TextView tvWeight,
      @NonNull ClearEditText edtTitle, @NonNull TextView tvWeightTip) {
    this.rootView = rootView;
    this.edtTitle = edtTitle;
    this.tvDoeasnTip = tvDoeasnTip;
    this.tvStdNum = tvStdNum;
    this.tvWeight = tvWeight;
    this.tvWeightTip = tvWeightTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
