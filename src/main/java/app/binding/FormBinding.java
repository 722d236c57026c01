/*
 * Holds seven views of a form, all passed in by the caller: two text views, a checkbox, a
 * multi-line editor, and address and phone edit fields. getRoot returns the given root, and no
 * lookup happens here.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import cn.evbevan.cookapp.view.MultiEditText;

import androidx.viewbinding.ViewBinding;

public final class FormBinding implements ViewBinding {
  public final View rootView;

  public final AppCompatEditText addressEdit;

  public final CheckBox checkBox;

  public final TextView hintText;

  public final MultiEditText multiEditText;

  public final AppCompatEditText phoneEdit;

  public final TextView titleText;

  /**
   * Constructor argument order differs from field order, so positional callers must follow this
   * signature.
   */
  public FormBinding(View rootView, TextView hintText, TextView titleText, CheckBox checkBox,
      MultiEditText multiEditText, AppCompatEditText addressEdit, AppCompatEditText phoneEdit) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.titleText = titleText;
    this.checkBox = checkBox;
    this.multiEditText = multiEditText;
    this.addressEdit = addressEdit;
    this.phoneEdit = phoneEdit;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
