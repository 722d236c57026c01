/*
 * Resolves the children of the delivery order form, whose root is a LinearLayout, into final
 * fields. inflate builds the tree and passes it to bind, which checks each id in a fixed order and
 * either constructs the binding or throws with the name of the first id it could not find. The
 * constructor then fills two alias fields from existing arguments. As a result, paymentList and
 * activityChannelList are one object seen under two names, and so are noteEditText and
 * activityRemarkEdit, the latter pair also under two types.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import cn.evbevan.cookapp.view.MultiEditText;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.evbevan.cookapp.R;

/**
 * View binding for the fragment_delivery_order_info layout.
 */
public final class FragmentDeliveryOrderInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activityChannelList;

  @NonNull
  public final TextView activityLoginChooseAgreement;

  @NonNull
  public final FrameLayout activityOrderTop;

  @NonNull
  public final TextView activityPayPrice;

  /**
   * Assigned to noteEditText, an AppCompatEditText field, which compiles only because
   * MultiEditText is a subtype of AppCompatEditText. Code holding noteEditText sees just the
   * AppCompatEditText methods.
   */
  @NonNull
  public final MultiEditText activityRemarkEdit;

  @NonNull
  public final TextView activitySendPrice;

  @NonNull
  public final RecyclerView activitySkuList;

  @NonNull
  public final TextView activitySkuMoreDes;

  @NonNull
  public final CheckBox agreementCheckBox;

  @NonNull
  public final View deliveryFeeLayout;

  @NonNull
  public final TextView deliveryFeeText;

  @NonNull
  public final TextView deliveryTypeText;

  @NonNull
  public final TextView freeShippingHint;

  @NonNull
  public final TextView itemCountText;

  @NonNull
  public final View paymentTitle;

  @NonNull
  public final View rewardPointsTag;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View submitView;

  @NonNull
  public final TextView totalFeeText;

  @NonNull
  public final View totalLabelText;

  @NonNull
  public final View viewAllSkuArrow;

  @NonNull
  public final TextView viewAllSkuText;

  /** The same view as activityChannelList. */
  @NonNull
  public final RecyclerView paymentList;

  /** The same view as activityRemarkEdit. */
  @NonNull
  public final AppCompatEditText noteEditText;

  /**
   * Stores the arguments without checking them. paymentList and noteEditText take no parameters of
   * their own, so they always match activityChannelList and activityRemarkEdit. Several
   * neighbouring TextView and View parameters share a type, so the order must match the new call
   * in bind exactly; a swap would still compile.
   */
  public FragmentDeliveryOrderInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activityChannelList, @NonNull TextView activityLoginChooseAgreement,
      @NonNull FrameLayout activityOrderTop, @NonNull TextView activityPayPrice,
      @NonNull MultiEditText activityRemarkEdit, @NonNull TextView activitySendPrice,
      @NonNull RecyclerView activitySkuList, @NonNull TextView activitySkuMoreDes,
      @NonNull CheckBox agreementCheckBox, @NonNull View deliveryFeeLayout,
      @NonNull TextView deliveryFeeText, @NonNull TextView deliveryTypeText,
      @NonNull TextView freeShippingHint, @NonNull TextView itemCountText,
      @NonNull View paymentTitle, @NonNull View rewardPointsTag,
      @NonNull NestedScrollView scrollView, @NonNull View submitView,
      @NonNull TextView totalFeeText, @NonNull View totalLabelText, @NonNull View viewAllSkuArrow,
      @NonNull TextView viewAllSkuText) {
    this.rootView = rootView;
    this.activityChannelList = activityChannelList;
    this.activityLoginChooseAgreement = activityLoginChooseAgreement;
    this.activityOrderTop = activityOrderTop;
    this.activityPayPrice = activityPayPrice;
    this.activityRemarkEdit = activityRemarkEdit;
    this.activitySendPrice = activitySendPrice;
    this.activitySkuList = activitySkuList;
    this.activitySkuMoreDes = activitySkuMoreDes;
    this.agreementCheckBox = agreementCheckBox;
    this.deliveryFeeLayout = deliveryFeeLayout;
    this.deliveryFeeText = deliveryFeeText;
    this.deliveryTypeText = deliveryTypeText;
    this.freeShippingHint = freeShippingHint;
    this.itemCountText = itemCountText;
    this.paymentTitle = paymentTitle;
    this.rewardPointsTag = rewardPointsTag;
    this.scrollView = scrollView;
    this.submitView = submitView;
    this.totalFeeText = totalFeeText;
    this.totalLabelText = totalLabelText;
    this.viewAllSkuArrow = viewAllSkuArrow;
    this.viewAllSkuText = viewAllSkuText;
    this.paymentList = activityChannelList;
    this.noteEditText = activityRemarkEdit;
  }

  /**
   * The narrowed return type gives callers the root as a LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout parameters for that
    // parent. attachToParent true requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_delivery_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree. Lookups search below rootView, and the root itself must be
   * a LinearLayout for the final cast.
   */
  @NonNull
  public static FragmentDeliveryOrderInfoBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first one missing is reported by its id name.
    int id;
    // A failed check breaks out to the throw with id left at that lookup. For example, if
    // activityChannelList through activityPayPrice are found but activityRemarkEdit is not, the
    // message names R.id.activityRemarkEdit and the later ids are never looked up.
    missingId: {
      id = R.id.activityChannelList;
      // findChildViewById is generic, so the declared type is enforced by a cast at this
      // assignment. A child under this id of another class throws ClassCastException rather than
      // reaching the null check.
      RecyclerView activityChannelList = ViewBindings.findChildViewById(rootView, id);
      if (activityChannelList == null) {
        break missingId;
      }

      id = R.id.activityLoginChooseAgreement;
      TextView activityLoginChooseAgreement = ViewBindings.findChildViewById(rootView, id);
      if (activityLoginChooseAgreement == null) {
        break missingId;
      }

      id = R.id.activityOrderTop;
      FrameLayout activityOrderTop = ViewBindings.findChildViewById(rootView, id);
      if (activityOrderTop == null) {
        break missingId;
      }

      id = R.id.activityPayPrice;
      TextView activityPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (activityPayPrice == null) {
        break missingId;
      }

      id = R.id.activityRemarkEdit;
      // The view under this id must be a MultiEditText. A plain EditText there throws
      // ClassCastException at this assignment, not the missing-view NullPointerException.
      MultiEditText activityRemarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (activityRemarkEdit == null) {
        break missingId;
      }

      id = R.id.activitySendPrice;
      TextView activitySendPrice = ViewBindings.findChildViewById(rootView, id);
      if (activitySendPrice == null) {
        break missingId;
      }

      id = R.id.activitySkuList;
      RecyclerView activitySkuList = ViewBindings.findChildViewById(rootView, id);
      if (activitySkuList == null) {
        break missingId;
      }

      id = R.id.activitySkuMoreDes;
      TextView activitySkuMoreDes = ViewBindings.findChildViewById(rootView, id);
      if (activitySkuMoreDes == null) {
        break missingId;
      }

      id = R.id.agreementCheckBox;
      CheckBox agreementCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.deliveryFeeLayout;
      View deliveryFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeLayout == null) {
        break missingId;
      }

      id = R.id.deliveryFeeText;
      TextView deliveryFeeText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFeeText == null) {
        break missingId;
      }

      id = R.id.deliveryTypeText;
      TextView deliveryTypeText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryTypeText == null) {
        break missingId;
      }

      id = R.id.freeShippingHint;
      TextView freeShippingHint = ViewBindings.findChildViewById(rootView, id);
      if (freeShippingHint == null) {
        break missingId;
      }

      id = R.id.itemCountText;
      TextView itemCountText = ViewBindings.findChildViewById(rootView, id);
      if (itemCountText == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      View paymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentTitle == null) {
        break missingId;
      }

      id = R.id.rewardPointsTag;
      View rewardPointsTag = ViewBindings.findChildViewById(rootView, id);
      if (rewardPointsTag == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submitView;
      View submitView = ViewBindings.findChildViewById(rootView, id);
      if (submitView == null) {
        break missingId;
      }

      id = R.id.totalFeeText;
      TextView totalFeeText = ViewBindings.findChildViewById(rootView, id);
      if (totalFeeText == null) {
        break missingId;
      }

      id = R.id.totalLabelText;
      View totalLabelText = ViewBindings.findChildViewById(rootView, id);
      if (totalLabelText == null) {
        break missingId;
      }

      id = R.id.viewAllSkuArrow;
      View viewAllSkuArrow = ViewBindings.findChildViewById(rootView, id);
      if (viewAllSkuArrow == null) {
        break missingId;
      }

      id = R.id.viewAllSkuText;
      TextView viewAllSkuText = ViewBindings.findChildViewById(rootView, id);
      if (viewAllSkuText == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The alias fields are filled in the constructor, so
      // they need no lookup here.
      return new FragmentDeliveryOrderInfoBinding((LinearLayout) rootView, activityChannelList,
          activityLoginChooseAgreement, activityOrderTop, activityPayPrice, activityRemarkEdit,
          activitySendPrice, activitySkuList, activitySkuMoreDes, agreementCheckBox,
          deliveryFeeLayout, deliveryFeeText, deliveryTypeText, freeShippingHint, itemCountText,
          paymentTitle, rewardPointsTag, scrollView, submitView, totalFeeText, totalLabelText,
          viewAllSkuArrow, viewAllSkuText);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
