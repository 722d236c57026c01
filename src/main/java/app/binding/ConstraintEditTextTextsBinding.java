/*
 * Binds the dialog_input layout: a ConstraintLayout root holding a ClearEditText and four text
 * views. inflate creates the layout and calls bind, which finds each child by id in a fixed order
 * and passes them to the constructor. The constructor stores every view under two names: one set
 * named after the ids bind looks up (detailView, footerView, subtitleView, inputEditText,
 * titleView) and one set of tv/edt names. Both sets point at the same widgets.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.evbevan.cookapp.view.ClearEditText;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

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

  /** The same view as tvDoeasnTip. */
  public final TextView detailView;

  /** The same view as tvStdNum. */
  public final TextView footerView;

  /** The same view as tvWeight. */
  public final TextView subtitleView;

  /** The same view as edtTitle. */
  public final ClearEditText inputEditText;

  /** The same view as tvWeightTip. */
  public final TextView titleView;

  /**
   * Arguments are positional, and four of them are TextViews. bind passes detailView, footerView,
   * subtitleView, the edit text and titleView, which land in tvDoeasnTip, tvStdNum, tvWeight,
   * edtTitle and tvWeightTip. Swapping two TextView arguments still compiles but attaches the
   * wrong view to a field.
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
    this.detailView = tvDoeasnTip;
    this.footerView = tvStdNum;
    this.subtitleView = tvWeight;
    this.inputEditText = edtTitle;
    this.titleView = tvWeightTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintEditTextTextsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only by the addView below, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintEditTextTextsBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // A missing child stops the search at once, and the id left in id is the one reported. The
    // order below therefore decides which absence is named when several children are missing.
    missingId: {
      id = R.id.detailView;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.dialogHeadline;
      TextView dialogHeadline = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeadline == null) {
        break missingId;
      }

      id = R.id.footerView;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.inputEditText;
      ClearEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; otherwise the cast throws ClassCastException.
      return new ConstraintEditTextTextsBinding((ConstraintLayout) rootView, detailView, footerView,
          subtitleView, inputEditText, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
