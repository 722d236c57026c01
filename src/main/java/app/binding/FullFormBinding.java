/*
 * Binds a form made of a checkbox, two custom input views, three text views and a toolbar, all
 * found by id under rootView. Each view is stored under a position name plus one or two id-based
 * names, so several fields share one object: checkBox, activityAgreementCheck and btnVipCheckbox,
 * for example. bind checks seven ids in a fixed order and throws NullPointerException naming the
 * first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.evbevan.cookapp.view.BaseInputView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

public final class FullFormBinding implements ViewBinding {
  public final View rootView;

  public final CheckBox checkBox;

  public final BaseInputView firstInput;

  public final BaseInputView secondInput;

  public final TextView footerText;

  public final TextView subtitleText;

  public final Toolbar toolbar;

  public final TextView titleText;

  /** The same view as checkBox. */
  public final CheckBox activityAgreementCheck;

  /** The same view as footerText. */
  public final TextView activityCodeSendAction;

  /** The same view as subtitleText. */
  public final TextView activityLoginChooseAgreement;

  /** The same view as firstInput. */
  public final BaseInputView activityLoginMainInputCode;

  /** The same view as secondInput. */
  public final BaseInputView activityLoginMainInputPhone;

  /** The same view as titleText. */
  public final TextView activityPhoneNext;

  /** The same view as toolbar. */
  public final Toolbar activityToolbarMain;

  /** The same view as checkBox. */
  public final CheckBox btnVipCheckbox;

  /** The same view as firstInput. */
  public final BaseInputView codeInput;

  /** The same view as secondInput. */
  public final BaseInputView loginTypeP1;

  /**
   * Parameters map by position: checkbox, footer text, subtitle text, first input, second input,
   * title text, toolbar. Swapping two arguments of the same type compiles but mislabels the views.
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
    this.activityAgreementCheck = checkBox;
    this.activityCodeSendAction = footerText;
    this.activityLoginChooseAgreement = subtitleText;
    this.activityLoginMainInputCode = firstInput;
    this.activityLoginMainInputPhone = secondInput;
    this.activityPhoneNext = titleText;
    this.activityToolbarMain = toolbar;
    // btnVipCheckbox, codeInput and loginTypeP1 are third names for checkBox, firstInput and
    // secondInput; bind looks up no id of their own.
    this.btnVipCheckbox = checkBox;
    this.codeInput = firstInput;
    this.loginTypeP1 = secondInput;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FullFormBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    missingId: {
      // Lookup order is agreement check, send action, choose agreement, code input, phone input,
      // next, toolbar; when several are absent, the earliest in this order is the one reported.
      id = R.id.activityAgreementCheck;
      CheckBox activityAgreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (activityAgreementCheck == null) {
        break missingId;
      }

      id = R.id.activityCodeSendAction;
      TextView activityCodeSendAction = ViewBindings.findChildViewById(rootView, id);
      if (activityCodeSendAction == null) {
        break missingId;
      }

      id = R.id.activityLoginChooseAgreement;
      TextView activityLoginChooseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginChooseAgreement == null) {
        break missingId;
      }

      // The code input is later passed as firstInput, and the phone input below as secondInput.
      id = R.id.activityLoginMainInputCode;
      BaseInputView activityLoginMainInputCode = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginMainInputCode == null) {
        break missingId;
      }

      id = R.id.activityLoginMainInputPhone;
      BaseInputView activityLoginMainInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginMainInputPhone == null) {
        break missingId;
      }

      id = R.id.activityPhoneNext;
      TextView activityPhoneNext = ViewBindings.findChildViewById(rootView, id);
      if (activityPhoneNext == null) {
        break missingId;
      }

      id = R.id.activityToolbarMain;
      Toolbar activityToolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (activityToolbarMain == null) {
        break missingId;
      }

      // activityPhoneNext lands in titleText and activityCodeSendAction in footerText, following
      // the constructor's positional order.
      return new FullFormBinding(rootView, activityAgreementCheck, activityCodeSendAction,
          activityLoginChooseAgreement, activityLoginMainInputCode, activityLoginMainInputPhone,
          activityPhoneNext, activityToolbarMain);
    }
    // This line is reached only through a break, so id is the id of the failed lookup;
    // getResourceName gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
