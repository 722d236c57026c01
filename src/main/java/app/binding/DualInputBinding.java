package app.binding;

import android.view.View;
import android.widget.TextView;

import cn.evbevan.cookapp.view.BaseInputView;

import androidx.viewbinding.ViewBinding;

public final class DualInputBinding implements ViewBinding {
  public final View rootView;

  public final BaseInputView firstInput;

  public final TextView labelText;

  public final BaseInputView secondInput;

  /**
   * firstInput and secondInput are both BaseInputView, with labelText between them. Swapping the
   * inputs still compiles.
   */
  public DualInputBinding(View rootView, BaseInputView firstInput, TextView labelText,
      BaseInputView secondInput) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.labelText = labelText;
    this.secondInput = secondInput;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
