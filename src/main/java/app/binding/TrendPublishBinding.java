/*
 * Gives the publish screen typed access to its layout's views, including the custom TrendOrderView
 * and the agreement CheckBox. bind looks up each required child under the given root and hands
 * them to the constructor in one call, or it throws with the name of the first id it could not
 * find. After construction the object only holds final references, and getRoot returns the root as
 * a ScrollView.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;
import cn.evbevan.cookapp.view.TrendOrderView;

/**
 * View binding for the activity_trend_publish layout.
 */
public final class TrendPublishBinding implements ViewBinding {
  /**
   * Private; it is reached through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * All public views are final and assigned once in the constructor; an instance built by bind
   * holds no null field.
   */
  @NonNull
  public final CheckBox activityAgreementCheck;

  @NonNull
  public final View activityOrderChoose;

  @NonNull
  public final TextView activityOrderInput;

  @NonNull
  public final TextView activityTrendAgreement;

  @NonNull
  public final TextView activityTrendSure;

  @NonNull
  public final TrendOrderView activityTrendView;

  @NonNull
  public final TextView amountInput;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView countInput;

  @NonNull
  public final View discountTag;

  @NonNull
  public final View serviceFeeRule;

  @NonNull
  public final TextView serviceFeeText;

  @NonNull
  public final TextView serviceFeeView;

  /**
   * Copies its arguments into the fields unchanged and checks nothing, so callers that go around
   * bind must supply non-null views themselves.
   */
  public TrendPublishBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox activityAgreementCheck, @NonNull View activityOrderChoose,
      @NonNull TextView activityOrderInput, @NonNull TextView activityTrendAgreement,
      @NonNull TextView activityTrendSure, @NonNull TrendOrderView activityTrendView,
      @NonNull TextView amountInput, @NonNull TextView amountView, @NonNull TextView countInput,
      @NonNull View discountTag, @NonNull View serviceFeeRule, @NonNull TextView serviceFeeText,
      @NonNull TextView serviceFeeView) {
    this.rootView = rootView;
    this.activityAgreementCheck = activityAgreementCheck;
    this.activityOrderChoose = activityOrderChoose;
    this.activityOrderInput = activityOrderInput;
    this.activityTrendAgreement = activityTrendAgreement;
    this.activityTrendSure = activityTrendSure;
    this.activityTrendView = activityTrendView;
    this.amountInput = amountInput;
    this.amountView = amountView;
    this.countInput = countInput;
    this.discountTag = discountTag;
    this.serviceFeeRule = serviceFeeRule;
    this.serviceFeeText = serviceFeeText;
    this.serviceFeeView = serviceFeeView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The children are searched below rootView, and rootView itself must be a ScrollView, or the
   * final cast throws ClassCastException.
   */
  @NonNull
  public static TrendPublishBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // Every failed lookup breaks out of this labelled block, which skips the return and lands on
    // the error code after it.
    missingId: {
      // Assigning id before each lookup keeps the id of the failing view available once the block
      // is left.
      id = R.id.activityAgreementCheck;
      CheckBox activityAgreementCheck = ViewBindings.findChildViewById(rootView, id);
      if (activityAgreementCheck == null) {
        break missingId;
      }

      id = R.id.activityOrderChoose;
      View activityOrderChoose = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderChoose == null) {
        break missingId;
      }

      id = R.id.activityOrderInput;
      TextView activityOrderInput = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderInput == null) {
        break missingId;
      }

      id = R.id.activityTrendAgreement;
      TextView activityTrendAgreement = ViewBindings.findChildViewById(rootView, id);
      if (activityTrendAgreement == null) {
        break missingId;
      }

      id = R.id.activityTrendSure;
      TextView activityTrendSure = ViewBindings.findChildViewById(rootView, id);
      if (activityTrendSure == null) {
        break missingId;
      }

      id = R.id.activityTrendView;
      // The lookup's generic result is cast to TrendOrderView on assignment. A view of another
      // class under this id therefore fails here with ClassCastException instead of coming back as
      // null.
      TrendOrderView activityTrendView = ViewBindings.findChildViewById(rootView, id);
      if (activityTrendView == null) {
        break missingId;
      }

      id = R.id.amountInput;
      TextView amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.countInput;
      TextView countInput = ViewBindings.findChildViewById(rootView, id);
      if (countInput == null) {
        break missingId;
      }

      id = R.id.discountTag;
      View discountTag = ViewBindings.findChildViewById(rootView, id);
      if (discountTag == null) {
        break missingId;
      }

      id = R.id.serviceFeeRule;
      View serviceFeeRule = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeRule == null) {
        break missingId;
      }

      id = R.id.serviceFeeText;
      TextView serviceFeeText = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeText == null) {
        break missingId;
      }

      id = R.id.serviceFeeView;
      TextView serviceFeeView = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeView == null) {
        break missingId;
      }

      // amountView is the price field itself: PriceInputDialog writes the accepted price into amountView and
      // the page's submit state reads it back from activityOrderInput, the field that opened the dialog.
      return new TrendPublishBinding((ScrollView) rootView, activityAgreementCheck,
          activityOrderChoose, activityOrderInput, activityTrendAgreement, activityTrendSure,
          activityTrendView, amountInput, activityOrderInput, countInput, discountTag, serviceFeeRule,
          serviceFeeText, serviceFeeView);
    }
    // Turns the numeric id into its resource name for the message. An id these resources do not
    // know would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The first missing view ends binding with an unchecked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
