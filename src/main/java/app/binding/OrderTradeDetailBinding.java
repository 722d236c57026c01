/*
 * Collects typed references to every view of the order trade detail screen, whose root is a
 * SwipeRefreshLayout. The static bind method walks a fixed list of child ids beneath a given root.
 * It stops at the first id with no matching view and throws. Otherwise it passes each found view,
 * plus the root itself, to the constructor. The constructor only stores these references and fills
 * three alias fields from views it already holds, so each alias and its source are always one
 * object. Callers attach the hierarchy through getRoot and read or update views through the public
 * fields.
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
import cn.evbevan.cookapp.view.TrendOrderView;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * View binding for the activity_order_trade_detail layout.
 */
public final class OrderTradeDetailBinding implements ViewBinding {
  /**
   * The object getRoot hands out. bind passes this same object again as refresh, so this field,
   * refresh and refreshLayout all hold one SwipeRefreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final View actionButton;

  /**
   * Typed as the app's TrendOrderView, so bind's lookup result is cast to that class on
   * assignment. A view with this id of another class fails with ClassCastException rather than
   * being reported as missing.
   */
  @NonNull
  public final TrendOrderView activityTradeView;

  @NonNull
  public final CircleImageView activityUserAvatar;

  @NonNull
  public final View aliTradeNoCopy;

  @NonNull
  public final View alipayTradeNoLayout;

  @NonNull
  public final TextView alipayTradeNoText;

  @NonNull
  public final TextView amountLabelText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View bottomLayout;

  @NonNull
  public final View closeTimeLayout;

  @NonNull
  public final TextView closeTimeText;

  /**
   * Must be a ConstraintLayout or a subclass in the layout. Like every typed field here, a
   * mismatched class makes bind throw ClassCastException, not the missing-view error.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView countdown;

  @NonNull
  public final TextView createTimeText;

  @NonNull
  public final View detailLayout;

  @NonNull
  public final ImageView expandArrow;

  @NonNull
  public final View feeDetailLayout;

  @NonNull
  public final View orderCancel;

  @NonNull
  public final View orderNumCopy;

  @NonNull
  public final TextView payButton;

  @NonNull
  public final View payLayout;

  @NonNull
  public final TextView payMethodText;

  @NonNull
  public final TextView payTimeText;

  @NonNull
  public final View paymentInfoLayout;

  /**
   * Never looked up by id: bind sets it to the root view itself.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final TextView serviceFeeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final TextView tradeNoText;

  @NonNull
  public final TextView userLabelText;

  @NonNull
  public final TextView userNameText;

  /** The same view as refresh. */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /** The same view as tradeNoText. */
  @NonNull
  public final TextView copyText;

  /** The same view as alipayTradeNoText. */
  @NonNull
  public final TextView secondCopyText;

  public OrderTradeDetailBinding(@NonNull SwipeRefreshLayout rootView, @NonNull View actionButton,
      @NonNull TrendOrderView activityTradeView, @NonNull CircleImageView activityUserAvatar,
      @NonNull View aliTradeNoCopy, @NonNull View alipayTradeNoLayout,
      @NonNull TextView alipayTradeNoText, @NonNull TextView amountLabelText,
      @NonNull TextView amountText, @NonNull ImageView arrowIcon, @NonNull ImageView back,
      @NonNull View bottomLayout, @NonNull View closeTimeLayout, @NonNull TextView closeTimeText,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView countdown,
      @NonNull TextView createTimeText, @NonNull View detailLayout, @NonNull ImageView expandArrow,
      @NonNull View feeDetailLayout, @NonNull View orderCancel, @NonNull View orderNumCopy,
      @NonNull TextView payButton, @NonNull View payLayout, @NonNull TextView payMethodText,
      @NonNull TextView payTimeText, @NonNull View paymentInfoLayout,
      @NonNull SwipeRefreshLayout refresh, @NonNull TextView remarkText,
      @NonNull TextView serviceFeeText, @NonNull TextView statusText,
      @NonNull TextView totalPriceText, @NonNull TextView tradeNoText,
      @NonNull TextView userLabelText, @NonNull TextView userNameText) {
    // Kept private and exposed only through getRoot, as the ViewBinding interface expects.
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.activityTradeView = activityTradeView;
    this.activityUserAvatar = activityUserAvatar;
    this.aliTradeNoCopy = aliTradeNoCopy;
    this.alipayTradeNoLayout = alipayTradeNoLayout;
    this.alipayTradeNoText = alipayTradeNoText;
    this.amountLabelText = amountLabelText;
    this.amountText = amountText;
    this.arrowIcon = arrowIcon;
    this.back = back;
    this.bottomLayout = bottomLayout;
    this.closeTimeLayout = closeTimeLayout;
    this.closeTimeText = closeTimeText;
    this.contentLayout = contentLayout;
    this.countdown = countdown;
    this.createTimeText = createTimeText;
    this.detailLayout = detailLayout;
    this.expandArrow = expandArrow;
    this.feeDetailLayout = feeDetailLayout;
    this.orderCancel = orderCancel;
    this.orderNumCopy = orderNumCopy;
    this.payButton = payButton;
    this.payLayout = payLayout;
    this.payMethodText = payMethodText;
    this.payTimeText = payTimeText;
    this.paymentInfoLayout = paymentInfoLayout;
    this.refresh = refresh;
    this.remarkText = remarkText;
    this.serviceFeeText = serviceFeeText;
    this.statusText = statusText;
    this.totalPriceText = totalPriceText;
    this.tradeNoText = tradeNoText;
    this.userLabelText = userLabelText;
    this.userNameText = userNameText;
    // The three aliases reuse constructor arguments instead of doing new lookups. Whatever is
    // passed as refresh, tradeNoText or alipayTradeNoText is also what refreshLayout, copyText and
    // secondCopyText return.
    this.refreshLayout = refresh;
    this.copyText = tradeNoText;
    this.secondCopyText = alipayTradeNoText;
  }

  /**
   * Narrows the return type from View to SwipeRefreshLayout, which Java's covariant overrides
   * allow. Callers can use refresh methods on the result without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an already inflated layout root and returns a binding. It throws NullPointerException
   * naming the first absent id, or ClassCastException if the root or a found view has an
   * unexpected class. The lookups run in the fixed order below, so that order decides which
   * missing id is reported.
   */
  @NonNull
  public static OrderTradeDetailBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // The labeled block is the only route to the error path. Each successful lookup falls through;
    // each miss breaks out with id still holding the id that failed. The return inside the block
    // leaves the method before the error code after the block can run.
    missingId: {
      // id is assigned before every lookup so the error path can name the view that failed. If one
      // assignment were dropped, a miss there would report the previous view's id instead.
      id = R.id.actionButton;
      // findChildViewById searches beneath rootView, not rootView itself, and returns null when no
      // descendant carries the id. If rootView is not a ViewGroup it finds nothing, so this first
      // id would be the one reported.
      View actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.activityTradeView;
      TrendOrderView activityTradeView = ViewBindings.findChildViewById(rootView, id);
      if (activityTradeView == null) {
        break missingId;
      }

      id = R.id.activityUserAvatar;
      CircleImageView activityUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (activityUserAvatar == null) {
        break missingId;
      }

      id = R.id.aliTradeNoCopy;
      View aliTradeNoCopy = ViewBindings.findChildViewById(rootView, id);
      if (aliTradeNoCopy == null) {
        break missingId;
      }

      id = R.id.alipayTradeNoLayout;
      View alipayTradeNoLayout = ViewBindings.findChildViewById(rootView, id);
      if (alipayTradeNoLayout == null) {
        break missingId;
      }

      id = R.id.alipayTradeNoText;
      TextView alipayTradeNoText = ViewBindings.findChildViewById(rootView, id);
      if (alipayTradeNoText == null) {
        break missingId;
      }

      id = R.id.amountLabelText;
      TextView amountLabelText = ViewBindings.findChildViewById(rootView, id);
      if (amountLabelText == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.closeTimeLayout;
      View closeTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeLayout == null) {
        break missingId;
      }

      id = R.id.closeTimeText;
      TextView closeTimeText = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.countdown;
      TextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.createTimeText;
      TextView createTimeText = ViewBindings.findChildViewById(rootView, id);
      if (createTimeText == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      View detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.expandArrow;
      ImageView expandArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandArrow == null) {
        break missingId;
      }

      id = R.id.feeDetailLayout;
      View feeDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (feeDetailLayout == null) {
        break missingId;
      }

      id = R.id.orderCancel;
      View orderCancel = ViewBindings.findChildViewById(rootView, id);
      if (orderCancel == null) {
        break missingId;
      }

      id = R.id.orderNumCopy;
      View orderNumCopy = ViewBindings.findChildViewById(rootView, id);
      if (orderNumCopy == null) {
        break missingId;
      }

      id = R.id.payButton;
      TextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.payLayout;
      View payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.payMethodText;
      TextView payMethodText = ViewBindings.findChildViewById(rootView, id);
      if (payMethodText == null) {
        break missingId;
      }

      id = R.id.payTimeText;
      TextView payTimeText = ViewBindings.findChildViewById(rootView, id);
      if (payTimeText == null) {
        break missingId;
      }

      id = R.id.paymentInfoLayout;
      View paymentInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoLayout == null) {
        break missingId;
      }

      // The root is used directly as refresh, because the child lookup never matches rootView
      // itself. This cast runs before the remaining lookups. A root of another class therefore
      // throws ClassCastException here, even if ids later in the list are also absent.
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView;

      id = R.id.remarkText;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.serviceFeeText;
      TextView serviceFeeText = ViewBindings.findChildViewById(rootView, id);
      if (serviceFeeText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.totalPriceText;
      TextView totalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceText == null) {
        break missingId;
      }

      id = R.id.tradeNoText;
      TextView tradeNoText = ViewBindings.findChildViewById(rootView, id);
      if (tradeNoText == null) {
        break missingId;
      }

      id = R.id.userLabelText;
      TextView userLabelText = ViewBindings.findChildViewById(rootView, id);
      if (userLabelText == null) {
        break missingId;
      }

      id = R.id.userNameText;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The root is passed twice: once, cast again, as
      // the private root, and once as the already cast refresh.
      return new OrderTradeDetailBinding((SwipeRefreshLayout) rootView, actionButton,
          activityTradeView, activityUserAvatar, aliTradeNoCopy, alipayTradeNoLayout,
          alipayTradeNoText, amountLabelText, amountText, arrowIcon, back, bottomLayout,
          closeTimeLayout, closeTimeText, contentLayout, countdown, createTimeText, detailLayout,
          expandArrow, feeDetailLayout, orderCancel, orderNumCopy, payButton, payLayout,
          payMethodText, payTimeText, paymentInfoLayout, refresh, remarkText, serviceFeeText,
          statusText, totalPriceText, tradeNoText, userLabelText, userNameText);
    }
    // getResourceName converts the numeric id into its full resource name of the form
    // package:type/entry. For example, a missing remarkText yields a name ending in id/remarkText.
    // If the id has no name, this call itself throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding. If both countdown and
    // userNameText are absent, only countdown is named, since the walk stops at the first miss and
    // countdown comes earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
