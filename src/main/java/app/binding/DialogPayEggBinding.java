/*
 * Binds the egg checkout dialog's children to final fields, keeping rootView as a plain View that
 * bind does not cast. inflate creates the tree and calls bind. bind resolves each child through
 * find, which throws naming the id as soon as one is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import cn.evbevan.cookapp.R;

/**
 * Binding of dialog_pay_egg (egg checkout dialog). The layout has one product image, so ivImage
 * and productImage name the same view.
 */
public final class DialogPayEggBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Public and typed as View. bind stores the argument as given, so any view class can serve as
   * root.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView eggPriceView;

  @NonNull
  public final TextView eggCouponLabel;

  @NonNull
  public final FrameLayout addressEntry;

  @NonNull
  public final FrameLayout addressContainer;

  @NonNull
  public final RecyclerView activityChannelList;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final TextView payButton;

  public DialogPayEggBinding(@NonNull View rootView, @NonNull ImageView productImage,
      @NonNull TextView productName, @NonNull TextView eggPriceView,
      @NonNull TextView eggCouponLabel, @NonNull FrameLayout addressEntry,
      @NonNull FrameLayout addressContainer, @NonNull RecyclerView activityChannelList,
      @NonNull CheckBox cbAgreement, @NonNull TextView payButton) {
    this.rootView = rootView;
    this.productImage = productImage;
    // ivImage has no constructor parameter of its own and is always the productImage argument.
    this.ivImage = productImage;
    this.productName = productName;
    this.eggPriceView = eggPriceView;
    this.eggCouponLabel = eggCouponLabel;
    this.addressEntry = addressEntry;
    this.addressContainer = addressContainer;
    this.activityChannelList = activityChannelList;
    this.cbAgreement = cbAgreement;
    this.payButton = payButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayEggBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the root matching layout parameters. With
    // attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_pay_egg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayEggBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, so find runs in the listed order and the first
    // missing id in that order is the one reported. A child of the wrong class passes find and
    // then fails its cast with ClassCastException.
    return new DialogPayEggBinding(rootView,
        (ImageView) find(rootView, R.id.productImage),
        (TextView) find(rootView, R.id.productName),
        (TextView) find(rootView, R.id.eggPriceView),
        (TextView) find(rootView, R.id.eggCouponLabel),
        (FrameLayout) find(rootView, R.id.addressEntry),
        (FrameLayout) find(rootView, R.id.addressContainer),
        (RecyclerView) find(rootView, R.id.activityChannelList),
        (CheckBox) find(rootView, R.id.cbAgreement),
        (TextView) find(rootView, R.id.payButton));
  }

  private static View find(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
