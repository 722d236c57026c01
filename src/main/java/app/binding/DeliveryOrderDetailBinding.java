/*
 * Holds typed references to the children of the order detail screen, whose root is a
 * NestedScrollView, all resolved once in bind. bind takes a tree that is already inflated, checks
 * each child id in a fixed order, and either builds the binding or throws naming the first id not
 * found. copyText and tradeNoText are looked up from the same id, so they hold one TextView and
 * anything set through either shows on both.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the activity_delivery_order_detail layout.
 */
public final class DeliveryOrderDetailBinding implements ViewBinding {
  /**
   * Private; it reaches callers through getRoot, whose return type is narrowed to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView activityDeliveryList;

  @NonNull
  public final FrameLayout activityOrderDetailTop;

  @NonNull
  public final View activityOrderNumCopy;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final View canceledLabel;

  @NonNull
  public final View canceledLayout;

  @NonNull
  public final TextView canceledTimeText;

  /**
   * Filled by bind from R.id.tradeNoText. Constructor callers may pass any TextView, but through
   * bind this field and tradeNoText are one object.
   */
  @NonNull
  public final TextView copyText;

  @NonNull
  public final TextView createdAtText;

  @NonNull
  public final TextView deliveryTypeText;

  @NonNull
  public final View detailLayout;

  @NonNull
  public final ImageView discountArrow;

  @NonNull
  public final View discountIcon;

  @NonNull
  public final View discountLayout;

  @NonNull
  public final View discountRow;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final View moreGoodsLayout;

  @NonNull
  public final TextView moreGoodsText;

  @NonNull
  public final View noteLayout;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView originalFeeText;

  @NonNull
  public final TextView paidAtText;

  @NonNull
  public final View paymentTypeLayout;

  @NonNull
  public final TextView paymentTypeText;

  @NonNull
  public final TextView tradeNoText;

  /**
   * Assigns each argument to the field of the same name with no lookup or checking. The argument
   * order must match the new call in bind: several neighbouring parameters share a type, so a swap
   * would still compile.
   */
  public DeliveryOrderDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView activityDeliveryList, @NonNull FrameLayout activityOrderDetailTop,
      @NonNull View activityOrderNumCopy, @NonNull ImageView arrowIcon,
      @NonNull TextView cancelButton, @NonNull View canceledLabel, @NonNull View canceledLayout,
      @NonNull TextView canceledTimeText, @NonNull TextView copyText,
      @NonNull TextView createdAtText, @NonNull TextView deliveryTypeText,
      @NonNull View detailLayout, @NonNull ImageView discountArrow, @NonNull View discountIcon,
      @NonNull View discountLayout, @NonNull View discountRow, @NonNull TextView discountText,
      @NonNull View moreGoodsLayout, @NonNull TextView moreGoodsText, @NonNull View noteLayout,
      @NonNull TextView noteText, @NonNull TextView originalFeeText, @NonNull TextView paidAtText,
      @NonNull View paymentTypeLayout, @NonNull TextView paymentTypeText,
      @NonNull TextView tradeNoText) {
    this.rootView = rootView;
    this.activityDeliveryList = activityDeliveryList;
    this.activityOrderDetailTop = activityOrderDetailTop;
    this.activityOrderNumCopy = activityOrderNumCopy;
    this.arrowIcon = arrowIcon;
    this.cancelButton = cancelButton;
    this.canceledLabel = canceledLabel;
    this.canceledLayout = canceledLayout;
    this.canceledTimeText = canceledTimeText;
    this.copyText = copyText;
    this.createdAtText = createdAtText;
    this.deliveryTypeText = deliveryTypeText;
    this.detailLayout = detailLayout;
    this.discountArrow = discountArrow;
    this.discountIcon = discountIcon;
    this.discountLayout = discountLayout;
    this.discountRow = discountRow;
    this.discountText = discountText;
    this.moreGoodsLayout = moreGoodsLayout;
    this.moreGoodsText = moreGoodsText;
    this.noteLayout = noteLayout;
    this.noteText = noteText;
    this.originalFeeText = originalFeeText;
    this.paidAtText = paidAtText;
    this.paymentTypeLayout = paymentTypeLayout;
    this.paymentTypeText = paymentTypeText;
    this.tradeNoText = tradeNoText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Expects the whole tree to be inflated already. Each lookup below searches under rootView, and
   * the final cast requires rootView itself to be a NestedScrollView.
   */
  @NonNull
  public static DeliveryOrderDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // Any failing lookup breaks to the throw after this block, leaving id at the failed id. For
    // example, if everything through canceledLayout is found but canceledTimeText is not, the
    // exception names R.id.canceledTimeText and the later ids are never tried.
    missingId: {
      id = R.id.activityDeliveryList;
      // The declared type is enforced by a cast at the assignment, since findChildViewById is
      // generic. A child under this id that is not a RecyclerView throws ClassCastException
      // instead of reaching the null check.
      RecyclerView activityDeliveryList = ViewBindings.findChildViewById(rootView, id);
      if (activityDeliveryList == null) {
        break missingId;
      }

      id = R.id.activityOrderDetailTop;
      FrameLayout activityOrderDetailTop = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderDetailTop == null) {
        break missingId;
      }

      id = R.id.activityOrderNumCopy;
      // Kept as a plain View, so only View methods such as setOnClickListener are available on it
      // without a cast.
      View activityOrderNumCopy = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderNumCopy == null) {
        break missingId;
      }

      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.canceledLabel;
      View canceledLabel = ViewBindings.findChildViewById(rootView, id);
      if (canceledLabel == null) {
        break missingId;
      }

      id = R.id.canceledLayout;
      View canceledLayout = ViewBindings.findChildViewById(rootView, id);
      if (canceledLayout == null) {
        break missingId;
      }

      id = R.id.canceledTimeText;
      TextView canceledTimeText = ViewBindings.findChildViewById(rootView, id);
      if (canceledTimeText == null) {
        break missingId;
      }

      // The shipment number that activityOrderNumCopy copies: the same view as tradeNoText.
      id = R.id.tradeNoText;
      TextView copyText = ViewBindings.findChildViewById(rootView, id);
      // A missing tradeNoText is therefore reported at this point, before createdAtText and the
      // later ids are tried.
      if (copyText == null) {
        break missingId;
      }

      id = R.id.createdAtText;
      TextView createdAtText = ViewBindings.findChildViewById(rootView, id);
      if (createdAtText == null) {
        break missingId;
      }

      id = R.id.deliveryTypeText;
      TextView deliveryTypeText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTypeText == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      View detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.discountArrow;
      ImageView discountArrow = ViewBindings.findChildViewById(rootView, id);
      if (discountArrow == null) {
        break missingId;
      }

      id = R.id.discountIcon;
      View discountIcon = ViewBindings.findChildViewById(rootView, id);
      if (discountIcon == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      View discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discountRow;
      View discountRow = ViewBindings.findChildViewById(rootView, id);
      if (discountRow == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.moreGoodsLayout;
      View moreGoodsLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreGoodsLayout == null) {
        break missingId;
      }

      id = R.id.moreGoodsText;
      TextView moreGoodsText = ViewBindings.findChildViewById(rootView, id);
      if (moreGoodsText == null) {
        break missingId;
      }

      id = R.id.noteLayout;
      View noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.originalFeeText;
      TextView originalFeeText = ViewBindings.findChildViewById(rootView, id);
      if (originalFeeText == null) {
        break missingId;
      }

      id = R.id.paidAtText;
      TextView paidAtText = ViewBindings.findChildViewById(rootView, id);
      if (paidAtText == null) {
        break missingId;
      }

      id = R.id.paymentTypeLayout;
      View paymentTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeLayout == null) {
        break missingId;
      }

      id = R.id.paymentTypeText;
      TextView paymentTypeText = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeText == null) {
        break missingId;
      }

      // This is the same id as the copyText lookup, so on an unchanged tree it finds the same
      // TextView again, and its null check only repeats the earlier one.
      id = R.id.tradeNoText;
      TextView tradeNoText = ViewBindings.findChildViewById(rootView, id);
      if (tradeNoText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, and rootView must itself be a NestedScrollView
      // here. copyText and tradeNoText are passed as separate arguments but hold the same object.
      return new DeliveryOrderDetailBinding((NestedScrollView) rootView, activityDeliveryList,
          activityOrderDetailTop, activityOrderNumCopy, arrowIcon, cancelButton, canceledLabel,
          canceledLayout, canceledTimeText, copyText, createdAtText, deliveryTypeText, detailLayout,
          discountArrow, discountIcon, discountLayout, discountRow, discountText, moreGoodsLayout,
          moreGoodsText, noteLayout, noteText, originalFeeText, paidAtText, paymentTypeLayout,
          paymentTypeText, tradeNoText);
    }
    // Reached only through a break. id holds the failing id, which getResourceName turns into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
