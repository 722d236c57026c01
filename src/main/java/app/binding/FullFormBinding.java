package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.evbevan.cookapp.view.BaseInputView;

import androidx.viewbinding.ViewBinding;

public final class FullFormBinding implements ViewBinding {
  public final View rootView;

  public final CheckBox checkBox;

  public final BaseInputView firstInput;

  public final BaseInputView secondInput;

  public final TextView footerText;

  public final TextView subtitleText;

  public final Toolbar toolbar;

  public final TextView titleText;

  /**
   * footerText, subtitleText and titleText are all TextView, and firstInput and secondInput share
   * a type. A positional swap within either group still compiles.
   */
  public FullFormBinding(View rootView, CheckBox checkBox, TextView footerText,
      TextView subtitleText, BaseInputView firstInput, BaseInputView secondInput,
      TextView titleText, Toolbar toolbar) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
