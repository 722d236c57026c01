/*
 * Gives typed access to the views of one layout whose root is a SwipeRefreshLayout. bind takes an
 * already inflated root and looks up each required child beneath it in a fixed order. It uses the
 * root itself as activityRefresh and passes everything to the constructor, and the first absent
 * child stops it with a NullPointerException naming that id. The constructor stores each reference
 * and copies two of them into the aliases refreshLayout and container, so those views are
 * reachable under two names. getRoot returns the root, which bind makes the same object as
 * activityRefresh.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the activity_order_detail layout.
 */
public final class OrderDetailBinding implements ViewBinding {
  /**
   * When built by bind, this is the same object as activityRefresh and refreshLayout, so changes
   * made through any of the three reach one view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * First lookup in bind; if it is absent, the message names it whatever else is also missing.
   */
  @NonNull
  public final TextView activityAllPrice;

  @NonNull
  public final ImageView activityBack;

  /**
   * Also stored as container; the constructor sets both from one argument, so both names always
   * point to the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout activityContainer;

  @NonNull
  public final TextView activityCouponDetailNum;

  /**
   * Bound to its own id, separate from activityCouponDetailNum; bind requires both to exist.
   */
  @NonNull
  public final TextView activityCouponDetailNum2;

  /**
   * Typed as plain View, like the other fields declared View here, so bind accepts any view class
   * under this id, and callers get only View methods without a cast.
   */
  @NonNull
  public final View activityDeliveryNumCopy;

  @NonNull
  public final TextView activityNeedPay;

  @NonNull
  public final TextView activityOrderCancel;

  @NonNull
  public final View activityOrderLayout;

  @NonNull
  public final View activityOrderNumCopy;

  @NonNull
  public final View activityOrderOtherLayout;

  @NonNull
  public final TextView activityOrderPayTime;

  @NonNull
  public final View activityOrderPayTimeDes;

  @NonNull
  public final TextView activityOrderPayTimeSecond;

  @NonNull
  public final TextView activityOrderPayTimeTitle;

  @NonNull
  public final TextView activityOrderPayWay;

  @NonNull
  public final TextView activityOrderPayWaySecond;

  @NonNull
  public final TextView activityOrderPayWayTitle;

  @NonNull
  public final View activityOrderPayWayTitleDes;

  @NonNull
  public final View activityPayLayout;

  @NonNull
  public final View activityPayLayoutSecond;

  @NonNull
  public final TextView activityPriceAllTitle;

  @NonNull
  public final TextView activityPriceAllTitleSecond;

  @NonNull
  public final View activityPriceAllTitleThird;

  @NonNull
  public final View activityPriceDetail;

  @NonNull
  public final TextView activityPriceDetailNum;

  /**
   * Never found by id: bind casts the root itself to SwipeRefreshLayout and passes it here.
   */
  @NonNull
  public final SwipeRefreshLayout activityRefresh;

  @NonNull
  public final TextView activityRestPrice;

  @NonNull
  public final ImageView activityRestPriceArrow;

  @NonNull
  public final ImageView activityRestPriceArrowSecond;

  @NonNull
  public final View activityRestPriceDetail;

  @NonNull
  public final TextView activityRestPriceDetailNum;

  @NonNull
  public final TextView activityRestPriceTitle;

  @NonNull
  public final TextView copyText;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView labeledText;

  @NonNull
  public final ImageView orderImage;

  @NonNull
  public final TextView tvRemainingTime;

  /** The same view as activityRefresh. */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /** The same view as activityContainer. */
  @NonNull
  public final ConstraintLayout container;

  public OrderDetailBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView activityAllPrice, @NonNull ImageView activityBack,
      @NonNull ConstraintLayout activityContainer, @NonNull TextView activityCouponDetailNum,
      @NonNull TextView activityCouponDetailNum2, @NonNull View activityDeliveryNumCopy,
      @NonNull TextView activityNeedPay, @NonNull TextView activityOrderCancel,
      @NonNull View activityOrderLayout, @NonNull View activityOrderNumCopy,
      @NonNull View activityOrderOtherLayout, @NonNull TextView activityOrderPayTime,
      @NonNull View activityOrderPayTimeDes, @NonNull TextView activityOrderPayTimeSecond,
      @NonNull TextView activityOrderPayTimeTitle, @NonNull TextView activityOrderPayWay,
      @NonNull TextView activityOrderPayWaySecond, @NonNull TextView activityOrderPayWayTitle,
      @NonNull View activityOrderPayWayTitleDes, @NonNull View activityPayLayout,
      @NonNull View activityPayLayoutSecond, @NonNull TextView activityPriceAllTitle,
      @NonNull TextView activityPriceAllTitleSecond, @NonNull View activityPriceAllTitleThird,
      @NonNull View activityPriceDetail, @NonNull TextView activityPriceDetailNum,
      @NonNull SwipeRefreshLayout activityRefresh, @NonNull TextView activityRestPrice,
      @NonNull ImageView activityRestPriceArrow, @NonNull ImageView activityRestPriceArrowSecond,
      @NonNull View activityRestPriceDetail, @NonNull TextView activityRestPriceDetailNum,
      @NonNull TextView activityRestPriceTitle, @NonNull TextView copyText,
      @NonNull TextView countdownText, @NonNull TextView labeledText,
      @NonNull ImageView orderImage, @NonNull TextView tvRemainingTime) {
    this.rootView = rootView;
    this.activityAllPrice = activityAllPrice;
    this.activityBack = activityBack;
    this.activityContainer = activityContainer;
    this.activityCouponDetailNum = activityCouponDetailNum;
    this.activityCouponDetailNum2 = activityCouponDetailNum2;
    this.activityDeliveryNumCopy = activityDeliveryNumCopy;
    this.activityNeedPay = activityNeedPay;
    this.activityOrderCancel = activityOrderCancel;
    this.activityOrderLayout = activityOrderLayout;
    this.activityOrderNumCopy = activityOrderNumCopy;
    this.activityOrderOtherLayout = activityOrderOtherLayout;
    this.activityOrderPayTime = activityOrderPayTime;
    this.activityOrderPayTimeDes = activityOrderPayTimeDes;
    this.activityOrderPayTimeSecond = activityOrderPayTimeSecond;
    this.activityOrderPayTimeTitle = activityOrderPayTimeTitle;
    this.activityOrderPayWay = activityOrderPayWay;
    this.activityOrderPayWaySecond = activityOrderPayWaySecond;
    this.activityOrderPayWayTitle = activityOrderPayWayTitle;
    this.activityOrderPayWayTitleDes = activityOrderPayWayTitleDes;
    this.activityPayLayout = activityPayLayout;
    this.activityPayLayoutSecond = activityPayLayoutSecond;
    this.activityPriceAllTitle = activityPriceAllTitle;
    this.activityPriceAllTitleSecond = activityPriceAllTitleSecond;
    this.activityPriceAllTitleThird = activityPriceAllTitleThird;
    this.activityPriceDetail = activityPriceDetail;
    this.activityPriceDetailNum = activityPriceDetailNum;
    this.activityRefresh = activityRefresh;
    this.activityRestPrice = activityRestPrice;
    this.activityRestPriceArrow = activityRestPriceArrow;
    this.activityRestPriceArrowSecond = activityRestPriceArrowSecond;
    this.activityRestPriceDetail = activityRestPriceDetail;
    this.activityRestPriceDetailNum = activityRestPriceDetailNum;
    this.activityRestPriceTitle = activityRestPriceTitle;
    this.copyText = copyText;
    this.countdownText = countdownText;
    this.labeledText = labeledText;
    this.orderImage = orderImage;
    this.tvRemainingTime = tvRemainingTime;
    // The aliases copy references, not views, and the fields are final, so refreshLayout always
    // equals activityRefresh and container always equals activityContainer.
    this.refreshLayout = activityRefresh;
    this.container = activityContainer;
  }

  /**
   * Returns the stored root narrowed to SwipeRefreshLayout; after bind it is the same object as
   * activityRefresh.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a view already inflated from activity_order_detail whose root is a SwipeRefreshLayout.
   * It returns a binding only when every child is found with the expected class; otherwise it
   * throws NullPointerException for an absent id or ClassCastException for a view of the wrong
   * class.
   */
  @NonNull
  public static OrderDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // Each break skips the return and falls to the message code, with id still set to the failed
    // lookup. The order decides what is reported: if activityBack and tvRemainingTime are both
    // absent, only activityBack is named.
    missingId: {
      id = R.id.activityAllPrice;
      // The generic result is cast to TextView on assignment, so a view of another class under
      // this id throws ClassCastException instead of the missing-view message.
      TextView activityAllPrice = ViewBindings.findChildViewById(rootView, id);
      if (activityAllPrice == null) {
        break missingId;
      }

      id = R.id.activityBack;
      ImageView activityBack = ViewBindings.findChildViewById(rootView, id);
      if (activityBack == null) {
        break missingId;
      }

      id = R.id.activityContainer;
      // Found once here and later stored in both activityContainer and container.
      ConstraintLayout activityContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityContainer == null) {
        break missingId;
      }

      id = R.id.activityCouponDetailNum;
      TextView activityCouponDetailNum = ViewBindings.findChildViewById(rootView, id);
      if (activityCouponDetailNum == null) {
        break missingId;
      }

      id = R.id.activityCouponDetailNum2;
      TextView activityCouponDetailNum2 = ViewBindings.findChildViewById(rootView, id);
      if (activityCouponDetailNum2 == null) {
        break missingId;
      }

      id = R.id.activityDeliveryNumCopy;
      // Held in a plain View local, so any view class under this id passes and only its absence
      // stops bind.
      View activityDeliveryNumCopy = ViewBindings.findChildViewById(rootView, id);
      if (activityDeliveryNumCopy == null) {
        break missingId;
      }

      id = R.id.activityNeedPay;
      TextView activityNeedPay = ViewBindings.findChildViewById(rootView, id);
      if (activityNeedPay == null) {
        break missingId;
      }

      id = R.id.activityOrderCancel;
      TextView activityOrderCancel = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderCancel == null) {
        break missingId;
      }

      id = R.id.activityOrderLayout;
      View activityOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderLayout == null) {
        break missingId;
      }

      id = R.id.activityOrderNumCopy;
      View activityOrderNumCopy = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderNumCopy == null) {
        break missingId;
      }

      id = R.id.activityOrderOtherLayout;
      View activityOrderOtherLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderOtherLayout == null) {
        break missingId;
      }

      id = R.id.activityOrderPayTime;
      TextView activityOrderPayTime = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderPayTime == null) {
        break missingId;
      }

      id = R.id.activityOrderPayTimeDes;
      View activityOrderPayTimeDes = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderPayTimeDes == null) {
        break missingId;
      }

      id = R.id.activityOrderPayTimeSecond;
      TextView activityOrderPayTimeSecond = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderPayTimeSecond == null) {
        break missingId;
      }

      id = R.id.activityOrderPayTimeTitle;
      TextView activityOrderPayTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderPayTimeTitle == null) {
        break missingId;
      }

      id = R.id.activityOrderPayWay;
      TextView activityOrderPayWay = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderPayWay == null) {
        break missingId;
      }

      id = R.id.activityOrderPayWaySecond;
      TextView activityOrderPayWaySecond = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderPayWaySecond == null) {
        break missingId;
      }

      id = R.id.activityOrderPayWayTitle;
      TextView activityOrderPayWayTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderPayWayTitle == null) {
        break missingId;
      }

      id = R.id.activityOrderPayWayTitleDes;
      View activityOrderPayWayTitleDes = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderPayWayTitleDes == null) {
        break missingId;
      }

      id = R.id.activityPayLayout;
      View activityPayLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityPayLayout == null) {
        break missingId;
      }

      id = R.id.activityPayLayoutSecond;
      View activityPayLayoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (activityPayLayoutSecond == null) {
        break missingId;
      }

      id = R.id.activityPriceAllTitle;
      TextView activityPriceAllTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityPriceAllTitle == null) {
        break missingId;
      }

      id = R.id.activityPriceAllTitleSecond;
      TextView activityPriceAllTitleSecond = ViewBindings.findChildViewById(rootView, id);
      if (activityPriceAllTitleSecond == null) {
        break missingId;
      }

      id = R.id.activityPriceAllTitleThird;
      View activityPriceAllTitleThird = ViewBindings.findChildViewById(rootView, id);
      if (activityPriceAllTitleThird == null) {
        break missingId;
      }

      id = R.id.activityPriceDetail;
      View activityPriceDetail = ViewBindings.findChildViewById(rootView, id);
      if (activityPriceDetail == null) {
        break missingId;
      }

      id = R.id.activityPriceDetailNum;
      TextView activityPriceDetailNum = ViewBindings.findChildViewById(rootView, id);
      if (activityPriceDetailNum == null) {
        break missingId;
      }

      // The root itself is used as activityRefresh rather than being looked up. id is left
      // unchanged here; it is read only after a break, and the next step overwrites it. If the
      // root is not a SwipeRefreshLayout, this cast throws ClassCastException once the lookups
      // above have passed, so in that case the error is the cast and no later id is checked.
      SwipeRefreshLayout activityRefresh = (SwipeRefreshLayout) rootView;

      // Lookups resume after the cast; from here on, a failure reports activityRestPrice or a
      // later id.
      id = R.id.activityRestPrice;
      TextView activityRestPrice = ViewBindings.findChildViewById(rootView, id);
      if (activityRestPrice == null) {
        break missingId;
      }

      id = R.id.activityRestPriceArrow;
      ImageView activityRestPriceArrow = ViewBindings.findChildViewById(rootView, id);
      if (activityRestPriceArrow == null) {
        break missingId;
      }

      id = R.id.activityRestPriceArrowSecond;
      // Uses its own id, apart from activityRestPriceArrow; both must exist and both must be
      // ImageViews.
      ImageView activityRestPriceArrowSecond = ViewBindings.findChildViewById(rootView, id);
      if (activityRestPriceArrowSecond == null) {
        break missingId;
      }

      id = R.id.activityRestPriceDetail;
      View activityRestPriceDetail = ViewBindings.findChildViewById(rootView, id);
      if (activityRestPriceDetail == null) {
        break missingId;
      }

      id = R.id.activityRestPriceDetailNum;
      TextView activityRestPriceDetailNum = ViewBindings.findChildViewById(rootView, id);
      if (activityRestPriceDetailNum == null) {
        break missingId;
      }

      id = R.id.activityRestPriceTitle;
      TextView activityRestPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityRestPriceTitle == null) {
        break missingId;
      }

      id = R.id.copyText;
      TextView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.labeledText;
      TextView labeledText = ViewBindings.findChildViewById(rootView, id);
      if (labeledText == null) {
        break missingId;
      }

      id = R.id.orderImage;
      ImageView orderImage = ViewBindings.findChildViewById(rootView, id);
      if (orderImage == null) {
        break missingId;
      }

      // Last lookup; once it passes, every child parameter of the constructor has a value.
      id = R.id.tvRemainingTime;
      TextView tvRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingTime == null) {
        break missingId;
      }

      // Casts the same root a second time for the rootView parameter, so rootView and
      // activityRefresh are one object.
      return new OrderDetailBinding((SwipeRefreshLayout) rootView, activityAllPrice, activityBack,
          activityContainer, activityCouponDetailNum, activityCouponDetailNum2,
          activityDeliveryNumCopy, activityNeedPay, activityOrderCancel, activityOrderLayout,
          activityOrderNumCopy, activityOrderOtherLayout, activityOrderPayTime,
          activityOrderPayTimeDes, activityOrderPayTimeSecond, activityOrderPayTimeTitle,
          activityOrderPayWay, activityOrderPayWaySecond, activityOrderPayWayTitle,
          activityOrderPayWayTitleDes, activityPayLayout, activityPayLayoutSecond,
          activityPriceAllTitle, activityPriceAllTitleSecond, activityPriceAllTitleThird,
          activityPriceDetail, activityPriceDetailNum, activityRefresh, activityRestPrice,
          activityRestPriceArrow, activityRestPriceArrowSecond, activityRestPriceDetail,
          activityRestPriceDetailNum, activityRestPriceTitle, copyText, countdownText, labeledText,
          orderImage, tvRemainingTime);
    }
    // Converts the failed id to its package:type/entry name, so an absent countdownText gives a
    // message ending in id/countdownText, thrown as an unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
